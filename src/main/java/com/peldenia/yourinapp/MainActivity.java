/*
 * Gives the single-fragment host a new MainFragment as the launcher's only content.
 */
package com.peldenia.yourinapp;

import android.support.v4.app.Fragment;

/**
 * Launcher: hosts MainFragment.
 */
public class MainActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new MainFragment();
    }
}
