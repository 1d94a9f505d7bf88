package agro.codigos;

import java.io.Serializable;

/**
 * NIF o CIF de una persona o empresa.
 */
public class NifCif implements Serializable {

	private String nifCif;

	public NifCif(String newNifCif) {
		nifCif = newNifCif;
	}

	public String toString() {
		return nifCif;
	}
}
