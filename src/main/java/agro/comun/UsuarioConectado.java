package agro.comun;

/**
 * Usuario conectado a una aplicación: su identificador y su contraseña.
 */
public interface UsuarioConectado {

	String getId();

	/**
	 * This may be the stored encrypted form, since the session test has to decrypt it.
	 */
	String getContraseña();
}
