package com.ibm.as400.access;

/*
 * SUSTITUTO del host IBM i (stubs/): no es JTOpen. Clases y miembros de com.ibm.as400.access
 * que llama agro.scabr.basico.Usuario, sobre la base de datos H2 de stubs/host-sca.sql.
 */
public class AS400SecurityException extends Exception {

	public static final int PASSWORD_INCORRECT = 8;
	public static final int USERID_UNKNOWN = 32;

	private final int returnCode;

	public AS400SecurityException(int returnCode, String message) {
		super(message);
		this.returnCode = returnCode;
	}

	public int getReturnCode() {
		return returnCode;
	}
}
