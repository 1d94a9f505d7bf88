package com.ibm.as400.access;

import java.nio.charset.Charset;
import java.util.Arrays;

/*
 * SUSTITUTO del host IBM i (stubs/): no es JTOpen. Clases y miembros de com.ibm.as400.access
 * que llama agro.scabr.basico.Usuario, sobre la base de datos H2 de stubs/host-sca.sql.
 */
public class AS400Text {

	/** EBCDIC de España (CCSID 284). */
	static final Charset EBCDIC = Charset.forName("IBM284");
	private static final byte BLANCO = 0x40;

	private final int length;

	public AS400Text(int length, AS400 system) {
		this.length = length;
	}

	/** El texto en EBCDIC, rellenado con blancos hasta la longitud. */
	public byte[] toBytes(Object javaValue) {
		byte[] texto = ((String) javaValue).getBytes(EBCDIC);
		byte[] bytes = new byte[length];
		Arrays.fill(bytes, BLANCO);
		System.arraycopy(texto, 0, bytes, 0, Math.min(texto.length, length));
		return bytes;
	}
}
