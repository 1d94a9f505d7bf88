/*
 * Integration tests of Usuario against the sample users: validation codes, password change,
 * personal, contact and location data, roles, additional and extended attributes, authorisation of
 * operations, and the encrypted password with the AS400 system object. codigoYMensaje runs
 * validarUsuario on a fresh Usuario and joins code and message, so checks on the leading digit
 * compare only the result code. Tests that change shared state, LMORENO's password and the session
 * password, undo it in finally blocks.
 */
package agro.scabr.basico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.ibm.as400.access.AS400;

/*
 * Trabajos de Usuario contra el sustituto del host IBM i (stubs/), con los datos de ejemplo de
 * stubs/host-sca.sql. Se ejecutan desde la raíz del proyecto tras crear la base de datos.
 */
class UsuarioTest {

	static final String JPEREZ = "JPEREZ", CLAVE_JPEREZ = "Secreto01";

	static String codigoYMensaje(String id, String contraseña) {
		ResultValUsu resultado = new Usuario(id, contraseña).validarUsuario();
		return resultado.getCodigo() + " " + resultado.getMensaje();
	}

	@Test
	void validarUsuarioDaLosCodigosDeResultValUsu() {
		// Codes seen here: 0 valid, 3 wrong password, 2 unknown user, and 1 for an id too long, a
		// user no longer in force or a system profile absent from the SCA.
		assertEquals("0 Usuario y contraseña correctos", codigoYMensaje(JPEREZ, CLAVE_JPEREZ));
		assertTrue(codigoYMensaje(JPEREZ, "Erronea99").startsWith("3 "));
		assertTrue(codigoYMensaje("NADIE", "Secreto01").startsWith("2 "));
		// USUARIOLARGO1 has 13 characters, too long for the id check.
		assertEquals("1 La longitud del usuario no es válida.", codigoYMensaje("USUARIOLARGO1", CLAVE_JPEREZ));
		assertEquals("1 El usuario ha dejado de estar vigente.", codigoYMensaje("RSANZ", "Antigua15"));
		// Perfil del sistema que no está en el SCA
		assertEquals("1 El usuario no existe en el sistema.", codigoYMensaje("SCAESPEC", "Especial01"));
	}

	@Test
	void cambiarPasswordExigeLaNuevaEnElSiguienteInicio() throws Exception {
		Usuario usuario = new Usuario("LMORENO", "Cambio001");
		// A blank new password, even a single space, counts as an empty field.
		CambiarPasswordException vacio = assertThrows(CambiarPasswordException.class,
				() -> usuario.cambiarPassword("Cambio001", " ", "Nueva0002"));
		assertEquals("Debe rellenar todos los campos.", vacio.getMessage());
		// A new password that differs from its confirmation also throws.
		assertThrows(CambiarPasswordException.class, () -> usuario.cambiarPassword("Cambio001", "Nueva0002", "Otra00003"));
		// After a successful change the old password fails with code 3 and the new one passes.
		usuario.cambiarPassword("Cambio001", "Nueva0002", "Nueva0002");
		try {
			assertTrue(codigoYMensaje("LMORENO", "Cambio001").startsWith("3 "));
			assertTrue(codigoYMensaje("LMORENO", "Nueva0002").startsWith("0 "));
		} finally {
			// Restoring in finally keeps LMORENO's password as the other tests expect, even if an
			// assertion fails.
			usuario.cambiarPassword("Nueva0002", "Cambio001", "Cambio001");
		}
		assertTrue(codigoYMensaje("LMORENO", "Cambio001").startsWith("0 "));
	}

