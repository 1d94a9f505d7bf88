/*
 * Encrypts and decrypts strings with a password-based cipher chosen by name. encrypt draws a fresh
 * random salt and IV, runs ejecutar, and prefixes both to the ciphertext before Base64 encoding.
 * decrypt splits that prefix off again and runs ejecutar with the same bytes, so both sides need
 * the same palabra and algoritmo.
 */
package agro.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Cifrado reversible de cadenas con una palabra de paso y un algoritmo PBE del JDK
 * (p. ej. PBEWithHmacSHA256AndAES_128). Cada cifrado lleva una sal y un vector de inicialización
 * aleatorios; el texto cifrado se devuelve en Base64 como sal, vector y datos cifrados.
 */
public class StringEncrypter {

	/**
	 * These two lengths fix the 32-byte prefix layout that decrypt splits on, so changing either
	 * makes earlier ciphertexts unreadable.
	 */
	private static final int LONGITUD_SAL = 16;
	private static final int LONGITUD_IV = 16;
	/**
	 * The iteration count is not written into the output, so decrypt relies on this same value.
	 */
	private static final int ITERACIONES = 100000;
	private static final SecureRandom ALEATORIO = new SecureRandom();

	private final String palabra;
	private final String algoritmo;

	public StringEncrypter(String palabra, String algoritmo) {
		this.palabra = palabra;
		this.algoritmo = algoritmo;
	}

	public String encrypt(String texto) {
		byte[] salYIv = new byte[LONGITUD_SAL + LONGITUD_IV];
		ALEATORIO.nextBytes(salYIv);
		byte[] cifrado = ejecutar(Cipher.ENCRYPT_MODE, salYIv, texto.getBytes(StandardCharsets.UTF_8));
		// Example: 10 cipher bytes give a 42-byte array, 32 random prefix bytes followed by the
		// ciphertext.
		byte[] resultado = Arrays.copyOf(salYIv, salYIv.length + cifrado.length);
		System.arraycopy(cifrado, 0, resultado, salYIv.length, cifrado.length);
		return Base64.getEncoder().encodeToString(resultado);
	}

	public String decrypt(String texto) {
		byte[] datos = Base64.getDecoder().decode(texto);
		byte[] salYIv = Arrays.copyOf(datos, LONGITUD_SAL + LONGITUD_IV);
		// A decoded input shorter than 32 bytes makes copyOfRange throw IllegalArgumentException;
		// data that doFinal rejects surfaces as the IllegalStateException from ejecutar.
		byte[] cifrado = Arrays.copyOfRange(datos, salYIv.length, datos.length);
		return new String(ejecutar(Cipher.DECRYPT_MODE, salYIv, cifrado), StandardCharsets.UTF_8);
	}

	private byte[] ejecutar(int modo, byte[] salYIv, byte[] datos) {
		try {
			// The key spec carries only the password; salt, iteration count and IV reach the
			// cipher through the parameter spec below.
			SecretKey clave = SecretKeyFactory.getInstance(algoritmo).generateSecret(new PBEKeySpec(palabra.toCharArray()));
			Cipher cifrador = Cipher.getInstance(algoritmo);
			cifrador.init(modo, clave, new PBEParameterSpec(Arrays.copyOf(salYIv, LONGITUD_SAL), ITERACIONES,
					new IvParameterSpec(salYIv, LONGITUD_SAL, LONGITUD_IV)));
			return cifrador.doFinal(datos);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("No se ha podido cifrar o descifrar con " + algoritmo, e);
		}
	}
}
