package com.ibm.as400.access;

import java.math.BigDecimal;
import java.math.BigInteger;

/*
 * SUSTITUTO del host IBM i (stubs/): no es JTOpen. Clases y miembros de com.ibm.as400.access
 * que llama agro.scabr.basico.Usuario, sobre la base de datos H2 de stubs/host-sca.sql.
 */
public class AS400PackedDecimal {

	private final int numDigits;
	private final int numDecimalPositions;

	/**
	 * Unlike JTOpen, which rejects out-of-range digit counts with
	 * ExtendedIllegalArgumentException, this stub accepts any values.
	 */
	public AS400PackedDecimal(int numDigits, int numDecimalPositions) {
		this.numDigits = numDigits;
		this.numDecimalPositions = numDecimalPositions;
	}

	private int longitud() {
		return numDigits / 2 + 1;
	}

	/** Empaqueta un dígito por medio byte; el último medio byte es el signo (0xF positivo, 0xD negativo). */
	public byte[] toBytes(Object javaValue) {
		BigInteger valor = ((BigDecimal) javaValue).setScale(numDecimalPositions).unscaledValue();
		String digitos = valor.abs().toString();
		int mediosBytes = longitud() * 2;
		if (digitos.length() > mediosBytes - 1) {
			throw new ExtendedIllegalArgumentException("javaValue (" + javaValue + "): longitud no válida");
		}
		StringBuilder nibbles = new StringBuilder();
		for (int i = digitos.length(); i < mediosBytes - 1; i++) {
			nibbles.append('0');
		}
		nibbles.append(digitos).append(valor.signum() < 0 ? 'D' : 'F');
		byte[] bytes = new byte[longitud()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(nibbles.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	public Object toObject(byte[] bytes) {
		StringBuilder digitos = new StringBuilder();
		for (int i = 0; i < longitud(); i++) {
			digitos.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
			if (i < longitud() - 1) {
				digitos.append(Character.forDigit(bytes[i] & 0xF, 16));
			}
		}
		int signo = bytes[longitud() - 1] & 0xF;
		BigInteger valor = new BigInteger(digitos.toString());
		return new BigDecimal(signo == 0xD || signo == 0xB ? valor.negate() : valor, numDecimalPositions);
	}
}
