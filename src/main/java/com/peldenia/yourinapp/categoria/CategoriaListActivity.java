package com.peldenia.yourinapp.categoria;

import android.support.v4.app.Fragment;

import com.peldenia.yourinapp.SingleFragmentActivity;

/**
 * Host whose only content is a CategoriaListFragment.
 */
public class CategoriaListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new CategoriaListFragment();
    }

}
