/*
 * Hosts the list for the section and id read from its intent extras. On a selection it starts
 * DetalleActivity with the chosen category's id and the same section.
 */
package com.peldenia.yourinapp.detalle;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.peldenia.yourinapp.SingleFragmentActivity;
import com.peldenia.yourinapp.negocio.Categoria;

/**
 * Host of DetalleListFragment for the section and id in its intent; a chosen category opens its
 * detail.
 */
public class DetalleListActivity extends SingleFragmentActivity implements DetalleListFragment.Callbacks {

	@Override
	protected Fragment createFragment() {
		return DetalleListFragment.newInstance(
				(Integer) getIntent().getSerializableExtra(DetalleListFragment.EXTRA_CATEGORIA_PLATO_ID),
				getSeccion());
	}

	public void onTorneoSelected(Categoria torneo, Integer platoId) {
		Intent i = new Intent(this, DetalleActivity.class);
		// DetalleActivity reads the item from these two extras, the same pair that
		// DetalleTest.deLaFila builds for a list row.
		i.putExtra("com.city4gourmet.categoria_plato_id", torneo.getIdYourin());
		i.putExtra("section_number", getSeccion());
		startActivity(i);
	}

	private Integer getSeccion() {
		return (Integer) getIntent().getSerializableExtra(DetalleListFragment.EXTRA_SECCION_ID);
	}
}
