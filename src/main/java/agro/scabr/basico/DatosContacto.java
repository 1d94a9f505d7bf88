/*
 * Serializable bean of contact details: post, descriptive text, phone, extension, mobile, fax,
 * email and the related Unidad, all null until a setter fills them.
 */
package agro.scabr.basico;

import java.io.Serializable;

public class DatosContacto implements Serializable {
	
	private String cargo;
	/**
	 * Empresa fills this from the PERSONA_CONTACTO column; it has a setter but no getter here.
	 */
	private String descriptivo;
	private String telefono;
	private String extension;
	private String movil;
	private String fax;	
	private String email;
	private Unidad unidad;
	
	//GET
	public String getCargo() {
		return cargo;
	}

	public String getEmail() {
		return email;
	}

	public String getExtension() {
		return extension;
	}

	public String getFax() {
		return fax;
	}

	public String getMovil() {
		return movil;
	}

	public String getTelefono() {
		return telefono;
	}

	public Unidad getUnidad() {
		return unidad;
	}	

	//SET
	public void setCargo(String newCargo) {
		cargo = newCargo;
	}

	public void setDescriptivo(String newDescriptivo) {
		descriptivo = newDescriptivo;
	}

	public void setEmail(String newEmail) {
		email = newEmail;
	}

	public void setExtension(String newExtension) {
		extension = newExtension;
	}

	public void setFax(String newFax) {
		fax = newFax;
	}

	public void setMovil(String newMovil) {
		movil = newMovil;
	}

	public void setTelefono(String newTelefono) {
		telefono = newTelefono;
	}

	public void setUnidad(Unidad newUnidad) {
		unidad = newUnidad;
	}
	
}
