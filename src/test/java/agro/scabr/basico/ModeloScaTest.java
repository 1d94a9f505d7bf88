/*
 * Integration tests that run Rol, Operacion, TipoOperacion, TipoOrganizacion, TipoUnidad,
 * PuestoFuncional, Empresa and PeriodoVigencia against the database reached through
 * Conexion.getUrl(null), and compare their results with fixed sample rows. Lists are compared
 * through UnidadTest.ids, which maps each element to a string and sorts, so the order the classes
 * return does not matter. conexionAdministrador is also used by UnidadTest to change rows
 * directly.
 */
package agro.scabr.basico;

import static agro.scabr.basico.UnidadTest.ids;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

import agro.capadatos.Conexion;
import agro.codigos.NifCif;
import agro.estructuras.Nodo;

/*
 * Trabajos de Rol, Operacion, los tipos, PuestoFuncional, Empresa y PeriodoVigencia contra el
 * sustituto del host IBM i (stubs/), con los datos de stubs/host-sca.sql.
 */
class ModeloScaTest {

	/** Conexión con la base de datos del sustituto como su administrador (el del pom.xml). */
	static Connection conexionAdministrador() throws Exception {
		// Passing null makes getUrl fall back to the default system name from the job description.
		return DriverManager.getConnection(Conexion.getUrl(null), "QSECOFR", "QSECOFR");
	}

	/**
	 * Counts the rows of INFORMATION_SCHEMA.SESSIONS, which include the administrator's own
	 * session.
	 */
	static int sesionesAbiertas(Connection administrador) throws Exception {
		ResultSet rs = administrador.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
		// COUNT(*) yields exactly one row, so next() is called once without checking its result.
		rs.next();
		return rs.getInt(1);
	}

	@Test
	void lasConsultasCierranSusConexiones() throws Exception {
		// The administrator connection stays open across both counts, so its own session is
		// included in both.
		try (Connection administrador = conexionAdministrador()) {
			int antes = sesionesAbiertas(administrador);
			Unidad.cargarNodos();
			PuestoFuncional.getPuestosFuncionales();
			new Usuario("JPEREZ", "Secreto01").getAtributoExtendido(Usuario.ATR_ENTIDAD);
			new Operacion("FOROTEC").getAtributoExtendido();
			// Equal counts show that the four calls closed the connections they opened; one left
			// open would raise the second count.
			assertEquals(antes, sesionesAbiertas(administrador));
		}
	}

	@Test
	void rolCargaSusAtributosYSuArbol() {
		Rol rol = new Rol("CONSULTA");
		rol.cargarAtributos();
		assertEquals("GESTOR Consulta Consulta de la información publicada", rol.getPadre().getId() + " "
				+ rol.getDescripcion() + " " + rol.getDescripcionAmpliada());
		// cargarNodos returns every role as a Nodo; the root ADMIN has a parent object whose id is
		// null, hence ADMIN/null.
		assertEquals(List.of("ADMIN/null", "CONSULTA/GESTOR", "GESTOR/ADMIN", "INFORMAT/ADMIN", "PERITO/ADMIN"),
				ids(Rol.cargarNodos(), (Nodo n) -> n.getId() + "/" + n.getPadre().getId()));
		// getDescendientes goes down more than one level: CONSULTA hangs from GESTOR rather than
		// from ADMIN, and ADMIN itself is left out.
		assertEquals(List.of("CONSULTA/GESTOR", "GESTOR/ADMIN", "INFORMAT/ADMIN", "PERITO/ADMIN"),
				ids(new Rol("ADMIN").getDescendientes(), (Rol r) -> r.getId() + "/" + r.getPadre().getId()));
	}

