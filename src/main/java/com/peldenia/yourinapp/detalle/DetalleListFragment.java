/*
 * Shows the categories of one section as a list and passes taps to the hosting activity.
 * newInstance stores a dish id and a section id as arguments. onCreate reads them, takes the live
 * category list of the matching CategoriaLab and wraps it in PlatoAdapter, which fills each row
 * with an image, a title and three text fields. A tap resolves the row to its Categoria and hands
 * it, with the dish id, to the activity through Callbacks, so the host must implement that
 * interface. The action-bar home item opens CategoriaListActivity for the same section.
 */
package com.peldenia.yourinapp.detalle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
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

import com.peldenia.yourinapp.R;
import com.peldenia.yourinapp.categoria.CategoriaListActivity;
import com.peldenia.yourinapp.negocio.Categoria;
import com.peldenia.yourinapp.negocio.CategoriaLab;

import java.util.ArrayList;
import java.util.UUID;

public class DetalleListFragment extends ListFragment {

	/**
	 * Argument keys; the section key is also reused as the extra name when going up to
	 * CategoriaListActivity.
	 */
	public static final String EXTRA_CATEGORIA_PLATO_ID = "com.city4gourmet.categoria_plato_id";
	public static final String EXTRA_SECCION_ID = "com.city4gourmet.seccion_id";
	private static final String TAG = "TorneosListFragment";

	private boolean mSubtitleVisible;
	private ArrayList<Categoria> mTorneos;
	private Button createCrimeButton;
	private Integer mPlatoId; 
	/**
	 * Set only between onAttach and onDetach, and null outside that window.
	 */
	private Callbacks mCallbacks;

	/**
	 * Callbacks que tiene que implementar la actividad que instancia el
	 * fragment
	 */
	public interface Callbacks {
		void onTorneoSelected(Categoria torneo, Integer platoId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		getActivity().setTitle(R.string.torneo_title);
		// getArguments() is only filled by newInstance, so a fragment created any other way has no
		// arguments here. The section id feeds CategoriaLab.get, so newInstance(7, 2) binds this
		// list to the lab for section 2.
		mPlatoId = (Integer) getArguments().getSerializable(
				EXTRA_CATEGORIA_PLATO_ID);
		// This is the lab's own list, not a copy, so items added or removed through CategoriaLab
		// show up here after the next notifyDataSetChanged.
		mTorneos = CategoriaLab
				.get(getActivity(),(Integer) getArguments().getSerializable(EXTRA_SECCION_ID))
				.getJuegos();

		PlatoAdapter adapter = new PlatoAdapter(mTorneos);
		setListAdapter(adapter);

		// Keeps this instance, its list and its adapter across configuration changes instead of
		// rebuilding them.
		setRetainInstance(true);
		mSubtitleVisible = false;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.inicio_categoria, parent, false);

		// Action bar calls are made only from Honeycomb on, and the up arrow appears only if the
		// activity declares a parent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (NavUtils.getParentActivityName(getActivity()) != null) {
				getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (mSubtitleVisible) {
				getActivity().getActionBar().setSubtitle(R.string.torneo_title);
			}
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		((PlatoAdapter) getListAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Categoria torneo = ((PlatoAdapter) getListAdapter()).getItem(position);
		Log.d(TAG, torneo.getTitle() + " was clicked");

		// Called while detached, this fails because mCallbacks is null then.
		mCallbacks.onTorneoSelected(torneo,mPlatoId);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		((PlatoAdapter) getListAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_plato_list, menu);
	}

	private class PlatoAdapter extends ArrayAdapter<Categoria> {
		public PlatoAdapter(ArrayList<Categoria> torneos) {
			super(getActivity(), 0, torneos);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Si no tenemos una vista, inflar una
			if (convertView == null) {
				// Rows are inflated once and then reused through convertView, but each bind still
				// decodes the cover bitmap from its resource id.
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_pinned_detalle, null);
			}

			// Configurar la categoría correspondiente a esta posición
			Categoria t = getItem(position);

			ImageView torneoImageView = (ImageView) convertView
					.findViewById(R.id.torneo_imageView);
			Bitmap portada = BitmapFactory.decodeResource(getResources(),
					t.getIdPortada());
			torneoImageView.setImageDrawable(new BitmapDrawable(getResources(),
					portada));

			TextView titleTextView = (TextView) convertView
					.findViewById(R.id.torneo_list_item_titleTextView);
			titleTextView.setText(t.getTitle());

			TextView categoriaTextView = (TextView) convertView
					.findViewById(R.id.torneo_list_item_categoriaTextView);
			categoriaTextView.setText(t.getCategoria());

			TextView inscripcionTextView = (TextView) convertView
					.findViewById(R.id.torneo_list_item_inscripcionTextView);
			// The inscription view shows the story text, and the prize view shows the description.
			inscripcionTextView.setText(t.getHistoria());

			TextView premioTextView = (TextView) convertView
					.findViewById(R.id.torneo_list_item_premioTextView);
			premioTextView.setText(t.getDescripcion());

			return convertView;
		}

	}

	/**
	 * Both Integers go in as Serializable and onCreate casts them back, so both keys must hold
	 * Integer values.
	 */
	public static DetalleListFragment newInstance(Integer platoId, Integer seccionId) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_CATEGORIA_PLATO_ID, platoId);
		args.putSerializable(EXTRA_SECCION_ID, seccionId);

		DetalleListFragment fragment = new DetalleListFragment();
		fragment.setArguments(args);

		return fragment;
	}

	private void showCreateCrime() {
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation starts a new CategoriaListActivity carrying this fragment's section
			// id, instead of going through NavUtils.
			Intent i = new Intent(getActivity(), CategoriaListActivity.class);
			i.putExtra(EXTRA_SECCION_ID, getArguments().getSerializable(EXTRA_SECCION_ID));
			startActivity(i);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement Callbacks.
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}
}
