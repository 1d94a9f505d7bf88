package com.ibm.as400.access;

/*
 * SUSTITUTO del host IBM i (stubs/): no es JTOpen. Clases y miembros de com.ibm.as400.access
 * que llama agro.scabr.basico.Usuario, sobre la base de datos H2 de stubs/host-sca.sql.
 */
public class ExtendedIllegalStateException extends IllegalStateException {
}
