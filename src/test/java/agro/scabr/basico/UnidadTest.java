/*
 * Integration tests of Unidad against the sample organisational data: one unit's attributes,
 * contact and location data, the node tree, additional attributes, descendants, roles, users and
 * filtered unit lists. ids, shared with the other test classes, turns any list into sorted strings
 * so comparisons ignore the order the classes return. One test inserts a row through the
 * administrator connection and deletes it in a finally block so later tests see the original data.
 */
package agro.scabr.basico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import agro.estructuras.Nodo;

/*
 * Trabajos de Unidad contra el sustituto del host IBM i (stubs/), con los datos de stubs/host-sca.sql.
 */
class UnidadTest {

	/**
	 * The unchecked cast lets callers pass a lambda typed on the element class, such as
	 * Rol::getId, over a wildcard list; an element of another type fails with ClassCastException
	 * inside the lambda.
	 */
	@SuppressWarnings("unchecked")
	static <T> List<String> ids(List<?> lista, Function<T, String> id) {
		// Sorting the mapped strings, not the elements, makes the expected lists alphabetical;
		// duplicates are kept.
		return lista.stream().map(e -> id.apply((T) e)).sorted().collect(Collectors.toList());
	}

	@Test
	void cargaLosAtributosDeLaUnidad() {
		Unidad unidad = new Unidad("INFORM");
		assertEquals("Departamento de Informática", unidad.getDescripcion());
		assertEquals("INTERNA", unidad.getTipoOrganizacion().getId());
		assertEquals("Departamento", unidad.getTipoUnidad().getDescripcion());
		assertEquals("MLOPEZ", unidad.getTrabajadorJefe().getID());
		assertEquals("DIRGEN", unidad.getUnidadPadre().getId());
		// The internal unit has no NIF, so getNifCif is null, while the external PERITAC has one.
		assertNull(unidad.getNifCif());
		assertTrue(unidad.isInterna());
		Unidad externa = new Unidad("PERITAC");
		assertEquals("B12345674", externa.getNifCif().toString());
		assertFalse(externa.isInterna());
	}

	@Test
	void cargaLosDatosDeContactoYUbicacion() {
		Unidad unidad = new Unidad("INFORM");
		// Contact and location data are loaded by explicit calls, unlike the basic attributes read
		// in the previous test.
		unidad.cargarAtributosContacto();
		unidad.cargarAtributosUbicacion();
		DatosContacto contacto = unidad.getDatosContacto();
		assertEquals("INFORM 913000100 100 informatica@agroseguro.es María López", contacto.getUnidad().getId() + " "
				+ contacto.getTelefono() + " " + contacto.getExtension() + " " + contacto.getEmail() + " " + contacto.getCargo());
		DatosUbicacion ubicacion = unidad.getDatosUbicacion();
		assertEquals("C Gobelas, 23 Madrid 28023 913000100 913000199", ubicacion.getTipoVia() + " "
				+ ubicacion.getDireccion() + " " + ubicacion.getLocalidad() + " " + ubicacion.getCodPostal() + " "
				+ ubicacion.getTelefono() + " " + ubicacion.getFax());
	}

	@Test
	void cargarNodosDevuelveElArbolConLasBajasMarcadas() {
		List<?> nodos = Unidad.cargarNodos();
		assertEquals(8, nodos.size());
		Nodo baja = (Nodo) nodos.stream().filter(n -> ((Nodo) n).getId().equals("TASANOR")).findFirst().get();
		// The tree includes units marked as dropped: TASANOR stays under AGRO with a (BAJA)
		// tooltip and the Error style.
		assertEquals("AGRO Tasaciones del Norte Tipo: Empresa colaboradora (BAJA) Error", baja.getPadre().getId() + " "
				+ baja.getTexto() + " " + baja.getToolTip() + " " + baja.getEstilo());
		// The first node is the root AGRO, whose parent node has a null id and whose style is
		// null.
		Nodo raiz = (Nodo) nodos.get(0);
		assertEquals("AGRO null Tipo: Dirección null", raiz.getId() + " " + raiz.getPadre().getId() + " "
				+ raiz.getToolTip() + " " + raiz.getEstilo());
	}

	@Test
	void cargarNodosIncluyeLasUnidadesDeUnTipoSinDescripcion() throws Exception {
		try (Connection administrador = ModeloScaTest.conexionAdministrador(); Statement st = administrador.createStatement()) {
			// The unit type NUEVO has no description, so the new node's tooltip ends right after
			// "Tipo: ".
			st.execute("INSERT INTO NSCADAT.UNIDADES_ORGANIZATIVAS (IDENT_UNIDAD, IDENT_UNIDAD_PADRE, DESCRIPTIVO, "
					+ "TIPO_ORGANIZACION, TIPO_UNIDAD) VALUES ('NUEVA', 'AGRO', 'A Nueva unidad', 'INTERNA', 'NUEVO')");
			try {
				List<?> nodos = Unidad.cargarNodos();
				assertEquals(9, nodos.size());
				// The inserted unit must come first in the node list, raising the count from 8 to
				// 9.
				assertEquals("NUEVA Tipo: ", ((Nodo) nodos.get(0)).getId() + " " + ((Nodo) nodos.get(0)).getToolTip());
			} finally {
				// The delete in finally restores the table even when an assertion fails, since
				// other tests count units.
				st.execute("DELETE FROM NSCADAT.UNIDADES_ORGANIZATIVAS WHERE IDENT_UNIDAD = 'NUEVA'");
			}
		}
	}

