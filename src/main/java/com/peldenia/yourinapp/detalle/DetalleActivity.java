/*
 * Hosts one DetalleFragment built from the item id and section number passed as intent extras.
 */
package com.peldenia.yourinapp.detalle;

import android.support.v4.app.Fragment;

import com.peldenia.yourinapp.SingleFragmentActivity;

public class DetalleActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment(){
		// Both extras must use the same keys that DetalleFragment.newInstance stores and that the
		// plan and list screens send back.
		Integer id = (Integer) getIntent()
				.getSerializableExtra("com.city4gourmet.categoria_plato_id");
		Integer section = (Integer) getIntent().getSerializableExtra("section_number");
		return DetalleFragment.newInstance(id,section);
	}
}
