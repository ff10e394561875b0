/*
 * Hosts one CategoriaListFragment and hands it the section number taken from the launching
 * intent's extra.
 */
package com.peldenia.yourinapp.categoria;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.peldenia.yourinapp.SingleFragmentActivity;
import com.peldenia.yourinapp.detalle.DetalleListFragment;

public class CategoriaListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // The section comes from DetalleListFragment's Up.
        Bundle args = new Bundle();
        args.putSerializable(CategoriaListFragment.ARG_SECTION_NUMBER,
                getIntent().getSerializableExtra(DetalleListFragment.EXTRA_SECCION_ID));
        CategoriaListFragment fragment = new CategoriaListFragment();
        // The fragment unboxes this value in onCreate, so an intent without the extra makes it
        // throw.
        fragment.setArguments(args);
        return fragment;
    }

}
