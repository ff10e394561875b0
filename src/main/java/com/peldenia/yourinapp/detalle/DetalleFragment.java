/*
 * Shows the detail of one centre, shop or promotion. newInstance stores the id and section number
 * as arguments. onCreate reads them and starts FetchItemsTask, which downloads the record in the
 * background from the endpoint matching the section. onPostExecute fills the views by type and
 * builds mTorneo, and the photo, button and share handlers read mTorneo afterwards. onDestroy
 * cancels the task so a late result is never applied.
 */
package com.peldenia.yourinapp.detalle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.yourinapp.R;
import com.peldenia.yourinapp.categoria.PestaniasMultiples;
import com.peldenia.yourinapp.centro.CentroComercialDetalle;
import com.peldenia.yourinapp.centro.CentroComercialDetalleItem;
import com.peldenia.yourinapp.imagen.ImageFragment;
import com.peldenia.yourinapp.negocio.Categoria;
import com.peldenia.yourinapp.planoInteractivo.PlanoInteractivoActivity;

import java.util.List;

public class DetalleFragment extends Fragment {

	private static final String TAG = "TorneoFragment";
	public static final String EXTRA_PLATO_ID = "com.proyecto.lfp.torneo.torneo_id";
	private static final String ENDPOINT_PROMOCION_DETALLE = "http://backend.example/api/promocion/detalle/";
	private static final String ENDPOINT_CENTRO_DETALLE = "http://backend.example/api/centro/detalle/";
	private static final String ENDPOINT_ESTABLECIMIENTO_DETALLE = "http://backend.example/api/establecimiento/detalle/";
	/**
	 * Intent extra key under which the interactive plan URL is sent to PlanoInteractivoActivity.
	 */
	public static final String URL_PLANO_INTERACTIVO="com.peldenia.yourin.detalle.plano";	
	private ImageView ccDetalleImageView;
	private ImageView categoriaTituloImageView;
	private TextView categoriaTextView;
	private TextView descripcionTextView;
	private TextView webTextView;
	/**
	 * Stays null until onPostExecute builds it from the downloaded record.
	 */
	private Categoria mTorneo;
	private Integer mIdCentro;
	GridView mGridView;
	/**
	 * 1 centre, 2 shop, 3 promo. It must be present in the arguments, because comparing it with
	 * the int constants unboxes it.
	 */
	private Integer sectionNumber;
	/**
	 * These section codes match the type codes in CentroComercialDetalleItem, so the section
	 * doubles as the item type passed to fetchItems.
	 */
	private static final int tipoCentro = 1;
	private Button verCentrosButton;
	private Button verPromosButton;
	private static final int tipoPromo = 3;
	private static final String DIALOG_IMAGE = "image";
	private static final int tipoTienda = 2;
	private ImageView descripcionTituloImageView;
	private ImageView webTituloImageView;
	/**
	 * The task is kept in a field so onDestroy can cancel it.
	 */
	private FetchItemsTask mFetchItemsTask;

	/**
	 * The argument keys written here must match the ones read in onCreate and in doInBackground.
	 */
	public static DetalleFragment newInstance(Integer torneoId,Integer seccionId) {
		Bundle args = new Bundle();
		args.putSerializable("com.city4gourmet.categoria_plato_id", torneoId);
		args.putSerializable("section_number", seccionId);
		DetalleFragment fragment = new DetalleFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sectionNumber = (Integer) getArguments().getSerializable("section_number");
		this.mIdCentro = (Integer) getArguments().getSerializable(
				"com.city4gourmet.categoria_plato_id");
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
		// fragment.
		setHasOptionsMenu(true);
		// A fresh task is created on each onCreate because an AsyncTask instance can be executed
		// only once.
		mFetchItemsTask = new FetchItemsTask();
		mFetchItemsTask.execute();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A record still being fetched is not shown on the gone fragment.
		mFetchItemsTask.cancel(false);
		Log.i(TAG, "Background thread destroyed");
	}

	public void returnResult() {
		getActivity().setResult(Activity.RESULT_OK, null);

	}

