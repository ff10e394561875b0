/*
 * Shows one tab of list items. It first fills the list from CategoriaLab for its section. An
 * AsyncTask then fetches items from a web endpoint chosen by the section and the filter ids in the
 * arguments, and replaces the adapter with them. Rows show a title, shop and promotion counts, and
 * a cover that starts as a default logo and is swapped when a background ThumbnailDownloader
 * delivers the bitmap. For section 1 it also switches the polling alarm from a saved notification
 * setting, and the menu toggles that alarm, navigates up or opens an about dialog.
 */
package com.peldenia.yourinapp.categoria;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.yourinapp.MainActivity;
import com.peldenia.yourinapp.R;
import com.peldenia.yourinapp.background.PollService;
import com.peldenia.yourinapp.centro.CentroComercialFetchr;
import com.peldenia.yourinapp.centro.CentroComercialItem;
import com.peldenia.yourinapp.detalle.DetalleActivity;
import com.peldenia.yourinapp.imagen.ThumbnailDownloader;
import com.peldenia.yourinapp.menu.AboutUsFragment;
import com.peldenia.yourinapp.negocio.Categoria;
import com.peldenia.yourinapp.negocio.CategoriaLab;
import com.peldenia.yourinapp.negocio.CategoriaPlatoJSONSerializer;

import java.util.ArrayList;

public class CategoriaListFragment extends ListFragment  {

    private static final int REQUEST_ABOUT_US = 0;
    private static final String DIALOG_ABOUT_US = "About us: Example Co. by Ana Example & Luis Sample";
    private static final String TAG = "CrimeListFragment";
    private static final String FILENAME_NOTIFICACION = "notification.json";
    private static final String ENDPOINT_CENTRO = "http://api.example/api/centro/";
    private static final String ENDPOINT_ESTABLECIMIENTO = "http://api.example/api/establecimiento/";
    private static final String ENDPOINT_PROMOCION = "http://api.example/api/promocion/";



    /**
     * Argument keys: the section number (1, 2 or 3 picks the endpoint family), the filter ids that
     * narrow a fetch, and the breadcrumb text shown in the menu.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";
    public static final String ARG_ID_ESTABLECIMIENTO_PARA_PROMO = "id_establecimientoPromo";
    public static final String ARG_ID_CENTRO_PARA_PROMO = "id_centroPromo";
    public static final String ARG_ID_CENTRO_PARA_ESTABLECIMIENO = "id_centroEsta";
    public static final String ARG_ID_PROMOCION = "id_promocion";
    public static final String ARG_ID_ESTABLECIMIENTO = "id_establecimiento";
    public static final String ARG_TXT_RASTRO_MIGAS = "nombre_rastro";


    /**
     * List from CategoriaLab given to the first adapter; the adapter built in onPostExecute does
     * not use it.
     */
    private ArrayList<Categoria> mCrimes;
    private boolean mSubtitleVisible;
    private Button createCrimeButton ;

    /**
     * Background downloader of row images, started in onCreate and quit in onDestroy.
     */
    ThumbnailDownloader<ImageView> mThumbnailThread;
    /**
     * Kept so onDestroy can cancel the fetch.
     */
    private FetchItemsTask mFetchItemsTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle(R.string.exquisitices);
        getActivity().setTheme(R.style.TextStyleGourmetTitulo);

        // Shows the locally held list at once, before the fetch below finishes.
        mCrimes = CategoriaLab.get(getActivity(), (Integer) getArguments().getSerializable(ARG_SECTION_NUMBER)).getJuegos();

        CrimeAdapter adapter = new CrimeAdapter(mCrimes);

        setListAdapter(adapter);


