package com.peldenia.yourinapp.negocio;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stores a JSON array in the app's private file. The category list and the notification flag both
 * use the file name given here, so with the same name each save replaces what the other wrote.
 */
public class CategoriaPlatoJSONSerializer {

	private static final String JSON_NOTIFICATION = "notificacion";
	private Context mContext;
	private String mFilename;

	public CategoriaPlatoJSONSerializer(Context c, String f) {
		mContext = c;
		mFilename = f;
	}

	/**
	 * A missing file gives an empty list. An empty file throws JSONException, and a top-level
	 * value that is not an array throws ClassCastException.
	 */
	public ArrayList<Categoria> loadCrimes() throws IOException, JSONException {
		ArrayList<Categoria> crimes = new ArrayList<Categoria>();
		BufferedReader reader = null;
		try {
			// Abrir y leer el fichero en un StringBuilder
			InputStream in = mContext.openFileInput(mFilename);
			reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder jsonString = new StringBuilder();
			String line = null;
			// readLine drops the line breaks, which JSON does not need between tokens.
			while ((line = reader.readLine()) != null) {
				// Línea de texto entera
				jsonString.append(line);
			}
			// Parsear la respuesta de JSON completa
			JSONArray array = (JSONArray) new JSONTokener(jsonString.toString())
					.nextValue();
			// Construir el array de categorías a partir de los objetos JSON
			for (int i = 0; i < array.length(); i++) {
				crimes.add(new Categoria(array.getJSONObject(i)));
			}
		} catch (FileNotFoundException e) {
			// Ignorar este error, nos puede pasar cuando creemos el fichero de
			// juegos por
			// primera vez
		} finally {
			if (reader != null)
				reader.close();
		}
		return crimes;
	}

	public void saveCrimes(ArrayList<Categoria> crimes)
			throws JSONException, IOException {
		// Construir un JSONArray de objetos Categoria
		JSONArray array = new JSONArray();
		for (Categoria c : crimes)
			array.put(c.toJSON());

		// Escribir el fichero en el disco
		Writer writer = null;
		try {
			// MODE_PRIVATE replaces any earlier content of the file.
			OutputStream out = mContext.openFileOutput(mFilename,
					Context.MODE_PRIVATE);
			writer = new OutputStreamWriter(out);
			writer.write(array.toString());
		} finally {
			if (writer != null)
				writer.close();
		}
	}

	/**
	 * Returns true when the file does not exist. Otherwise the first element must be an object
	 * with a boolean "notificacion" key, or JSONException is thrown.
	 */
	public boolean loadNotificacion() throws IOException, JSONException {
		Boolean notificar = true;
		BufferedReader reader = null;
		try {
			// Abrir y leer el fichero en un StringBuilder
			InputStream in = mContext.openFileInput(mFilename);
			reader = new BufferedReader(new InputStreamReader(in));

			StringBuilder jsonString = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Línea de texto entera
				jsonString.append(line);
			}
			// Parsear la respuesta de JSON completa
			JSONArray array = (JSONArray) new JSONTokener(jsonString.toString())
					.nextValue();
						
			JSONObject objetos = array.getJSONObject((0));
			
			notificar = objetos.getBoolean(JSON_NOTIFICATION); 		

			
		} catch (FileNotFoundException e) {
			// Ignorar este error, nos puede pasar cuando creemos el fichero de
			// juegos por
			// primera vez
		} finally {
			if (reader != null)
				reader.close();
		}
		return notificar;
	}
	/**
	 * Always stores false, so once this has run loadNotificacion returns false.
	 */
	public void saveNotification()
			throws JSONException, IOException {
		// Construir un JSONArray con el objeto de notificación
		JSONArray array = new JSONArray();
		JSONObject objeto= new JSONObject();
		
		objeto.put(JSON_NOTIFICATION, false);
		
		array.put(objeto);

		// Escribir el fichero en el disco
		Writer writer = null;
		try {
			OutputStream out = mContext.openFileOutput(mFilename,
					Context.MODE_PRIVATE);
			writer = new OutputStreamWriter(out);
			writer.write(array.toString());
		} finally {
			if (writer != null)
				writer.close();
		}
	}
	
}
