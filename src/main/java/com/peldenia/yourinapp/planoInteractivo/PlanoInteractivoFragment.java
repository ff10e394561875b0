/*
 * Builds a fragment whose whole view is a WebView loading the plan URL from its arguments, with
 * JavaScript on and links kept inside the view. newInstance stores the URL, the centre id and the
 * section number under the keys the detail screens use; here only the URL is read back.
 */
package com.peldenia.yourinapp.planoInteractivo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldenia.yourinapp.detalle.DetalleFragment;

/**
 * A centre's interactive plan: the page at its plan URL, shown in a WebView.
 */
public class PlanoInteractivoFragment extends Fragment {

    public static PlanoInteractivoFragment newInstance(String urlPlanoInteractivo, Integer idCentro, Integer sectionNumber) {
        Bundle args = new Bundle();
        args.putSerializable(DetalleFragment.URL_PLANO_INTERACTIVO, urlPlanoInteractivo);
        args.putSerializable("com.city4gourmet.categoria_plato_id", idCentro);
        args.putSerializable("section_number", sectionNumber);
        PlanoInteractivoFragment fragment = new PlanoInteractivoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // A new WebView is made each time the view is created, so the page is loaded again
        // whenever the fragment rebuilds its view.
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links in the plan open inside this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.loadUrl((String) getArguments().getSerializable(DetalleFragment.URL_PLANO_INTERACTIVO));
        return webView;
    }
}
