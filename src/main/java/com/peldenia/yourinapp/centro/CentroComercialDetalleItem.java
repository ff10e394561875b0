/*
 * Holds the full detail record of a shopping centre, shop or promotion, parsed from one JSON
 * object, plus an image attached separately. The constructor reads a different set of keys for
 * each type code (1 centre, 2 shop, 3 promo), then the name and file path that every type shares.
 * The detail screen reads the result through the getters and branches on getTipo to decide which
 * fields to show. Fields that are not read for a type stay null.
 */
package com.peldenia.yourinapp.centro;

import android.graphics.Bitmap;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CentroComercialDetalleItem {

	public static final String TAG = "CentroComercialItem";

	/**
	 * These type codes have the same values as the section numbers in DetalleFragment, which
	 * passes its section straight in as mTipo.
	 */
	private static final int tipoCentro = 1;
	private static final int tipoTienda = 2;
	private static final int tipoPromo = 3;
	
	private String nombre;
	private String descripcion;
	private String direccionCentro;
	private String telefonoCentro;
	/**
	 * Returns nombre, which is null when parsing stopped before the name was read.
	 */
	@Override
	public String toString() {
		return this.nombre;
	}
	private String rutaFichero;
	/**
	 * The constructor never sets this. It stays null until setImagen is called, and while it is
	 * null the detail screen keeps its placeholder logo.
	 */
	private Bitmap imagen;
	private int tipo;
	private Integer idYourin;
	private String web;
	private String categoria;
	private String numEstablec;
	private String numPromo;
	private String planointeractivo;
	private String nombreEstablecimiento;
	
	
	
	/**
	 * Keys are read in order, and the first missing one throws JSONException. That exception is
	 * only logged, so the object is still built, with every later field null. For example, a
	 * centre without "web" also ends up with null nombre and rutaFichero. Ids arrive as strings
	 * and go through Integer.parseInt, and its NumberFormatException is not caught here. A mTipo
	 * other than 1, 2 or 3 reads only nombre and rutaFichero.
	 */
	public CentroComercialDetalleItem(JSONObject json,int mTipo){
		
		try {
			// tipo is assigned first, so it is kept even when a later key read fails.
			tipo=mTipo;
			if(tipo==tipoPromo){
				idYourin=Integer.parseInt(json.getString("id_promo"));
				descripcion= json.getString("desc_larga");
				// For promotions, categoria holds the id_establec value, not a category name.
				categoria=json.getString("id_establec");
				nombreEstablecimiento=json.getString("nombre_establec");
			}
			if(tipo==tipoCentro){
				idYourin=Integer.parseInt(json.getString("id_centro"));
				direccionCentro=json.getString("direccion");
				telefonoCentro=json.getString("telefonoFijo");
				descripcion=json.getString("descripcion");
				numEstablec=json.getString("numEstablec");
				numPromo=json.getString("numPromo");
				planointeractivo=json.getString("planointeractivo");
				web=json.getString("web");
			}
			if(tipo==tipoTienda){
				idYourin=Integer.parseInt(json.getString("id_establec"));
				// A "Desconocido" category is not stored, so categoria stays null; the detail
				// screen then hides the category icon.
				if(!"Desconocido".equals(json.getString("categoria"))){
				categoria=json.getString("categoria");
				}
				descripcion=json.getString("descripcion");
				web=json.getString("web");
				numPromo=json.getString("numPromo");
			}
			nombre=json.getString("nombre");
			rutaFichero=json.getString("rutaFichero");
			
		} catch (JSONException je) {
			Log.e(TAG, "Failed to convert JSON to CentroComercialItem",je);
			Log.e(TAG, json.toString());
		}
	}
	
	public void setImagen(Bitmap imag){
		this.imagen=imag;
		
	}
	public Bitmap getImagen(){
		return this.imagen;
	}

	public String getRutaFichero() {
		return rutaFichero;
	}

	public void setRutaFichero(String rutaFichero) {
		this.rutaFichero = rutaFichero;
	}
	
	public Integer getIdYourin(){
		return this.idYourin;
	}
	
	public void setIdYourin(Integer id){
		this.idYourin=id;
	}
	
	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}
	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}
	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getDireccionCentro() {
		return direccionCentro;
	}

	public void setDireccionCentro(String direccionCentro) {
		this.direccionCentro = direccionCentro;
	}

	public String getTelefonoCentro() {
		return telefonoCentro;
	}

	public void setTelefonoCentro(String telefonoCentro) {
		this.telefonoCentro = telefonoCentro;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public String getNumEstablec() {
		return numEstablec;
	}

	public void setNumEstablec(String numEstablec) {
		this.numEstablec = numEstablec;
	}

	public String getNumPromo() {
		return numPromo;
	}

	public void setNumPromo(String numPromo) {
		this.numPromo = numPromo;
	}

	public String getPlanointeractivo() {
		return planointeractivo;
	}

	public void setPlanointeractivo(String planointeractivo) {
		this.planointeractivo = planointeractivo;
	}

	public String getNombreEstablecimiento() {
		return nombreEstablecimiento;
	}

	public void setNombreEstablecimiento(String nombreEstablecimiento) {
		this.nombreEstablecimiento = nombreEstablecimiento;
	}
}
