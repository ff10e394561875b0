/*
 * Holds the shorter list form of a centre, shop or promotion parsed from JSON: an id, a name, an
 * image file path and, for centres and shops, the shop and promotion counts as strings. The
 * constructor picks the id key by type code (1 centre, 2 shop, 3 promo) and reads the shared keys
 * afterwards. The image, phone, address and establishment name are set only through setters.
 */
package com.peldenia.yourinapp.centro;

import android.graphics.Bitmap;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CentroComercialItem {

	public static final String TAG = "CentroComercialItem";

	private static final int tipoCentro = 1;
	private static final int tipoTienda = 2;
	private static final int tipoPromo = 3;
	
	private String nombre;
	@Override
	public String toString() {
		// Returns nombre, which is null if parsing failed before the name was read.
		return this.nombre;
	}
	private String rutaFichero;
	private Bitmap imagen;
	private Integer idYourin;
	// Para los centros
	private String telefonoCentro;
	private String direccionCentro;
	// Para las tiendas y las promos
	private String descripcion;
	private String id_categoria;
	private String urlImagen;
	private String nombreEstablecimiento;
	
	private String numTiendas;
	private String numPromos;
	
	/**
	 * rutaFichero is read before nombre, so a missing rutaFichero also leaves nombre null. A
	 * JSONException is logged, and the object keeps whatever was read before it. A non-numeric id
	 * throws NumberFormatException, which this catch does not handle.
	 */
	public CentroComercialItem(JSONObject json,int tipo){
		
		try {
			
			if(tipo==tipoPromo){
				idYourin=Integer.parseInt(json.getString("id_promo"));
			}
			if(tipo==tipoCentro){
				idYourin=Integer.parseInt(json.getString("id_centro"));
				numPromos=json.getString("numPromo");
				numTiendas=json.getString("numEstablec");
			}
			if(tipo==tipoTienda){
				idYourin=Integer.parseInt(json.getString("id_establec"));
				numPromos=json.getString("numPromo");
			}
			 rutaFichero=json.getString("rutaFichero");
			
			nombre=json.getString("nombre");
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
	
	public String getTelefonoCentro() {
		return telefonoCentro;
	}

	public void setTelefonoCentro(String telefonoCentro) {
		this.telefonoCentro = telefonoCentro;
	}

	public String getDireccionCentro() {
		return direccionCentro;
	}

	public void setDireccionCentro(String direccionCentro) {
		this.direccionCentro = direccionCentro;
	}

	public String getNumPromos() {
		return numPromos;
	}

	public void setNumPromos(String numPromos) {
		this.numPromos = numPromos;
	}

	public String getNumTiendas() {
		return numTiendas;
	}

	public void setNumTiendas(String numTiendas) {
		this.numTiendas = numTiendas;
	}

	public String getNombreEstablecimiento() {
		return nombreEstablecimiento;
	}

	public void setNombreEstablecimiento(String nombreEstablecimiento) {
		this.nombreEstablecimiento = nombreEstablecimiento;
	}

}
