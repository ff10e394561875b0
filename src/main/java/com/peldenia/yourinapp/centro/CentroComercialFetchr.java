package com.peldenia.yourinapp.centro;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads from the backend: raw bytes (images) and the JSON lists of centros, tiendas and promos.
 */
public class CentroComercialFetchr {

	public static final String TAG = "CentroComercialFetchr";

	/**
	 * An answer other than 200 throws IOException.
	 */
	public byte[] getUrlBytes(String urlSpec) throws IOException {
		URL url = new URL(urlSpec);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(connection.getResponseCode() + " " + urlSpec);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = in.read(buffer)) > 0) {
				out.write(buffer, 0, bytesRead);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	public String getUrl(String urlSpec) throws IOException {
		return new String(getUrlBytes(urlSpec), "UTF-8");
	}

	/**
	 * Never null: an unreachable server or bad JSON is logged and gives the items read so far.
	 */
	public ArrayList<CentroComercialItem> fetchItems(String url, int tipo) {
		ArrayList<CentroComercialItem> items = new ArrayList<CentroComercialItem>();
		try {
			JSONArray array = new JSONArray(getUrl(url));
			for (int i = 0; i < array.length(); i++) {
				items.add(new CentroComercialItem(array.getJSONObject(i), tipo));
			}
		} catch (IOException ioe) {
			Log.e(TAG, "Failed to fetch items", ioe);
		} catch (JSONException je) {
			Log.e(TAG, "Failed to parse items", je);
		}
		return items;
	}
}