	@Test
	void rolObtieneSusOperacionesVigentesYSusAtributosAdicionales() {
		assertEquals(List.of("DOCSIN/CATEGORIA_DOCUMENTO", "FOROTEC/FORO"), ids(new Rol("GESTOR").getOperaciones(),
				(Operacion o) -> o.getId() + "/" + o.getTipoOperacion().getId()));
		Rol perito = new Rol("PERITO");
		// Each additional attribute is checked by name, UDT and length, for example ZONA with UDT
		// ZONA and length 20.
		assertEquals(List.of("ESPECIALIDAD/ESPECIAL/30", "ZONA/ZONA/20"), ids(perito.getNombresAtributosAdicionales(),
				(AtributoAdicional a) -> a.getNombre() + "/" + a.getUdt() + "/" + a.getLongitud()));
		assertEquals(List.of("ATR_ROL_PERITO", "ATR_ROL_PERITO_ESP"), perito.getTablasAtributosAdicionales());
		// ZONA belongs to PERITO, while PLANTA, an attribute of TipoUnidad DEPARTAM, does not.
		assertTrue(perito.isInAtributosAdicionales(new AtributoAdicional("ZONA", "CHAR", "ZONA", 20)));
		assertFalse(perito.isInAtributosAdicionales(new AtributoAdicional("PLANTA", "NUMERIC", "PLANTA", 2)));
	}

	@Test
	void operacionCargaSusAtributosSuPeriodoYSuAtributoExtendido() {
		Operacion foro = new Operacion("FOROPER");
		// These values are read without an explicit cargarAtributos call beforehand.
		assertEquals("Foro de peritos/Foro de los peritos tasadores/FORO", foro.getDescripcion() + "/"
				+ foro.getDescripcionAmpliada() + "/" + foro.getTipoOperacion().getId());
		// Dates come out as dd/MM/yyyy and times as HH:mm.
		assertEquals("01/01/2020 00:00 31/12/2099 23:59", foro.getPeriodoVigencia().getFechaEntrVigor() + " "
				+ foro.getPeriodoVigencia().getHoraEntrVigor() + " " + foro.getPeriodoVigencia().getFechaExpiracion() + " "
				+ foro.getPeriodoVigencia().getHoraExpiracion());
		assertEquals("F002", foro.getAtributoExtendido());
		// Sin cargar antes sus atributos: el tipo se carga al buscar el atributo
		assertEquals("F001", new Operacion("FOROTEC").getAtributoExtendido());
		Operacion documentos = new Operacion("DOCSIN");
		// DOCSIN takes the path with attributes loaded first, the opposite of FOROTEC above, so
		// both orders are covered.
		documentos.cargarAtributos();
		assertEquals("CAT10", documentos.getAtributoExtendido());
	}

	@Test
	void operacionListaLasVigentes() {
		// Without a filter every listed operation comes back; with TipoOperacion FORO only the two
		// forum operations do.
		assertEquals(List.of("DOCNORM", "DOCSIN", "FOROPER", "FOROTEC"), ids(Operacion.getOperaciones(), Operacion::getId));
		assertEquals(List.of("FOROPER/Foro de los peritos tasadores", "FOROTEC/Foro de los técnicos de informática"),
				ids(Operacion.getOperaciones(new TipoOperacion("FORO")),
						(Operacion o) -> o.getId() + "/" + o.getDescripcionAmpliada()));
	}

	@Test
	void tiposDeOperacionOrganizacionYUnidad() {
		TipoOperacion foro = new TipoOperacion("FORO");
		assertEquals("Acceso a un foro de debate", foro.getDescripcionAmpliada());
		assertEquals("Foro", foro.getDescripcion());
		// Extended attribute names and the tables that hold them are separate lists, here two of
		// each.
		assertEquals(List.of("MODERADOR", "TEMA"), ids(foro.getNombresAtributosExtendidos(), AtributoAdicional::getNombre));
		assertEquals(List.of("EXT_FOROS", "EXT_FOROS_TEMAS"), foro.getTablasAtributosExtendidos());
		TipoOrganizacion externa = new TipoOrganizacion("EXTERNA");
		assertEquals("Organización externa/Organización externa a la empresa", externa.getDescripcion() + "/"
				+ externa.getDescripcionAmpliada());
		TipoUnidad departamento = new TipoUnidad("DEPARTAM");
		assertEquals("Departamento/Departamento de la organización interna", departamento.getDescripcion() + "/"
				+ departamento.getDescripcionAmpliada());
		assertEquals(List.of("CENTRO_COSTE", "PLANTA"), ids(departamento.getNombresAtributosAdicionales(),
				AtributoAdicional::getNombre));
		assertEquals(List.of("ATR_DEPARTAMENTOS", "ATR_DEP_PLANTAS"), departamento.getTablasAtributosAdicionales());
		// Membership is checked against the type's attribute list, so PLANTA matches DEPARTAM
		// while PERITO's ZONA does not.
		assertTrue(departamento.isInAtributosAdicionales(new AtributoAdicional("PLANTA", "NUMERIC", "PLANTA", 2)));
		assertFalse(departamento.isInAtributosAdicionales(new AtributoAdicional("ZONA", "CHAR", "ZONA", 20)));
	}

