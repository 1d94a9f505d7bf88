package agro.depuracion;

/**
 * Registro de depuración: todas las líneas de error y de auditoría de las aplicaciones.
 * Se escriben en la salida de error estándar.
 */
public final class Depuracion {

	private Depuracion() {
	}

	public static void informar(String mensaje) {
		System.err.println("[agro] " + mensaje);
	}

	public static void informarExcepcion(Exception e, String mensaje) {
		informar(mensaje + "\nExcepción: " + e.getClass().getName() + ": " + e.getMessage());
	}
}