	public void updateDate() {

	}

	public void updateTime() {

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_detalle, parent, false);
		
		// The Up arrow is shown only from Jelly Bean on, and only when the hosting activity
		// declares a parent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		      if (NavUtils.getParentActivityName(getActivity()) != null) {
			      getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		      }
		}


		ccDetalleImageView = (ImageView) v.findViewById(R.id.torneo_imageView);
		
		// This logo is a placeholder until onPostExecute swaps in the downloaded image, if there
		// is one.
		Bitmap portada=BitmapFactory.decodeResource(getResources(), R.drawable.centro_comercial_logo);
		ccDetalleImageView.setImageDrawable(new BitmapDrawable(getResources(), portada));
		ccDetalleImageView.setOnClickListener (new View.OnClickListener() {
			public void onClick(View v) {
				if(ccDetalleImageView!=null){
				//Hacer foto de cabecera fullScreen o Plano interactivo (segun corresponda)
					if (mTorneo!=null&&(sectionNumber!=tipoCentro||(mTorneo.getmUrlPlanoInteractivo()!=null&&mTorneo.getmUrlPlanoInteractivo().equals("")))){
						FragmentManager fm = getActivity().getSupportFragmentManager();
						ImageFragment.newInstance(mTorneo.getImagen()).show(fm, DIALOG_IMAGE);					
					}
					else{
						if(mTorneo!=null&&mTorneo.getmUrlPlanoInteractivo()!=null){
								Intent i = new Intent(getActivity(), PlanoInteractivoActivity.class);
								i.putExtra("com.city4gourmet.categoria_plato_id",mIdCentro);
								i.putExtra("section_number", sectionNumber);
								i.putExtra(URL_PLANO_INTERACTIVO, mTorneo.getmUrlPlanoInteractivo());
								startActivity(i);
						}
					}
				
				}
			}
		});

		categoriaTextView= (TextView) v.findViewById(R.id.categoria);
		descripcionTextView= (TextView) v.findViewById(R.id.descripcion);
		webTextView= (TextView) v.findViewById(R.id.web);
		categoriaTituloImageView= (ImageView) v.findViewById(R.id.tituloCategoria);
		webTituloImageView= (ImageView) v.findViewById(R.id.tituloWeb);
		descripcionTituloImageView= (ImageView) v.findViewById(R.id.tituloDescripcion);
		verCentrosButton= (Button) v.findViewById(R.id.verCentro);
		//Sino es de las categorias no lo ponemos
		if(sectionNumber==tipoTienda||sectionNumber==tipoPromo){
			verCentrosButton.setVisibility(View.INVISIBLE);
		}
		verCentrosButton.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), PestaniasMultiples.class);
				//Hay un caso especial para promos.Si es una categoria promo pedimos a todas las tiendas vinculadas a este CC esta misma promo
				if(sectionNumber==tipoPromo){
					i.putExtra("id_promocion", mTorneo.getIdYourin());
					// No tiene sentido que me pida en este caso las promos llamando al linkRastro.
					verCentrosButton.setVisibility(View.INVISIBLE);
				}
				else if(sectionNumber==tipoCentro){
					i.putExtra("id_centroEsta", mTorneo.getIdYourin());					
				}else{
					i.putExtra("id_establecimiento", mTorneo.getIdYourin());
					// No tiene sentido que me pida en este caso los establecimientos llamando al linkRastro.
					verCentrosButton.setVisibility(View.INVISIBLE);
				}
				
				// nombre_rastro carries the item's title to the list screen.
				i.putExtra("nombre_rastro", mTorneo.getTitle());
				startActivity(i);
			}
		});
		
		verPromosButton= (Button) v.findViewById(R.id.verPromo);
		
		// Promotions get no promotions button; the other sections open the promotion list with a
		// key chosen by section.
		if(sectionNumber==tipoPromo){
			verPromosButton.setVisibility(View.INVISIBLE);
		}else{
		verPromosButton.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), PestaniasMultiples.class);
				if(sectionNumber==tipoCentro){
					i.putExtra("id_centroPromo", mTorneo.getIdYourin());					
				}else{
					i.putExtra("id_establecimientoPromo", mTorneo.getIdYourin());
				}

				startActivity(i);
			}
		});
		}
		
		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	private class FetchItemsTask extends
			AsyncTask<Void, Void, CentroComercialDetalleItem> {

		@Override
		protected CentroComercialDetalleItem doInBackground(Void... params) {
			CentroComercialDetalleItem centroComercialDetalleItem;
			// The id and section are read again from the arguments here rather than from the
			// fields.
			Integer pestaña = (Integer) getArguments().getSerializable("section_number");
			Integer yourinId=  (Integer) getArguments().getSerializable("com.city4gourmet.categoria_plato_id");

			// Recuperamos un centro, establecimiento o promocion concreto
			// (dependiendo de la pestaña desde descargaremos sus datos)
			if (pestaña == tipoPromo) {
				centroComercialDetalleItem = CentroComercialDetalle
						.fetchItems(ENDPOINT_PROMOCION_DETALLE
								+ yourinId.toString(),pestaña);
			}else if (pestaña == tipoCentro) {
				centroComercialDetalleItem = CentroComercialDetalle
						.fetchItems(ENDPOINT_CENTRO_DETALLE
								+ yourinId.toString(),pestaña);
			}else{
				centroComercialDetalleItem = CentroComercialDetalle
						.fetchItems(ENDPOINT_ESTABLECIMIENTO_DETALLE
								+ yourinId.toString(),pestaña);
			}
			return centroComercialDetalleItem;

		}

		@Override
		protected void onPostExecute(CentroComercialDetalleItem cCDetalleItem) {
			// Without a downloaded image, the placeholder logo from onCreateView stays in place.
			if (cCDetalleItem.getImagen() == null) {
				Log.i(TAG, "No hay imagen para el CC con id"+cCDetalleItem.getIdYourin());
			} else {
				// Si tenemos imagen descargada ya la podemos asignar al
				// imageView
				Bitmap	portada = cCDetalleItem.getImagen();
				ccDetalleImageView.setImageDrawable(new BitmapDrawable(getResources(), portada));
			}
			// Le asignamos el nombre al Action Bar...
			getActivity().getActionBar().setTitle(cCDetalleItem.getNombre());
			descripcionTextView.setText(cCDetalleItem.getDescripcion());
			// For promos, the category row shows the establishment name under a shop icon, and the
			// web icon is hidden.
			if (cCDetalleItem.getTipo()==tipoPromo){
				Bitmap portadaBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ver_tienda64);
				categoriaTituloImageView.setImageDrawable(new BitmapDrawable(getResources(), portadaBitmap));
				categoriaTextView.setText(cCDetalleItem.getNombreEstablecimiento());
				webTituloImageView.setVisibility(View.INVISIBLE);
			}
			// For centres, the category row shows the phone number. numPromo must parse as an
			// integer: "5" labels the button "… (5)", while "0" hides and disables it.
			if (cCDetalleItem.getTipo()==tipoCentro){
				Bitmap portadaBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ver_telefono64);
				categoriaTituloImageView.setImageDrawable(new BitmapDrawable(getResources(), portadaBitmap));
				categoriaTextView.setText(cCDetalleItem.getTelefonoCentro());
				webTextView.setText(cCDetalleItem.getWeb());
				verCentrosButton.setText(getString(R.string.ver_tiendas)+" ("+cCDetalleItem.getNumEstablec()+")");
				if(cCDetalleItem.getNumPromo()!=null&&Integer.parseInt(cCDetalleItem.getNumPromo())>0){
					verPromosButton.setText(getString(R.string.ver_promos)+" ("+cCDetalleItem.getNumPromo()+")");
				}else{
					verPromosButton.setVisibility(View.INVISIBLE);
					verPromosButton.setEnabled(false);
				}
			}
			// For shops, the category row is used only for a real category name. An empty or
			// "Desconocido" value hides its icon.
			if (cCDetalleItem.getTipo()==tipoTienda){
				if(cCDetalleItem.getCategoria()!=null&&!"".equals(cCDetalleItem.getCategoria())&&!"Desconocido".equals(cCDetalleItem.getCategoria())){
					categoriaTextView.setText(cCDetalleItem.getCategoria());
				}else{
					categoriaTituloImageView.setVisibility(View.INVISIBLE);
				}
				// Web links become clickable only when a web address is present; otherwise the web
				// icon is hidden.
				if (cCDetalleItem.getWeb()!=null&&!cCDetalleItem.getWeb().equals("")){
					webTextView.setAutoLinkMask(Linkify.WEB_URLS);
				}else{
					webTituloImageView.setVisibility(View.INVISIBLE);
				}
				webTextView.setText(cCDetalleItem.getWeb());
				// With promotions present, the button is made visible and stretched to the full
				// width of its parent.
				if(cCDetalleItem.getNumPromo()!=null&&Integer.parseInt(cCDetalleItem.getNumPromo())>0){
					verPromosButton.setText(getString(R.string.ver_promos)+" ("+cCDetalleItem.getNumPromo()+")");
					verPromosButton.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params =verPromosButton.getLayoutParams();
					params.width=ViewGroup.LayoutParams.MATCH_PARENT;
					verPromosButton.setLayoutParams(params);
				}else{
					verPromosButton.setVisibility(View.INVISIBLE);
					verPromosButton.setEnabled(false);
					
				}
				
			}
			// mTorneo is built only here. Until the download finishes the buttons stay disabled
			// and the photo and sharing do nothing.
			mTorneo = new Categoria();
			//Preparamos el objeto de tipo Categoria, donde almacenaremos 
			// los datos del detalle, para tener todos los datos cacheados.
			mTorneo.setIdYourin(cCDetalleItem.getIdYourin());
			mTorneo.setTitle(cCDetalleItem.getNombre());
			mTorneo.setRutaFichero(cCDetalleItem.getRutaFichero());
			mTorneo.setImagen(cCDetalleItem.getImagen());
			
			mTorneo.setmUrlPlanoInteractivo(cCDetalleItem.getPlanointeractivo());
			mTorneo.setNombreEstablecimiento(cCDetalleItem.getNombreEstablecimiento());
			// These calls run after the type branches, so a promos button disabled above ends up
			// enabled again, though still invisible.
			verPromosButton.setEnabled(true);
			verCentrosButton.setEnabled(true);

		}
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		super.onCreateOptionsMenu(menu, inflater);
		// Adds the share item from the fragment_detalle menu to the action bar.
		inflater.inflate(R.menu.fragment_detalle, menu);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean consumed = true;
        // Up opens the tabbed list for the same section rather than using NavUtils navigation.
        if(item.getItemId() == android.R.id.home) {
            Intent i = new Intent(getActivity(), PestaniasMultiples.class);
            i.putExtra("section_number", sectionNumber);
            startActivity(i);
        } else if (item.getItemId() == R.id.menu_item_share) {
    		PackageManager packageM = getActivity().getPackageManager();
    		// Sharing happens only once the item is loaded and if some app handles text/plain.
    		// Otherwise the item does nothing.
    		List<ResolveInfo> activitiesSend = packageM.queryIntentActivities
    				(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);
    		if (mTorneo != null && activitiesSend.size() > 0) {
        		Intent i = new Intent(Intent.ACTION_SEND);
        		i.setType("text/plain");
        		// The shared text is the "compartir" string, the item title, a full stop, a
        		// newline and the "download" string.
        		i.putExtra(Intent.EXTRA_TEXT, getString(R.string.compartir)+" "+mTorneo.getTitle()+".\n" + getString(R.string.download));
        		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.titulo_compartir, mTorneo.getTitle()));
        		// The chooser lets the user pick among the apps found by the query above.
        		i = Intent.createChooser(i, getString(R.string.send_report));
        		startActivity(i);
    		}
        } else {
            // Items other than home and share fall back to the default handling.
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
        
    }
	

}
