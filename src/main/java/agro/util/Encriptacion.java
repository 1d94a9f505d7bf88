/*
 * Encrypts and decrypts text with a password-based AES scheme, building a new StringEncrypter on
 * each call and turning any runtime failure into a checked EncriptacionException.
 */
package agro.util;

/**
 * Encriptación reversible de textos con una clave.
 */
public class Encriptacion {

	private static final String ALGORITMO = "PBEWithHmacSHA256AndAES_128";

	public String encriptar(String texto, String clave) throws EncriptacionException {
		try {
			return new StringEncrypter(clave, ALGORITMO).encrypt(texto);
		} catch (RuntimeException e) {
			throw new EncriptacionException("Error al encriptar", e);
		}
	}

	public String desencriptar(String texto, String clave) throws EncriptacionException {
		try {
			return new StringEncrypter(clave, ALGORITMO).decrypt(texto);
		} catch (RuntimeException e) {
			throw new EncriptacionException("Error al desencriptar", e);
		}
	}
}
