package com.ibm.as400.access;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import stubs.ibmi.RutinasSca;

/*
 * SUSTITUTO del host IBM i (stubs/): no es JTOpen. Clases y miembros de com.ibm.as400.access
 * que llama agro.scabr.basico.Usuario, sobre la base de datos H2 de stubs/host-sca.sql.
 */
public class ProgramCall {

	private static final String AUTORIZADO = "/QSYS.LIB/NSCAOBJ.LIB/AUTORIZADO.PGM";
	private static final String AUTORIZUSR = "/QSYS.LIB/NSCAOBJ.LIB/AUTORIZUSR.PGM";

	private final AS400 system;
	private final String program;
	private final ProgramParameter[] parameterList;
	private AS400Message[] messageList = new AS400Message[0];

	public ProgramCall(AS400 system, String program, ProgramParameter[] parameterList) {
		this.system = system;
		this.program = program;
		this.parameterList = parameterList;
	}

	/**
	 * Ejecuta el programa con la sesión del usuario del sistema. AUTORIZADO (operación, código, indicador)
	 * autoriza al usuario de la sesión; AUTORIZUSR (operación, código, indicador, usuario), al usuario dado.
	 * El código de salida es 0 si la operación está vigente y pertenece a uno de los roles del usuario; si no, 1.
	 */
	public boolean run() throws AS400SecurityException, IOException {
		String usuario;
		if (program.equals(AUTORIZADO)) {
			usuario = system.getUserId();
		} else if (program.equals(AUTORIZUSR)) {
			usuario = texto(parameterList[3]);
		} else {
			messageList = new AS400Message[] { new AS400Message("CPF0001: No se encuentra el programa " + program + ".") };
			return false;
		}
		system.validateSignon();
		String operacion = texto(parameterList[0]);
		boolean autorizado = false;
		try (Connection host = system.conectarHost()) {
			ResultSet roles = RutinasSca.prRolesGlobalesUsuario(host, usuario, "S");
			while (roles.next() && !autorizado) {
				ResultSet operaciones = RutinasSca.prOperacionesVigentesRol(host, roles.getString("IDROL"), "S");
				while (operaciones.next()) {
					autorizado |= operaciones.getString("IDOP").equals(operacion);
				}
			}
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
		parameterList[1].setOutputData(new AS400PackedDecimal(1, 0).toBytes(new BigDecimal(autorizado ? 0 : 1)));
		parameterList[2].setOutputData(new AS400Text(1, system).toBytes(autorizado ? "N" : "S"));
		return true;
	}

	private String texto(ProgramParameter parametro) {
		return new String(parametro.getInputData(), AS400Text.EBCDIC).trim();
	}

	public AS400Message[] getMessageList() {
		return messageList;
	}

	public String getProgram() {
		return program;
	}

	public AS400 getSystem() {
		return system;
	}
}
