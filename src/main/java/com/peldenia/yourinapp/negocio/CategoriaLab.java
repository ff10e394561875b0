/*
 * Keeps one in-memory list of categories for each of three sections and saves each list to its own
 * JSON file. get returns the lab for a section and creates it on first use with the application
 * context. The constructor loads the saved list through CategoriaPlatoJSONSerializer. Callers then
 * read or change the live list and call saveJuegos to write it back. The notification flag lives
 * only in memory.
 */
package com.peldenia.yourinapp.negocio;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

/**
 * 
 * Singleton (uno por sección) que gestiona categorías
 * 
 */
public class CategoriaLab {
	private static final String TAG = "CategoriaPlato";
	private static final String FILENAME = "crimes.json";

	// Objetos singleton de acceso global, uno por sección
	private static CategoriaLab sAlimentos;
	private static CategoriaLab sPlatos;
	private static CategoriaLab sBebidas;

	private Context mAppContext;
	private ArrayList<Categoria> mJuegos;
	private CategoriaPlatoJSONSerializer mSerializer;
	private boolean mNotificacion;
	
	public static final Integer UNA_ESTRELLAS = 1;
	public static final Integer DOS_ESTRELLAS = 2;
	public static final Integer TRES_ESTRELLAS = 3;
	public static final Integer CUATRO_ESTRELLAS = 4;
	public static final Integer CINCO_ESTRELLAS = 5;

	/**
	 * File name example: section 2 reads and writes 2_crimes.json, so sections never share a file.
	 */
	private CategoriaLab(Context appContext,Integer seccion) {
		mAppContext = appContext;
		// Se añade el fichero json que se usará para escribir en él, uno por sección
		mSerializer = new CategoriaPlatoJSONSerializer(mAppContext, seccion + "_" + FILENAME);
		// Every lab starts with the categories it saved before; the generar methods add nothing.
		try {
			mJuegos = mSerializer.loadCrimes();
		} catch (Exception e) {
			// A file that exists but cannot be read or parsed gives an empty list instead of
			// failing construction; a missing file already yields an empty list without an
			// exception.
			mJuegos = new ArrayList<Categoria>();
			Log.e(TAG, "Error loading crimes: ", e);
		}
		
		
		switch (seccion) {
		case 1:
			generarAlimentos();
			break;
		case 2:
			generarPlatos();
			break;
		case 3:
			generarBebidas();
			break;
		default:
			generarAlimentos();
			break;
		}
	}

	private void generarAlimentos() {
		for (int i = 0; i < 0; i++) {
			Categoria c = new Categoria();
			ArrayList<Localizacion> listaLoc = new ArrayList<Localizacion>();
			c.setLocalizacion(listaLoc);
			mJuegos.add(c);
		}
	}
	private void generarPlatos() {
		for (int i = 0; i < 0; i++) {
			Categoria c = new Categoria();
			ArrayList<Localizacion> listaLoc = new ArrayList<Localizacion>();
			c.setLocalizacion(listaLoc);
			mJuegos.add(c);
		}
	}
	private void generarBebidas() {
		for (int i = 0; i < 0; i++) {
			Categoria c = new Categoria();
			ArrayList<Localizacion> listaLoc = new ArrayList<Localizacion>();
			c.setLocalizacion(listaLoc);
			mJuegos.add(c);
		}
	}
	/**
	 * Section 1 maps to sAlimentos, 2 to sPlatos, and every other value to sBebidas. seccion must
	 * not be null, because it is unboxed here. Example: a first get(c, 9) builds a lab on
	 * 9_crimes.json and stores it in sBebidas, and a later get(c, 3) returns that same lab.
	 */
	public static CategoriaLab get(Context c,Integer seccion) {
		
		if (seccion == 1) {
			if (sAlimentos == null) {

				// Asegurarse de que la actividad o aplicación destino del
				// context sobrevive
				// mientras sea necesaria
				sAlimentos = new CategoriaLab(c.getApplicationContext(),seccion);
			}
			return sAlimentos;
		} else if (seccion == 2) {
			if (sPlatos == null) {
				sPlatos = new CategoriaLab(c.getApplicationContext(),seccion);
			}
			return sPlatos;
		} else {
			if (sBebidas == null) {
				sBebidas = new CategoriaLab(c.getApplicationContext(),seccion);
			}
			return sBebidas;
		}
		
	}

	public void addCrime(Categoria c) {
		mJuegos.add(c);
	}

	public void deleteJuego(Categoria c) {
		// Categoria does not override equals, so this removes only the same object, and only its
		// first occurrence.
		mJuegos.remove(c);
	}

	/**
	 * Reports failure through the return value and the log instead of throwing; the in-memory list
	 * is unchanged either way.
	 */
	public boolean saveJuegos() {
		try {
			mSerializer.saveCrimes(mJuegos);
			Log.d(TAG, "crimes saved to file");
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Error saving crimes: ", e);
			return false;
		}

	}

	public ArrayList<Categoria> getJuegos() {
		// Returns the live list, so callers such as list adapters see and make changes directly.
		return mJuegos;
	}

	/**
	 * Linear search by UUID that returns the first match, or null if none matches.
	 */
	public Categoria getJuego(UUID id) {
		Iterator<Categoria> iterator = mJuegos.iterator();
		while (iterator.hasNext()) {
			Categoria j = iterator.next();
			if (j.getId().equals(id))
				return j;
		}
		return null;
	}

	public boolean ismNotificacion() {
		return mNotificacion;
	}

	public void setmNotificacion(boolean mNotificacion) {
		this.mNotificacion = mNotificacion;
	}

}
