/*
 * Holds one extra attribute: its name, type, udt and length, plus, in the fuller form, a value and
 * its occurrence number out of a total, with getters only and no setters.
 */
package agro.scabr.basico;

public class AtributoAdicional 
{
	private String nombre;	
	private String valor;
	private String tipo;
	private String udt;
	private int longitud;
	private int numOcurrencia;
	private int totalOcurrencias;
	
	/**
	 * Leaves valor null and both occurrence counts at zero, so only the attribute's description is
	 * set.
	 */
	public AtributoAdicional(String newNombre,String newTipo,String newUdt,int newLongitud) {
		nombre = newNombre;
		tipo = newTipo;
		udt = newUdt;
		longitud = newLongitud;		
	}
	
	public AtributoAdicional(String newNombre,String newValor,String newTipo,String newUdt,int newLongitud,int newNumOcurrencia,int newTotalOcurrencias) {
		nombre = newNombre;
		valor = newValor;
		tipo = newTipo;
		udt = newUdt;
		longitud = newLongitud;
		numOcurrencia = newNumOcurrencia;
		totalOcurrencias = newTotalOcurrencias;
	}

	public int getLongitud() {
		return longitud;
	}

	public String getNombre() {
		return nombre;
	}

	public int getNumOcurrencia() {
		return numOcurrencia;
	}

	public String getTipo() {
		return tipo;
	}

	public int getTotalOcurrencias() {
		return totalOcurrencias;
	}

	public String getUdt() {
		return udt;
	}

	public String getValor() {
		return valor;
	}
	
}
