/*
 * Shows one bitmap in a dialog without a title bar. newInstance keeps the bitmap in a static field
 * and onCreateView wraps it in a plain ImageView, so every instance shows the bitmap stored by the
 * latest newInstance call.
 */
package com.peldenia.yourinapp.imagen;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageFragment extends DialogFragment {

	public static final String EXTRA_TORNEO_IMAGE = "com.proyecto.lfp.torneo_image";	
	public static final String TAG = "ImageFragment";
	private static Bitmap image;
	private ImageView mImageView;
	
	public static ImageFragment newInstance(Bitmap imagePath) {
		Bundle args = new Bundle();
		image = imagePath;
		ImageFragment fragment = new ImageFragment();
		fragment.setArguments(args);
		// Quitar el título del dialog
		fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, 
			Bundle savedInstanceState) {
		mImageView = new ImageView(getActivity());
		// Reads the static field, not the Bundle, which stays empty.
		mImageView.setImageDrawable(new BitmapDrawable(getResources(), image));
		return mImageView;
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
