package agro.scabr.basico;

/**
 * Ejemplo de uso de la librería: inicia la sesión de un usuario de ejemplo y muestra sus datos,
 * su unidad, sus roles y su autorización para una operación; después prueba una contraseña errónea.
 * Se arranca desde la raíz del proyecto tras la construcción (véase README.md).
 */
public class EjemploSca {

	public static void main(String[] args) {
		Usuario usuario = new Usuario("JPEREZ", "Secreto01");
		ResultValUsu resultado = usuario.validarUsuario();
		System.out.println("validarUsuario(JPEREZ): " + resultado.getCodigo() + " - " + resultado.getMensaje());
		System.out.println("Usuario: " + usuario.getTratamiento() + " " + usuario.getNombre() + " "
				+ usuario.getApellido1() + " " + usuario.getApellido2() + ", NIF " + usuario.getNifCif()
				+ ", puesto " + usuario.getPuestoFuncional().getDescripcion());
		Unidad unidad = usuario.getUnidad();
		System.out.println("Unidad: " + unidad.getId() + " - " + unidad.getDescripcion()
				+ (usuario.isInterno() ? " (interna)" : " (externa)"));
		System.out.println("Roles: " + usuario.getRoles());
		System.out.println("isInRol(GESTOR): " + usuario.isInRol(new Rol("GESTOR")));
		usuario.habilitarContraseñaSesion();
		System.out.println("isAutorizado(FOROTEC): " + usuario.isAutorizado(new Operacion("FOROTEC")));
		System.out.println("isAutorizado(FOROPER): " + usuario.isAutorizado(new Operacion("FOROPER")));
		usuario.inhabilitarContraseñaSesion();
		ResultValUsu erroneo = new Usuario("JPEREZ", "Erronea99").validarUsuario();
		System.out.println("validarUsuario(JPEREZ, contraseña errónea): " + erroneo.getCodigo() + " - "
				+ erroneo.getMensaje());
	}
}