	@Test
	void cargaLosAtributosDelUsuario() {
		Usuario usuario = new Usuario("AGARCIA", "Perito77");
		assertEquals("Antonio García Ruiz", usuario.getNombre() + " " + usuario.getApellido1() + " " + usuario.getApellido2());
		assertEquals("PERITAC", usuario.getUnidad().getId());
		assertEquals("22222222J", usuario.getNifCif());
		// A user of a collaborating company carries both a personal NIF and the company's, the
		// same one that unit PERITAC reports.
		assertEquals("B12345674", usuario.getNifCifEmpresaColaboradora());
		assertEquals("Perito tasador", usuario.getPuestoFuncional().getDescripcion());
		assertEquals("D.", usuario.getTratamiento());
		assertEquals("EXTERNO", usuario.getTipoUsuario());
		assertEquals("10/05/2021 08:00 31/12/2099 23:59", usuario.getPeriodoVigencia().getFechaEntrVigor() + " "
				+ usuario.getPeriodoVigencia().getHoraEntrVigor() + " " + usuario.getPeriodoVigencia().getFechaExpiracion()
				+ " " + usuario.getPeriodoVigencia().getHoraExpiracion());
		assertFalse(usuario.isInterno());
		assertTrue(new Usuario(JPEREZ, CLAVE_JPEREZ).isInterno());
	}

	@Test
	void cargaLosDatosDeContactoYUbicacion() {
		Usuario usuario = new Usuario(JPEREZ, CLAVE_JPEREZ);
		DatosContacto contacto = usuario.getDatosContacto();
		assertEquals("913000101 101 600000101 913000199 jperez@agroseguro.es", contacto.getTelefono() + " "
				+ contacto.getExtension() + " " + contacto.getMovil() + " " + contacto.getFax() + " " + contacto.getEmail());
		DatosUbicacion ubicacion = usuario.getDatosUbicacion();
		assertEquals("C Gobelas, 23 Planta 3 28 Madrid 28023", ubicacion.getTipoVia() + " " + ubicacion.getDireccion() + " "
				+ ubicacion.getDireccionComplementaria() + " " + ubicacion.getProvincia() + " "
				+ ubicacion.getLocalidad() + " " + ubicacion.getCodPostal());
		// JPEREZ is a central user; AGARCIA, external, has location 3.
		assertEquals(Usuario.USUARIO_CENTRAL, usuario.getUbicacionUsuario());
		assertEquals(3, new Usuario("AGARCIA", "Perito77").getUbicacionUsuario());
		// Usuario creado solo con su identificador: se lee con el usuario de acceso especial
		assertEquals(3, new Usuario("AGARCIA").getUbicacionUsuario());
	}

	@Test
	void obtieneLosRolesGlobalesDelUsuario() {
		Usuario usuario = new Usuario(JPEREZ, CLAVE_JPEREZ);
		// The result is compared without sorting, so the role ids must come back in exactly this
		// order.
		assertEquals(List.of("CONSULTA", "GESTOR", "INFORMAT"), usuario.getRoles());
		// The static form takes any user id; MLOPEZ also holds ADMIN.
		assertEquals(List.of("ADMIN", "CONSULTA", "GESTOR", "INFORMAT"), Usuario.getRoles("MLOPEZ"));
		assertTrue(usuario.isInRol(new Rol("GESTOR")));
		assertFalse(usuario.isInRol(new Rol("PERITO")));
	}

	@Test
	void obtieneLosAtributosAdicionalesDeUnRol() {
		Usuario usuario = new Usuario("AGARCIA", "Perito77");
		// The full list is compared unsorted, so the values of one attribute must arrive together
		// and in this order.
		List<String> todos = ((List<?>) usuario.getAtributosAdicionales(new Rol("PERITO"))).stream()
				.map(a -> ((AtributoAdicional) a).getNombre() + "=" + ((AtributoAdicional) a).getValor())
				.collect(Collectors.toList());
		assertEquals(List.of("ESPECIALIDAD=Cítricos", "ESPECIALIDAD=Frutales", "ZONA=Levante"), todos);
		// getAtributoAdicional narrows to one name; the second ESPECIALIDAD value reports itself
		// as 2 of 2.
		List<?> especialidad = usuario.getAtributoAdicional(new Rol("PERITO"), "ESPECIALIDAD");
		AtributoAdicional segunda = (AtributoAdicional) especialidad.get(1);
		assertEquals("Frutales CHAR 30 2 de 2", segunda.getValor() + " " + segunda.getTipo() + " " + segunda.getLongitud()
				+ " " + segunda.getNumOcurrencia() + " de " + segunda.getTotalOcurrencias());
	}

