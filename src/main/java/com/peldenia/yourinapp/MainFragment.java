/*
 * Builds the home screen fragment: a button opens the tabbed PestaniasMultiples activity, and the
 * options menu offers an about dialog. onCreateView also starts PestaniasMultiples straight away,
 * without waiting for a click, so the tabbed screen opens each time this view is built.
 */
package com.peldenia.yourinapp;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.peldenia.yourinapp.categoria.PestaniasMultiples;
import com.peldenia.yourinapp.menu.AboutUsFragment;

public class MainFragment extends Fragment {

    private static final String DIALOG_ABOUT_US = "About us";
    private static final int REQUEST_ABOUT_US = 0;

    private Button categoryButton ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance across a rotation, but the view is still rebuilt then, so the launch
        // in onCreateView repeats.
        setRetainInstance(true);
        // Without this, onCreateOptionsMenu is not called for this fragment and its menu items
        // never appear.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_main, parent, false);

        categoryButton = (Button)v.findViewById(R.id.categorias);
        categoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent (getActivity(), PestaniasMultiples.class);
                startActivity(i);
            }
        });


        Intent i = new Intent (getActivity(), PestaniasMultiples.class);
        startActivity(i);


        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_main, menu);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_item_sobre) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            AboutUsFragment dialog = new AboutUsFragment();
            // The target and request code link the dialog back to this fragment; the tag names it
            // in the fragment manager.
            dialog.setTargetFragment(this, REQUEST_ABOUT_US);
            dialog.show(fm, DIALOG_ABOUT_US);
        }
        // Returns the superclass result even when the about item was handled above.
        return super.onOptionsItemSelected(item);
    }


}
