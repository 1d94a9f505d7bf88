package com.ibm.as400.access;

/*
 * SUSTITUTO del host IBM i (stubs/): no es JTOpen. Clases y miembros de com.ibm.as400.access
 * que llama agro.scabr.basico.Usuario, sobre la base de datos H2 de stubs/host-sca.sql.
 */
public class QSYSObjectPathName {

	private final String path;

	public QSYSObjectPathName(String library, String object, String type) {
		path = "/QSYS.LIB/" + library.toUpperCase() + ".LIB/" + object.toUpperCase() + "." + type.toUpperCase();
	}

	public String getPath() {
		return path;
	}
}