        // si se requiere notificaciones
        if((Integer) getArguments().getSerializable(ARG_SECTION_NUMBER) == 1) {
            CategoriaPlatoJSONSerializer mSerializer = new CategoriaPlatoJSONSerializer(getActivity(), FILENAME_NOTIFICACION);


            // Used when loading fails, so in that case the alarm is switched on.
            boolean shouldStartAlarm = true;

            try {
                shouldStartAlarm = mSerializer.loadNotificacion();
            } catch (Exception e) {
                Log.e(TAG, "Error loading crimes: ", e);
            }



            PollService.setServiceAlarm(getActivity(), shouldStartAlarm);


            try {
                // Written after the alarm is set; a failure here is only logged.
                mSerializer.saveNotification();
            } catch (Exception e) {
                Log.e(TAG, "Error loading crimes: ", e);
            }
        }



        // Retaining the instance keeps the running task and the downloader thread across
        // rotations, since onCreate does not run again for a retained fragment.
        setRetainInstance(true);
        mSubtitleVisible = false;
        mFetchItemsTask = new FetchItemsTask();
        // Runs once per fragment; its onPostExecute swaps in a new adapter.
        mFetchItemsTask.execute();


        // A Handler made with no arguments is bound to the thread running onCreate, the main
        // thread.
        Handler responseHandler = new Handler();
        mThumbnailThread = new ThumbnailDownloader<ImageView>(responseHandler);
        mThumbnailThread.setListener(new ThumbnailDownloader.Listener<ImageView>() {
            public void onThumbnailDownloaded(ImageView imageView, Bitmap thumbnail) {
                // Skips the update once the fragment is not visible, for example after it is
                // hidden or detached.
                if (isVisible()) {
                    imageView.setImageBitmap(thumbnail);
                }
            }
        });
        mThumbnailThread.start();
        mThumbnailThread.getLooper();
        Log.i(TAG, "Background thread started");

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.inicio_categoria,  parent, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the thread started in onCreate.
        mThumbnailThread.quit();
        // A list still being fetched is not shown on the gone fragment.
        mFetchItemsTask.cancel(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_plato_list, menu);

    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for the three items handled here; other ids defer to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Navigates up only when the activity declares a parent; otherwise it opens
                // MainActivity as a new screen.
                if (NavUtils.getParentActivityName(getActivity()) != null) {
                    NavUtils.navigateUpFromSameTask(getActivity());
                }

                else {
                    Intent i = new Intent (getActivity(), MainActivity.class);
                    startActivity(i);
                }

                break;
            case R.id.menu_item_toggle_polling:

