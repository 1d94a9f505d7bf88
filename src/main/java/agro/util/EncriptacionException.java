/*
 * Checked exception that carries encryption failures with their cause.
 */
package agro.util;

public class EncriptacionException extends Exception {

	public EncriptacionException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
