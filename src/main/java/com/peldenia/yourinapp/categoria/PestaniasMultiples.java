/*
 * Shows three action-bar tabs backed by a ViewPager, each page a CategoriaListFragment for
 * sections 1 to 3. Tab clicks and page swipes are kept in step: a swipe selects the matching tab
 * and a tab click moves the pager. Filter ids and a breadcrumb read from the launching intent
 * decide which tab opens first and are copied into each page's arguments, which in turn decide
 * what that fragment fetches. If the GPS provider is off, a dialog offers the location settings.
 */
package com.peldenia.yourinapp.categoria;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.peldenia.yourinapp.R;

import java.util.Locale;

public class PestaniasMultiples extends FragmentActivity implements
        ActionBar.TabListener {

    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;

    /**
     * Filter ids from the intent, null when absent. The pager adapter reads them when it builds a
     * page, so a page built before they are set gets no filter.
     */
    Integer idPromo;
    Integer idEsta;
    Integer idEstaPromo;
    Integer idCentroPromo;
    Integer idCentroEsta;

    String nombreRastroMigas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pestanias_multiples);

        // getActionBar returns null under a theme without an action bar, so this activity needs
        // one.
        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


        mSectionsPagerAdapter = new SectionsPagerAdapter(
                getSupportFragmentManager());


        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mViewPager
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {

                        // Keeps the tab bar on the page reached by swiping.
                        actionBar.setSelectedNavigationItem(position);
                    }
                });

        // One tab per page, titled by getPageTitle, with this activity handling tab clicks.
        for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
            actionBar.addTab(actionBar
                    .newTab()
                    .setText(mSectionsPagerAdapter.getPageTitle(i))
                    .setTabListener(this));
        }

        // gestion del GPS
        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        // Only checks the provider; showing the dialog does not stop the rest of onCreate.
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            buildAlertMessageNoGps();
        }
        // fin gestión del GPS




        // muestra siempre la primera pestaña
        actionBar.setSelectedNavigationItem(0);




        // Para pestaña establecimientos
        // Para pestaña promociones
        idPromo = (Integer) getIntent().getSerializableExtra(CategoriaListFragment.ARG_ID_PROMOCION);

        //Para pestaña centros comerciales
        idEsta = (Integer) getIntent().getSerializableExtra(CategoriaListFragment.ARG_ID_ESTABLECIMIENTO);

        //Para pestaña promociones
        // de un establecimiento en concreto
        idEstaPromo = (Integer) getIntent().getSerializableExtra(CategoriaListFragment.ARG_ID_ESTABLECIMIENTO_PARA_PROMO);

        //Para pestaña promociones
        // de un centro comercial en concreto
        idCentroPromo = (Integer) getIntent().getSerializableExtra(CategoriaListFragment.ARG_ID_CENTRO_PARA_PROMO);

        //Para pestaña establecimientos
        // de un centro comercial en concreto
        idCentroEsta = (Integer) getIntent().getSerializableExtra(CategoriaListFragment.ARG_ID_CENTRO_PARA_ESTABLECIMIENO);

        //Para breadcrumbs
        nombreRastroMigas = (String) getIntent().getSerializableExtra(CategoriaListFragment.ARG_TXT_RASTRO_MIGAS);


        // Para pestaña establecimientos
        // Para pestaña promociones
        if(idPromo != null) {
            // A promotion or establishment id keeps tab 0; the checks below can still move the
            // selection.
            actionBar.setSelectedNavigationItem(0);
        } else {
            //Para pestaña centros comerciales
            if(idEsta != null) {
                actionBar.setSelectedNavigationItem(0);
            }
        }


        //Para pestaña establecimientos
        // de un centro comercial en concreto
        if(idCentroEsta != null) {
            // A centre id for establishments opens tab 1.
            actionBar.setSelectedNavigationItem(1);
        }

        //Para pestaña promociones
        // de un centro comercial en concreto
        // o de un establecimientos en concreto
        if(idCentroPromo != null || idEstaPromo != null) {
            // Checked last, so it wins: with idCentroEsta 4 and idEstaPromo 9 both set, tab 2 ends
            // up selected.
            actionBar.setSelectedNavigationItem(2);
        }
        // fin selección de pestaña
    }



    @Override
    public void onTabSelected(ActionBar.Tab tab,
                              FragmentTransaction fragmentTransaction) {

        // Moves the pager to the clicked tab; together with the swipe listener the two stay in
        // step.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Nothing to do when a tab loses or regains selection.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {

    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // A new fragment per call; FragmentPagerAdapter calls this only when no fragment
            // exists yet for the position.
            Fragment fragment = new CategoriaListFragment();

            Bundle args = new Bundle();

            // Sections start at 1, so position 0 becomes section 1. putInt stores a boxed Integer,
            // which the fragment reads back with getSerializable and an Integer cast.
            args.putInt(CategoriaListFragment.ARG_SECTION_NUMBER, position + 1);
            // At most one filter id is passed, in this order of precedence: idPromo, idEsta,
            // idEstaPromo, idCentroPromo, idCentroEsta. All three pages get the same one.
            if(idPromo != null) {
                args.putInt(CategoriaListFragment.ARG_ID_PROMOCION, idPromo);
            } else {
                if(idEsta != null) {
                    args.putInt(CategoriaListFragment.ARG_ID_ESTABLECIMIENTO, idEsta);
                } else {
                    if(idEstaPromo != null) {
                        args.putInt(CategoriaListFragment.ARG_ID_ESTABLECIMIENTO_PARA_PROMO, idEstaPromo);
                    } else
                    {
                        if(idCentroPromo != null) {
                            args.putInt(CategoriaListFragment.ARG_ID_CENTRO_PARA_PROMO, idCentroPromo);
                        } else {
                            if(idCentroEsta != null) {
                                args.putInt(CategoriaListFragment.ARG_ID_CENTRO_PARA_ESTABLECIMIENO, idCentroEsta);
                            }
                        }
                    }
                }
            }
            if(nombreRastroMigas != null) {
                args.putString(CategoriaListFragment.ARG_TXT_RASTRO_MIGAS, nombreRastroMigas);
            }

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three pages, matching the three titles below.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are upper-cased in the default locale; a position outside 0 to 2 gets null.
            Locale l = Locale.getDefault();
            switch (position) {


                case 0:
                    return getString(R.string.alimentos).toUpperCase(l);
                case 1:
                    return getString(R.string.platos).toUpperCase(l);
                case 2:
                    return getString(R.string.bebidas).toUpperCase(l);
            }
            return null;
        }
    }


    /**
     * Shown from onCreate when the GPS provider is disabled.
     */
    private void buildAlertMessageNoGps() {
        // Offers the location settings; the negative button goes on without the GPS.
        new AlertDialog.Builder(this)
                .setMessage(R.string.gps_desactivado)
                .setPositiveButton(R.string.gps_activar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.gps_seguir, null)
                .show();
    }
}
