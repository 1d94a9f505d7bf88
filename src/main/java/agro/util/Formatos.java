package agro.util;

/**
 * Formatos de texto.
 */
public final class Formatos {

	private Formatos() {
	}

	/**
	 * Rellena el valor con el relleno hasta la longitud indicada.
	 * @param lado "D" rellena por la derecha, "I" por la izquierda
	 */
	public static String pad(String valor, String relleno, int longitud, String lado) {
		StringBuilder resultado = new StringBuilder(valor == null ? "" : valor);
		while (resultado.length() < longitud) {
			if ("I".equals(lado)) {
				resultado.insert(0, relleno);
			} else {
				resultado.append(relleno);
			}
		}
		return resultado.toString();
	}
}
