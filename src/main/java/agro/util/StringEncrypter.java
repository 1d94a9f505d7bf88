package agro.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Cifrado reversible de cadenas con una palabra de paso y un algoritmo PBE del JDK
 * (p. ej. PBEWithHmacSHA256AndAES_128). El texto cifrado se devuelve en Base64.
 */
public class StringEncrypter {

	private static final byte[] SAL = "agro.sca".getBytes(StandardCharsets.UTF_8);
	private static final int ITERACIONES = 1000;

	private final String palabra;
	private final String algoritmo;

	public StringEncrypter(String palabra, String algoritmo) {
		this.palabra = palabra;
		this.algoritmo = algoritmo;
	}

	public String encrypt(String texto) {
		byte[] cifrado = ejecutar(Cipher.ENCRYPT_MODE, texto.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(cifrado);
	}

	public String decrypt(String texto) {
		return new String(ejecutar(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(texto)), StandardCharsets.UTF_8);
	}

	private byte[] ejecutar(int modo, byte[] datos) {
		try {
			SecretKey clave = SecretKeyFactory.getInstance(algoritmo).generateSecret(new PBEKeySpec(palabra.toCharArray()));
			Cipher cifrador = Cipher.getInstance(algoritmo);
			cifrador.init(modo, clave, new PBEParameterSpec(SAL, ITERACIONES, new IvParameterSpec(new byte[16])));
			return cifrador.doFinal(datos);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("No se ha podido cifrar o descifrar con " + algoritmo, e);
		}
	}
}