	@Test
	void obtieneLosAtributosExtendidos() {
		Usuario usuario = new Usuario(JPEREZ, CLAVE_JPEREZ);
		// Each constant selects a different value type: String for entity and managing company,
		// Long for person and appraiser code, and a Vector of RegistroCuentaTomador for accounts.
		assertEquals("E0001", usuario.getAtributoExtendido(Usuario.ATR_ENTIDAD));
		assertEquals("A87654321", usuario.getAtributoExtendido(Usuario.ATR_EMPRESA_GESTORA_MER));
		assertEquals(1001L, usuario.getAtributoExtendido(Usuario.ATR_PERSONA));
		assertEquals(193253L, usuario.getAtributoExtendido(Usuario.ATR_CODIGO_PERITO));
		Vector<?> cuentas = (Vector<?>) usuario.getAtributoExtendido(Usuario.ATR_CUENTAS_TOMADORES);
		RegistroCuentaTomador cuenta = (RegistroCuentaTomador) cuentas.get(1);
		assertEquals("182 4321 12 9876543210 8", cuenta.getBanco() + " " + cuenta.getSucursal() + " " + cuenta.getDigito()
				+ " " + cuenta.getCuenta() + " " + cuenta.getTomador());
		// Sin valor: null, también la segunda vez, que se lee de la caché
		Usuario sinEntidad = new Usuario("MLOPEZ", "Jefa2024");
		assertNull(sinEntidad.getAtributoExtendido(Usuario.ATR_ENTIDAD));
		assertNull(sinEntidad.getAtributoExtendido(Usuario.ATR_ENTIDAD));
	}

	@Test
	void autorizaLasOperacionesDeSusRolesVigentes() {
		Usuario usuario = new Usuario(JPEREZ, CLAVE_JPEREZ);
		// isAutorizado is called with the session password enabled, and finally disables it so
		// Sesion is left empty for other tests.
		usuario.habilitarContraseñaSesion();
		try {
			assertTrue(usuario.isAutorizado(new Operacion("FOROTEC")));
			assertFalse(usuario.isAutorizado(new Operacion("FOROPER")));
			// FOROANT es de un rol del usuario, pero ha caducado
			assertFalse(usuario.isAutorizado(new Operacion("FOROANT")));
			// The other user is built with an empty password; the checks on it run while JPEREZ's
			// session is enabled.
			Usuario perito = new Usuario("AGARCIA", "");
			assertTrue(usuario.isUsuarioAutorizado(perito, new Operacion("FOROPER")));
			assertFalse(usuario.isUsuarioAutorizado(perito, new Operacion("FOROTEC")));
		} finally {
			usuario.inhabilitarContraseñaSesion();
		}
	}

	@Test
	void guardaLaContraseñaEncriptadaYRecuperaElSistema() throws Exception {
		Usuario usuario = new Usuario(JPEREZ, CLAVE_JPEREZ);
		// getContraseña returns the password in encrypted form, not the plain text.
		assertNotEquals(CLAVE_JPEREZ, usuario.getContraseña());
		// Cada cifrado lleva su sal y su vector aleatorios
		assertNotEquals(usuario.getContraseña(), usuario.getContraseña());
		// A second getSistema call returns an object that validateSignon accepts despite the wrong
		// password set through the first.
		AS400 sistema = (AS400) usuario.getSistema();
		sistema.setPassword("otra");
		assertTrue(((AS400) usuario.getSistema()).validateSignon());
	}
}
