/*
 * Shows a plain alert dialog with the about-us title and text; the OK button has no listener, so
 * pressing it only closes the dialog.
 */
package com.peldenia.yourinapp.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.peldenia.yourinapp.R;

/**
 * The about-us dialog: the app and its makers.
 */
public class AboutUsFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sobre_nosotros)
                .setMessage(R.string.sobre_nosotros_texto)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