	@Test
	void obtieneLosAtributosAdicionales() {
		Unidad unidad = new Unidad("INFORM");
		// A repeated attribute yields one entry per value, so PLANTA appears twice, as 3 and 4.
		assertEquals(List.of("CENTRO_COSTE=CC-INF", "PLANTA=3", "PLANTA=4"), ids(unidad.getAtributosAdicionales(),
				(AtributoAdicional a) -> a.getNombre() + "=" + a.getValor()));
		List<?> planta = unidad.getAtributoAdicional("PLANTA");
		AtributoAdicional segunda = (AtributoAdicional) planta.get(1);
		// Each occurrence carries its position and the total, here the second of two.
		assertEquals("4 NUMERIC 2 de 2", segunda.getValor() + " " + segunda.getTipo() + " " + segunda.getNumOcurrencia()
				+ " de " + segunda.getTotalOcurrencias());
	}

	@Test
	void obtieneLasUnidadesDescendientesYLasDeControlDeProyectos() {
		assertEquals(List.of("DELVAL", "INFORM", "SINIEST"), ids(new Unidad("DIRGEN").getDescendientes(), Unidad::getId));
		// Las dadas de baja quedan fuera
		assertEquals(List.of("DELVAL", "DIRGEN", "INFORM", "PERICEN", "PERITAC", "SINIEST"),
				ids(new Unidad("AGRO").getDescendientes(), Unidad::getId));
		List<?> control = Unidad.getUnidadesControlProyectos();
		// Control-project units come back with their parent and organisation type filled in.
		assertEquals(List.of("DIRGEN/AGRO/INTERNA", "INFORM/DIRGEN/INTERNA"), ids(control,
				(Unidad u) -> u.getId() + "/" + u.getUnidadPadre().getId() + "/" + u.getTipoOrganizacion().getId()));
	}

	@Test
	void obtieneLosRolesDeLaUnidadYDeUnPuestoEnElla() {
		Unidad unidad = new Unidad("INFORM");
		assertEquals(List.of("GESTOR", "INFORMAT"), ids(unidad.getRoles(true), Rol::getId));
		assertEquals(List.of("CONSULTA", "GESTOR", "INFORMAT"), ids(unidad.getRoles(false), Rol::getId));
		PuestoFuncional tecnico = new PuestoFuncional("TECNICO");
		// For the unit and for a position within it, true gives the narrower set: with TECNICO two
		// roles against three.
		assertEquals(List.of("Gestor", "Informática"), ids(unidad.getRoles(tecnico, true), Rol::getDescripcion));
		assertEquals(List.of("CONSULTA", "GESTOR", "INFORMAT"), ids(unidad.getRoles(tecnico, false), Rol::getId));
	}

	@Test
	void obtieneLosUsuarios() {
		// The static form lists users across units; true leaves out RSANZ, whose validity has
		// ended according to UsuarioTest.
		assertEquals(List.of("AGARCIA", "JPEREZ", "LMORENO", "MLOPEZ", "RSANZ"), ids(Unidad.getUsuarios(false), Usuario::getID));
		assertEquals(List.of("AGARCIA", "JPEREZ", "LMORENO", "MLOPEZ"), ids(Unidad.getUsuarios(true), Usuario::getID));
		Unidad unidad = new Unidad("DIRGEN");
		// The first flag true yields no users for DIRGEN, while false yields users placed in
		// INFORM and SINIEST, units below it.
		assertEquals(List.of(), unidad.getUsuarios(true, false));
		assertEquals(List.of("JPEREZ", "LMORENO", "MLOPEZ", "RSANZ"), ids(unidad.getUsuarios(false, false), Usuario::getID));
		// With the second flag true RSANZ is left out, and each remaining user reports its unit
		// and position.
		List<?> activos = unidad.getUsuarios(false, true);
		assertEquals(List.of("JPEREZ/INFORM/TECNICO", "LMORENO/SINIEST/JEFEDEP", "MLOPEZ/INFORM/JEFEDEP"), ids(activos,
				(Usuario u) -> u.getID() + "/" + u.getUnidad().getId() + "/" + u.getPuestoFuncional().getId()));
		assertEquals(List.of("Juan", "María"), ids(new Unidad("INFORM").getUsuarios(true, true), Usuario::getNombre));
	}

	@Test
	void obtieneLasUnidadesFiltradas() {
		// Seven units in all; the organisation and unit type filters combine, and EXTERNA with
		// DEPARTAM matches none.
		assertEquals(7, Unidad.getUnidades().size());
		assertEquals(List.of("PERICEN", "PERITAC"), ids(Unidad.getUnidades(new TipoOrganizacion("EXTERNA")), Unidad::getId));
		assertEquals(List.of("INFORM", "SINIEST"), ids(Unidad.getUnidades(new TipoUnidad("DEPARTAM")), Unidad::getId));
		assertEquals(List.of(), Unidad.getUnidades(new TipoOrganizacion("EXTERNA"), new TipoUnidad("DEPARTAM")));
		List<?> internas = Unidad.getUnidades(new TipoOrganizacion("INTERNA"), new TipoUnidad("DEPARTAM"));
		assertEquals(List.of("INFORM/DIRGEN/MLOPEZ", "SINIEST/DIRGEN/LMORENO"), ids(internas,
				(Unidad u) -> u.getId() + "/" + u.getUnidadPadre().getId() + "/" + u.getTrabajadorJefe().getID()));
	}
}
