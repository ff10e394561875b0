/*
 * Reads a plan URL, centre id and section number from the launching intent's extras and hosts the
 * fragment built from them.
 */
package com.peldenia.yourinapp.planoInteractivo;

import android.support.v4.app.Fragment;

import com.peldenia.yourinapp.SingleFragmentActivity;

public class PlanoInteractivoActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        // Each cast throws ClassCastException if an extra holds another type, while an absent
        // extra yields null.
        String urlPlanoInteractivo = (String)getIntent().getSerializableExtra("com.peldenia.yourin.detalle.plano");
        Integer sectionNumber = (Integer)getIntent().getSerializableExtra("section_number");
        Integer idCentro = (Integer)getIntent().getSerializableExtra("com.city4gourmet.categoria_plato_id");
        return PlanoInteractivoFragment.newInstance(urlPlanoInteractivo, idCentro, sectionNumber);
    }
}
