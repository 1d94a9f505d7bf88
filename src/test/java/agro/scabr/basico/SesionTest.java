/*
 * Tests the thread-bound session of Sesion, the entry and exit lines UsuarioAuditor writes to
 * standard error, and saving and reloading a user through SesionUsuarioBD. The tests share
 * Sesion's state, and the first two assert it holds no user when they finish.
 */
package agro.scabr.basico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import agro.util.Encriptacion;

/*
 * Sesión del usuario: la sesión del hilo, la auditoría en el registro y la persistencia en
 * SESIONES.SESIONAGRO del sustituto del host IBM i (stubs/).
 */
class SesionTest {

	@Test
	void laSesionGuardaElUsuarioDelHiloYDeSusHijos() throws Exception {
		Usuario usuario = new Usuario("JPEREZ", "Secreto01");
		usuario.habilitarContraseñaSesion();
		String[] enHijo = new String[1];
		// The child thread starts after habilitarContraseñaSesion and still reads the user's id,
		// so the session reaches threads started from this one.
		Thread hijo = new Thread(() -> enHijo[0] = Sesion.getIdUsuario());
		hijo.start();
		// join makes the child's write to enHijo visible here before it is read.
		hijo.join();
		assertSame(usuario, Sesion.getUsuario());
		assertEquals("JPEREZ", enHijo[0]);
		usuario.inhabilitarContraseñaSesion();
		assertNull(Sesion.getUsuario());
	}

	@Test
	void elAuditorAnotaLaEntradaYLaSalida() {
		PrintStream errorEstandar = System.err;
		ByteArrayOutputStream registro = new ByteArrayOutputStream();
		// The auditor's lines are captured by replacing System.err with an in-memory stream;
		// finally puts the original back even if an assertion fails.
		System.setErr(new PrintStream(registro, true));
		try {
			UsuarioAuditor auditor = new Usuario("JPEREZ", "Secreto01").getAuditor();
			auditor.auditarEntradaAplicacion("/stwa/ticket");
			assertNull(auditor.auditarSalidaAplicacion());
			// A second exit call must not log again: the count below expects exactly one exit
			// line.
			assertNull(auditor.auditarSalidaAplicacion());
		} finally {
			System.setErr(errorEstandar);
		}
		String texto = registro.toString();
		assertTrue(texto.contains("El usuario 'JPEREZ' ha entrado en la aplicación con URL: [/stwa/ticket]"), texto);
		// split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
		// equals the number of matches.
		assertEquals(1, texto.split("ha abandonado la aplicación con URL: \\[/stwa/ticket\\]", -1).length - 1, texto);
		assertNull(Sesion.getUsuario());
	}

	@Test
	void guardarYRecuperarElUsuarioDeLaSesion() throws Exception {
		Usuario usuario = new Usuario("JPEREZ", "Secreto01");
		String rowId = new SesionUsuarioBD(usuario).guardarUsuario();
		// The row id must be 32 uppercase hexadecimal digits.
		assertTrue(rowId.matches("[0-9A-F]{32}"), rowId);
		UsuarioConectado conectado = new SesionUsuarioBD(rowId).recuperarUsuario();
		assertEquals("JPEREZ", conectado.getId());
		Field clave = Usuario.class.getDeclaredField("AUX");
		clave.setAccessible(true);
		// The stored password comes back encrypted; decrypting it with Usuario's private AUX key,
		// reached by reflection, must give the original.
		assertEquals("Secreto01", new Encriptacion().desencriptar(conectado.getContraseña(), (String) clave.get(null)));
		// An id that is not a plain hex value, here text shaped like an SQL condition, must yield
		// null.
		assertNull(new SesionUsuarioBD("X'00' OR 1=1").recuperarUsuario());
	}
}
