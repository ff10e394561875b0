package com.peldenia.yourinapp.centro;

import android.graphics.BitmapFactory;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Downloads one centro, tienda or promo with its image.
 */
public class CentroComercialDetalle {

	public static final String TAG = "CentroComercialDetalle";

	/**
	 * Never null: when the record can't be had, the item is empty but for its tipo; when only the
	 * image can't be had, the item has no image.
	 */
	public static CentroComercialDetalleItem fetchItems(String url, int tipo) {
		CentroComercialFetchr fetchr = new CentroComercialFetchr();
		JSONObject json = new JSONObject();
		try {
			json = new JSONObject(fetchr.getUrl(url));
		} catch (IOException ioe) {
			Log.e(TAG, "Failed to fetch item", ioe);
		} catch (JSONException je) {
			Log.e(TAG, "Failed to parse item", je);
		}
		CentroComercialDetalleItem item = new CentroComercialDetalleItem(json, tipo);
		if (item.getRutaFichero() != null) {
			try {
				byte[] bitmapBytes = fetchr.getUrlBytes(item.getRutaFichero());
				item.setImagen(BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length));
			} catch (IOException ioe) {
				Log.e(TAG, "Failed to fetch image", ioe);
			}
		}
		return item;
	}
}
