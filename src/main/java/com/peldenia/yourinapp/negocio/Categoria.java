/*
 * Holds one category entry: identity, texts, a cover resource id, a price, locations and display
 * details, mostly as plain getters and setters. Only the id, title, category, free-places flag and
 * nearest date go through JSON. toJSON writes them and the JSONObject constructor reads them back
 * under the same keys, so every other field of a reloaded object is null.
 */
package com.peldenia.yourinapp.negocio;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Categoria {
	/**
	 * Key names in the stored JSON. Renaming one makes files written earlier fail in the
	 * constructor, because getString and the other getters throw on a missing key.
	 */
	private static final String JSON_ID = "id";
	private static final String JSON_TITLE = "title";
	private static final String JSON_CATEGORIA = "categoria";
	private static final String JSON_PLAZAS_LIBRES = "plaza";
	private static final String JSON_MAS_PROXIMA = "proxima";

	private UUID mId;
	private String mTitle;
	private String mCategoria;
	/**
	 * Defaults to the creation time and is stored as epoch milliseconds.
	 */
	private Date mMasProximo;
	private boolean mPlazasLibres;
	private String mDescripcion;
	private String mHistoria;
	/**
	 * An Android drawable resource id; the detail list decodes it into each row's image.
	 */
	private Integer mIdPortada;
	private Integer mPrecio;
	private Bitmap mImagen;
	private Integer mIdYourin;
	private ArrayList<Localizacion> mLocalizacion;
	private String mRutaFichero;
	private Boolean mNotificada;
	private String mNumTiendas;
	private String mNumPromos;
	private String mUrlPlanoInteractivo;
	private String nombreEstablecimiento;
	
	/**
	 * A new category gets a random UUID and the current time; every other field stays null or
	 * false until it is set.
	 */
	public Categoria() {
		// Generar un identificador único
		mId = UUID.randomUUID();
		mMasProximo = new Date();
	}

	// Cuando se crea una categoría a partir de un JSONObject, se recuperan los
	// atributos en función de sus claves
	public Categoria(JSONObject json) throws JSONException {
		// Throws JSONException if any of the five keys is missing or has the wrong type, and
		// UUID.fromString rejects ids not in UUID form with IllegalArgumentException.
		mId = UUID.fromString(json.getString(JSON_ID));
		mTitle = json.getString(JSON_TITLE);
		mCategoria = json.getString(JSON_CATEGORIA);
		mPlazasLibres = json.getBoolean(JSON_PLAZAS_LIBRES);
		// Example: a stored proxima of 86400000 becomes a Date one day after the epoch.
		mMasProximo = new Date(json.getLong(JSON_MAS_PROXIMA));
	}

	// Cuando se guarda una categoría en un JSONObject para ser escrita en un
	// fichero de texto, se añade el id, título, categoría, plazas libres y
	// fecha más próxima con sus claves
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(JSON_ID, mId.toString());
		json.put(JSON_TITLE, mTitle);
		json.put(JSON_CATEGORIA, mCategoria);
		json.put(JSON_PLAZAS_LIBRES, mPlazasLibres);
		// Written as milliseconds to match the Date(long) that the constructor reads back.
		json.put(JSON_MAS_PROXIMA, mMasProximo.getTime());
		return json;
	}

	 @Override
	public String toString() {
		 // Returning the title makes an ArrayAdapter's default row show it; it is null until
		 // setTitle is called.
		 return mTitle;
	 }

	public UUID getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;

	}

	public String getCategoria() {
		return mCategoria;
	}

	public void setCategoria(String categoria) {
		this.mCategoria = categoria;
	}

	public Date getMasProximo() {
		return mMasProximo;
	}

	public void setMasProximo(Date masProximo) {
		this.mMasProximo = masProximo;
	}

	public boolean isPlazasLibres() {
		return mPlazasLibres;
	}

	public void setPlazasLibres(boolean plazasLibres) {
		this.mPlazasLibres = plazasLibres;
	}

	public String getDescripcion() {
		return mDescripcion;
	}

	public void setDescripcion(String descripcion) {
		this.mDescripcion = descripcion;
	}

	public String getHistoria() {
		return mHistoria;
	}

	public void setHistoria(String historia) {
		this.mHistoria = historia;
	}

	public Integer getIdPortada() {
		return mIdPortada;
	}

	public void setIdPortada(Integer idPortada) {
		this.mIdPortada = idPortada;
	}

	public ArrayList<Localizacion> getLocalizacion() {
		return mLocalizacion;
	}

	public void setLocalizacion(ArrayList<Localizacion> localizacion) {
		this.mLocalizacion = localizacion;
	}

	public Integer getPrecio() {
		return mPrecio;
	}

	public void setPrecio(Integer precio) {
		this.mPrecio = precio;
	}

	public void setImagen(Bitmap imagen) {
		mImagen = imagen;
	}

	public Bitmap getImagen() {
		return mImagen;
	}

	public Integer getIdYourin() {
		return mIdYourin;
	}

	public void setIdYourin(Integer mIdYourin) {
		this.mIdYourin = mIdYourin;
	}

	public String getRutaFichero() {
		return mRutaFichero;
	}

	public void setRutaFichero(String mRutaFichero) {
		this.mRutaFichero = mRutaFichero;
	}

	public Boolean getmNotificada() {
		return mNotificada;
	}

	public void setmNotificada(Boolean mNotificada) {
		this.mNotificada = mNotificada;
	}

	public String getmNumTiendas() {
		return mNumTiendas;
	}

	public void setmNumTiendas(String mNumTiendas) {
		this.mNumTiendas = mNumTiendas;
	}

	public String getmNumPromos() {
		return mNumPromos;
	}

	public void setmNumPromos(String mNumPromos) {
		this.mNumPromos = mNumPromos;
	}

	public String getmUrlPlanoInteractivo() {
		return mUrlPlanoInteractivo;
	}

	public void setmUrlPlanoInteractivo(String mUrlPlanoInteractivo) {
		this.mUrlPlanoInteractivo = mUrlPlanoInteractivo;
	}

	public String getNombreEstablecimiento() {
		return nombreEstablecimiento;
	}

	public void setNombreEstablecimiento(String nombreEstablecimiento) {
		this.nombreEstablecimiento = nombreEstablecimiento;
	}
	
	
	 
}
