/*
 * Keeps the current user and a timestamp in static InheritableThreadLocal holders. Each thread
 * sees its own values, and a thread copies its parent's values when it is created.
 */
package agro.scabr.basico;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Clase de servicios estáticos para el almacenamiento de información esencial de la sesión
 *
 */
public class Sesion implements Serializable{
        private static InheritableThreadLocal<Usuario> usuario = new InheritableThreadLocal<Usuario>();
        private static InheritableThreadLocal<Timestamp> tiempo = new InheritableThreadLocal<Timestamp>();

	public static void destruirUsuario(){
		usuario.set(null);
	}

	public static Usuario getUsuario(){
		return usuario.get();
	}

	/**
	 * Throws NullPointerException when no user was set on this thread or destruirUsuario ran.
	 */
	public static String getIdUsuario(){
		return usuario.get().getID();
	}

	public static void setUsuario(Usuario newUsuario) {
		usuario.set(newUsuario);
	}

	public static void setTiempo(Timestamp newTiempo) {
		tiempo.set(newTiempo);
	}

	/**
	 * Returns the holder itself, so callers must call get() for the timestamp.
	 */
	public static InheritableThreadLocal<Timestamp> getTiempo() {
		return tiempo;
	}
}