                // Flips the alarm: on becomes off and off becomes on.
                boolean shouldStartAlarm = !PollService.isServiceAlarmOn(getActivity());
                PollService.setServiceAlarm(getActivity(), shouldStartAlarm);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Rebuilding the menu makes onPrepareOptionsMenu retitle the toggle; before
                    // Honeycomb the menu is prepared each time it opens.
                    getActivity().invalidateOptionsMenu();
                }

                break;
            case R.id.menu_item_sobre: {

                FragmentManager fm = getActivity().getSupportFragmentManager();
                AboutUsFragment dialog = new AboutUsFragment();
                dialog.setTargetFragment(this, REQUEST_ABOUT_US);
                dialog.show(fm, DIALOG_ABOUT_US);

            } break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }



    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The title tells what a tap will do: stop when the alarm is on, start when it is off.
        MenuItem toggleItem = menu.findItem(R.id.menu_item_toggle_polling);
        if (PollService.isServiceAlarmOn(getActivity())) {
            toggleItem.setTitle(R.string.stop_polling);
        } else {
            toggleItem.setTitle(R.string.start_polling);
        }

        MenuItem rastroDeMigasItem = menu.findItem(R.id.menu_item_centro_promo_establec_actual);
        // Shows the breadcrumb text from the arguments as this item's title.
        rastroDeMigasItem.setTitle(((String)getArguments().getSerializable(ARG_TXT_RASTRO_MIGAS)));
    }



    @Override
    public void onResume() {
        // Redraws the rows so changes to the adapter's items show after returning to this screen.
        super.onResume();
        ((CrimeAdapter)getListAdapter()).notifyDataSetChanged();
    }

    private void showCreateCrime(){
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id){
        // Takes the item from the current adapter, which after the fetch is the list built in
        // onPostExecute.
        Categoria categoria = ((CrimeAdapter)getListAdapter()).getItem(position);

        Log.d(TAG,categoria.getTitle() + " was clicked");
        Intent i = new Intent(getActivity(), DetalleActivity.class);

        // Passes the item's id and this tab's section number on to DetalleActivity.
        i.putExtra("com.city4gourmet.categoria_plato_id", categoria.getIdYourin());
        i.putExtra(ARG_SECTION_NUMBER, getArguments().getSerializable(ARG_SECTION_NUMBER));


        startActivity(i);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        ((CrimeAdapter)getListAdapter()).notifyDataSetChanged();
    }

    /**
     * Resource id 0 is passed because getView inflates its own row layout.
     */
    private class CrimeAdapter extends ArrayAdapter<Categoria>{
        public CrimeAdapter(ArrayList<Categoria> crimes){
            super(getActivity(),0,crimes);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is offered; a recycled row keeps its old values,
            // so every field below is set on each call.
            if (convertView == null){
                convertView = getActivity().getLayoutInflater()
                        .inflate(R.layout.list_item_categoria, null);
            }
            Categoria c = getItem(position);

            TextView nomCategoriaPlatoTextView = (TextView)convertView.findViewById(R.id.categoriaPlato_list_item_nombreTextView);
            nomCategoriaPlatoTextView.setText(c.getTitle());
            Log.i(TAG, "Nombre que se muestra en pantalla: " + c.getTitle());

            ImageView portadaImageView = (ImageView)convertView.findViewById(R.id.categoriaPlato_imageView);

            Bitmap portada = null;
            // Items without a bitmap start with the bundled logo; the downloader's listener
            // replaces it when the image queued below arrives.
            if(c.getImagen() == null) {
                portada = BitmapFactory.decodeResource(getResources(), R.drawable.centro_comercial_logo);
                Log.i(TAG, "ID de la imagen" + c.getIdPortada());
            } else {
                portada = c.getImagen();
            }

            portadaImageView.setImageDrawable(new BitmapDrawable(getResources(), portada));
            // Queued even when the item already has a bitmap, so each row drawn requests its
            // image.
            mThumbnailThread.queueThumbnail(portadaImageView, c.getRutaFichero());




            TextView listNumTiendasTextView = (TextView) convertView.findViewById(R.id.listNumTiendas);
            // Count text must be numeric: null or a value of 0 or less hides the field while
            // keeping its space, and non-numeric text makes parseInt throw. For example "4" shows
            // as " (4) ".
            if(c.getmNumTiendas() == null || Integer.parseInt(c.getmNumTiendas()) <= 0) {
                listNumTiendasTextView.setVisibility(View.INVISIBLE);
            } else {
                listNumTiendasTextView.setText(" (" + c.getmNumTiendas() + ") ");
                listNumTiendasTextView.setVisibility(View.VISIBLE);
            }

            TextView listNumPromosTextView = (TextView) convertView.findViewById(R.id.listNumPromos);
            // Same rule as the shop count above.
            if(c.getmNumPromos() == null || Integer.parseInt(c.getmNumPromos()) <= 0) {
                listNumPromosTextView.setVisibility(View.INVISIBLE);
            } else {
                listNumPromosTextView.setText(" (" + c.getmNumPromos() + ") ");
                listNumPromosTextView.setVisibility(View.VISIBLE);
            }


                return convertView;
        }

    }





    // background task definition
    private class FetchItemsTask extends AsyncTask<Void, Void, ArrayList<CentroComercialItem>> {
        @Override
        protected ArrayList<CentroComercialItem> doInBackground(Void... params) {

            // Picks one endpoint from the section and the filter ids and returns the fetched
            // items; a section other than 1, 2 or 3 leaves the result null.
            ArrayList<CentroComercialItem> result = null ;

            Integer pestaña = (Integer) getArguments().getSerializable(ARG_SECTION_NUMBER);

            // pestaña Centros comerciales
            if(pestaña==1) {
                //ARG_ID_PROMOCION
                Integer idPromo = (Integer) getArguments().getSerializable(ARG_ID_PROMOCION);
                Integer idEsta = (Integer) getArguments().getSerializable(ARG_ID_ESTABLECIMIENTO);

                // Section 1: with no filter the whole centre list is fetched, and a promotion id
                // wins over an establishment id, so idPromo 7 gives ENDPOINT_CENTRO + "promo/7".
                if (idPromo == null && idEsta == null) {
                    result = new CentroComercialFetchr().fetchItems(ENDPOINT_CENTRO, pestaña);
                } else {
                    if (idPromo != null) {
                        result = new CentroComercialFetchr().fetchItems(ENDPOINT_CENTRO + "promo/" + idPromo, pestaña);
                    } else {
                        result = new CentroComercialFetchr().fetchItems(ENDPOINT_CENTRO + "establecimiento/" + idEsta, pestaña);
                    }
                }

                // pestaña Establecimientos
            } else {
                if(pestaña==2) {

                    //ARG_ID_CENTRO_PARA_ESTABLECIMIENO
                    Integer idCentroEsta = (Integer) getArguments().getSerializable(ARG_ID_CENTRO_PARA_ESTABLECIMIENO);

                    // Section 2: all establishments, or only those of one centre; idCentroEsta 3
                    // gives ENDPOINT_ESTABLECIMIENTO + "centro/3".
                    if (idCentroEsta == null) {
                        result = new CentroComercialFetchr().fetchItems(ENDPOINT_ESTABLECIMIENTO, pestaña);
                    } else {
                        result = new CentroComercialFetchr().fetchItems(ENDPOINT_ESTABLECIMIENTO + "centro/" + idCentroEsta, pestaña);
                    }

                    // pestaña Promociones
                } else {
                    if (pestaña == 3) {

                        //ARG_ID_ESTABLECIMIENTO_PARA_PROMO y ARG_ID_CENTRO_PARA_PROMO
                        Integer idEstaPromo = (Integer) getArguments().getSerializable(ARG_ID_ESTABLECIMIENTO_PARA_PROMO);
                        Integer idCentroPromo = (Integer) getArguments().getSerializable(ARG_ID_CENTRO_PARA_PROMO);

                        // Section 3: an establishment id wins over a centre id; with neither, all
                        // promotions are fetched.
                        if (idEstaPromo == null && idCentroPromo == null) {
                            result = new CentroComercialFetchr().fetchItems(ENDPOINT_PROMOCION, pestaña);
                        } else {
                            if (idEstaPromo != null) {
                                result = new CentroComercialFetchr().fetchItems(ENDPOINT_PROMOCION + "establecimiento/" + idEstaPromo, pestaña);
                            } else {
                                if (idCentroPromo != null) {
                                    result = new CentroComercialFetchr().fetchItems(ENDPOINT_PROMOCION + "centro/" + idCentroPromo, pestaña);
                                }
                            }
                        }
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<CentroComercialItem> items) {
            // Runs on the main thread; each fetched item becomes a Categoria whose title is the
            // item's toString.
            ArrayList<Categoria> mItems = new ArrayList<Categoria>();

            for(CentroComercialItem item:items){
                Categoria categoriaPlato = new Categoria();
                categoriaPlato.setIdYourin(item.getIdYourin());
                categoriaPlato.setTitle(item.toString());
                categoriaPlato.setImagen(item.getImagen());
                categoriaPlato.setRutaFichero(item.getRutaFichero());
                categoriaPlato.setmNumPromos(item.getNumPromos());
                categoriaPlato.setmNumTiendas(item.getNumTiendas());

                mItems.add(categoriaPlato);
            }


            // A new adapter replaces the one from onCreate, so the CategoriaLab list is no longer
            // shown.
            CrimeAdapter adapter = new CrimeAdapter(mItems);
            setListAdapter(adapter);
        }
    }// fin background task

}
