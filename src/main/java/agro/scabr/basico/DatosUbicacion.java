/*
 * Serializable bean for a postal location: street type, address and its complement, phone, fax,
 * province, locality, postal code and the related Unidad. Every field is reachable only through
 * its getter and setter.
 */
package agro.scabr.basico;

import java.io.Serializable;

public class DatosUbicacion implements Serializable {
	
	private String tipoVia;
	private String direccion;
	private String direccionComplementaria;
	private String telefono;
	private String fax;
	private String provincia;
	private String localidad;
	private String codPostal;
	private Unidad unidad;
	
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public DatosUbicacion() {
		
	}
	
	//GET
	public String getCodPostal() {
		return codPostal;
	}

	public String getDireccion() {
		return direccion;
	}

	public String getDireccionComplementaria() {
		return direccionComplementaria;
	}

	public String getFax() {
		return fax;
	}

	public String getLocalidad() {
		return localidad;
	}

	public String getProvincia() {
		return provincia;
	}

	public String getTelefono() {
		return telefono;
	}

	public String getTipoVia() {
		return tipoVia;
	}

	public Unidad getUnidad() {
		return unidad;
	}	

	//SET
	public void setCodPostal(String newCodPostal) {
		codPostal = newCodPostal;
	}

	public void setDireccion(String newDireccion) {
		direccion = newDireccion;
	}

	public void setDireccionComplementaria(String newDireccionComplementaria) {
		direccionComplementaria = newDireccionComplementaria;
	}

	public void setFax(String newFax) {
		fax = newFax;
	}

	public void setLocalidad(String newLocalidad) {
		localidad = newLocalidad;
	}

	public void setProvincia(String newProvincia) {
		provincia = newProvincia;
	}

	public void setTelefono(String newTelefono) {
		telefono = newTelefono;
	}

	public void setTipoVia(String newTipoVia) {
		tipoVia = newTipoVia;
	}

	public void setUnidad(Unidad newUnidad) {
		unidad = newUnidad;
	}

}