	@Test
	void puestoFuncionalYSusRoles() {
		assertEquals("Técnico", new PuestoFuncional("TECNICO").getDescripcion());
		assertEquals(List.of("ADMVO/Administrativo", "JEFEDEP/Jefe de departamento", "PERITO/Perito tasador",
				"TECNICO/Técnico"), ids(PuestoFuncional.getPuestosFuncionales(),
						(PuestoFuncional p) -> p.getId() + "/" + p.getDescripcion()));
		// TECNICO has no roles with true yet three with false, so the flag narrows the set rather
		// than adding to it.
		assertEquals(List.of("CONSULTA", "PERITO"), ids(new PuestoFuncional("PERITO").getRoles(true), Rol::getId));
		assertEquals(List.of(), new PuestoFuncional("TECNICO").getRoles(true));
		assertEquals(List.of("CONSULTA", "GESTOR", "INFORMAT"), ids(new PuestoFuncional("TECNICO").getRoles(false),
				Rol::getId));
	}

	@Test
	void empresaCargaSuNombreYSuContacto() {
		// Empresa is identified only by its NifCif; cargarAtributos fills the business name and a
		// DatosContacto.
		Empresa empresa = new Empresa(new NifCif("B12345674"));
		empresa.cargarAtributos();
		DatosContacto contacto = empresa.getDatosContacto();
		assertEquals("Peritaciones Levante S.L. 963000111 21 600111222 963000112 info@peritacioneslevante.es Gerente",
				empresa.getRazonSocial() + " " + contacto.getTelefono() + " " + contacto.getExtension() + " "
						+ contacto.getMovil() + " " + contacto.getFax() + " " + contacto.getEmail() + " " + contacto.getCargo());
	}

	@Test
	void periodoVigenciaCompruebaLaFechaActual() {
		// Yesterday and tomorrow are taken relative to the run time, so these assertions hold on
		// any date.
		GregorianCalendar ayer = new GregorianCalendar();
		ayer.add(GregorianCalendar.DAY_OF_MONTH, -1);
		GregorianCalendar mañana = new GregorianCalendar();
		mañana.add(GregorianCalendar.DAY_OF_MONTH, 1);
		// A null expiry gives an open-ended period that is in force and has no expiry date to
		// show.
		PeriodoVigencia abierto = new PeriodoVigencia(ayer, null);
		assertTrue(abierto.isEnVigor());
		assertNull(abierto.getFechaExpiracion());
		assertTrue(new PeriodoVigencia(ayer, mañana).isEnVigor());
		// A start in the future is not yet in force.
		assertFalse(new PeriodoVigencia(mañana, null).isEnVigor());
		// Started in the past but ended yesterday, so no longer in force.
		assertFalse(new PeriodoVigencia(new GregorianCalendar(2015, 0, 1, 8, 5), ayer).isEnVigor());
		// GregorianCalendar months start at 0, so month 0 is shown as 01.
		assertEquals("01/01/2015 08:05", new PeriodoVigencia(new GregorianCalendar(2015, 0, 1, 8, 5), null).getFechaEntrVigor()
				+ " " + new PeriodoVigencia(new GregorianCalendar(2015, 0, 1, 8, 5), null).getHoraEntrVigor());
	}
}
