package agro.capadatos;

import agro.scabr.basico.DescripcionTrabajo;

/**
 * Datos de conexión con el sistema (IBM i) que se leen de la descripción de trabajo.
 */
public final class Conexion {

	public static final String SISTEMA = "SISTEMA";
	public static final String URL_JDBC = "URL_JDBC";
	public static final String BIBLIOTECAS = "BIBLIOTECAS";

	private Conexion() {
	}

	/** Nombre del sistema por defecto. */
	public static String getSistema() {
		return DescripcionTrabajo.getPropiedad(SISTEMA);
	}

	/** URL JDBC del sistema indicado; el vacío o null es el sistema por defecto. */
	public static String getUrl(String sistema) {
		String nombre = (sistema == null || sistema.equals("")) ? getSistema() : sistema;
		return DescripcionTrabajo.getPropiedad(URL_JDBC).replace("{sistema}", nombre);
	}
}
