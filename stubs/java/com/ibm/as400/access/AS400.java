package com.ibm.as400.access;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/*
 * SUSTITUTO del host IBM i (stubs/): no es JTOpen. Clases y miembros de com.ibm.as400.access
 * que llama agro.scabr.basico.Usuario, sobre la base de datos H2 de stubs/host-sca.sql.
 */
public class AS400 {

	/** Administrador de la base de datos del sustituto, con el que trabaja el propio host. */
	private static final String ADMINISTRADOR = "QSECOFR";
	private static final String CONTRASEÑA_ADMINISTRADOR = "QSECOFR";

	private final String systemName;
	private final String userId;
	private String password;

	/** El sistema es el nombre de la base de datos target/h2/&lt;sistema&gt; del directorio de trabajo. */
	public AS400(String systemName, String userId, String password) {
		if (userId.length() > 10) {
			throw new ExtendedIllegalArgumentException("userId (" + userId + "): longitud no válida");
		}
		this.systemName = systemName;
		this.userId = userId.toUpperCase();
		this.password = password;
	}

	private String url() {
		return "jdbc:h2:./target/h2/" + systemName + ";MODE=DB2";
	}

	/** Conexión del propio host, como administrador de la base de datos. */
	Connection conectarHost() throws IOException {
		try {
			return DriverManager.getConnection(url(), ADMINISTRADOR, CONTRASEÑA_ADMINISTRADOR);
		} catch (SQLException e) {
			throw new IOException("No se puede conectar con el sistema " + systemName, e);
		}
	}

	/** Comprueba el perfil y la contraseña del usuario. */
	public boolean validateSignon() throws AS400SecurityException, IOException {
		if (!userId.matches("[A-Z0-9_#@$]+")) {
			throw new ExtendedIllegalArgumentException("userId (" + userId + "): no es un perfil de usuario válido");
		}
		try (Connection host = conectarHost();
				PreparedStatement ps = host.prepareStatement(
						"SELECT USER_NAME FROM INFORMATION_SCHEMA.USERS WHERE USER_NAME = ?")) {
			ps.setString(1, userId);
			if (!ps.executeQuery().next()) {
				throw new AS400SecurityException(AS400SecurityException.USERID_UNKNOWN, "El usuario " + userId + " no existe.");
			}
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
		try (Connection usuario = DriverManager.getConnection(url(), userId, password)) {
			return true;
		} catch (SQLException e) {
			throw new AS400SecurityException(AS400SecurityException.PASSWORD_INCORRECT,
					"La contraseña del usuario " + userId + " no es correcta.");
		}
	}

	/** Cambia la contraseña del perfil: el siguiente inicio de sesión necesita la nueva. */
	public void changePassword(String oldPassword, String newPassword) throws AS400SecurityException, IOException {
		password = oldPassword;
		validateSignon();
		try (Connection host = conectarHost(); Statement st = host.createStatement()) {
			st.execute("ALTER USER \"" + userId + "\" SET PASSWORD '" + newPassword.replace("'", "''") + "'");
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
		password = newPassword;
	}

	/** Cada operación abre y cierra sus conexiones: no queda ningún servicio que desconectar. */
	public void disconnectAllServices() {
	}

	public String getUserId() {
		return userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String toString() {
		return systemName + "/" + userId;
	}
}
