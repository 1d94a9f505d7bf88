package stubs.ibmi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

/**
 * SUSTITUTO del host IBM i (stubs/): los procedimientos almacenados y funciones de NSCADAT
 * (y HEX, ROWID de SESIONES) que el código llama, como métodos Java de la base de datos H2
 * que crea stubs/host-sca.sql con CREATE ALIAS. Cada uno calcula su respuesta con SQL sobre
 * las tablas. El último argumento 'S' deja fuera las filas dadas de baja (FECHA_BAJA_AUD).
 */
public final class RutinasSca {

	/** Unidades por encima de la unidad del primer parámetro, ella incluida: columna IDENT_UNIDAD. */
	private static final String ASCENDIENTES = "WITH RECURSIVE ASC_U(IDENT_UNIDAD, IDENT_UNIDAD_PADRE) AS ("
			+ "SELECT IDENT_UNIDAD, IDENT_UNIDAD_PADRE FROM NSCADAT.UNIDADES_ORGANIZATIVAS WHERE IDENT_UNIDAD = ? "
			+ "UNION ALL SELECT U.IDENT_UNIDAD, U.IDENT_UNIDAD_PADRE FROM NSCADAT.UNIDADES_ORGANIZATIVAS U "
			+ "JOIN ASC_U ON U.IDENT_UNIDAD = ASC_U.IDENT_UNIDAD_PADRE) ";

	/** Unidades por debajo de la unidad del primer parámetro, a cualquier profundidad. */
	private static final String DESCENDIENTES = "WITH RECURSIVE DESC_U(IDENT_UNIDAD) AS ("
			+ "SELECT IDENT_UNIDAD FROM NSCADAT.UNIDADES_ORGANIZATIVAS WHERE IDENT_UNIDAD_PADRE = ? "
			+ "UNION ALL SELECT U.IDENT_UNIDAD FROM NSCADAT.UNIDADES_ORGANIZATIVAS U "
			+ "JOIN DESC_U ON U.IDENT_UNIDAD_PADRE = DESC_U.IDENT_UNIDAD) ";

	private static final String VIGENTE = "NSCADAT.F_VERIFICACION_PERIODO_VIGENCIA(FECHA_ENTRADA_VIGOR, "
			+ "HORA_ENTRADA_VIGOR, FECHA_EXPIRACION, HORA_EXPIRACION) = 'A'";

	private static final String COLUMNAS_USUARIO = "U.IDENT_USUARIO, NOMBRE_USUARIO, APELLIDO_1_USUARIO, "
			+ "APELLIDO_2_USUARIO, U.IDENT_UNIDAD, TIPO_USUARIO, NIF_USUARIO, NIF_EMPRESA, IDENT_PUESTO_FUNCIONAL, "
			+ "TRATAMIENTO_USUARIO";

	private static final String SELECT_ROLES = "SELECT DISTINCT R.IDENT_ROL AS IDROL, R.DESCR_ROL AS DESCR "
			+ "FROM NSCADAT.ROLES R JOIN ";

	private RutinasSca() {
	}

	private static ResultSet consulta(Connection c, String sql, Object... parametros) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < parametros.length; i++) {
			ps.setObject(i + 1, parametros[i]);
		}
		return ps.executeQuery();
	}

	private static String siNo(ResultSet rs) throws SQLException {
		return rs.next() ? "S" : "N";
	}

	// ---------------------------------------------------------------- Usuarios

	public static ResultSet prDatosUsuario(Connection c, String usuario, String excluir) throws SQLException {
		return consulta(c, "SELECT " + COLUMNAS_USUARIO + ", FECHA_ENTRADA_VIGOR, HORA_ENTRADA_VIGOR, "
				+ "FECHA_EXPIRACION, HORA_EXPIRACION FROM NSCADAT.USUARIOS_SISTEMA U "
				+ "WHERE U.IDENT_USUARIO = UPPER(?) AND (? <> 'S' OR U.FECHA_BAJA_AUD IS NULL)", usuario, excluir);
	}

	public static ResultSet prDatosContactoUsu(Connection c, String usuario, String excluir) throws SQLException {
		return consulta(c, "SELECT NUMERO_TELEFONO, EXTENSION_TELEFONICA, TELEFONO_MOVIL, NUMERO_FAX, CUENTA_CORREO "
				+ "FROM NSCADAT.CONTACTO_UBICACION_USUARIOS WHERE IDENT_USUARIO = UPPER(?)", usuario);
	}

	public static ResultSet prDatosUbicacionUsu(Connection c, String usuario, String excluir) throws SQLException {
		return consulta(c, "SELECT COD_VIA_PUBLICA, DIRECCION, DIRECCION_COMPLEMENTARIA, COD_PROVINCIA, "
				+ "LOCALIDAD_MUNICIPIO, COD_POSTAL FROM NSCADAT.CONTACTO_UBICACION_USUARIOS WHERE IDENT_USUARIO = UPPER(?)",
				usuario);
	}

	/** Usuarios de la unidad (o también de las que dependen de ella), solo los vigentes si activos = 'S'. */
	private static ResultSet usuariosUnidad(Connection c, String unidades, String unidad, String activos,
			String excluir) throws SQLException {
		return consulta(c, unidades + "SELECT " + COLUMNAS_USUARIO + " FROM NSCADAT.USUARIOS_SISTEMA U "
				+ "WHERE U.IDENT_UNIDAD IN (" + (unidades.isEmpty() ? "?" : "SELECT IDENT_UNIDAD FROM DESC_U UNION SELECT ?")
				+ ") AND (? <> 'S' OR " + VIGENTE + ") AND (? <> 'S' OR U.FECHA_BAJA_AUD IS NULL) "
				+ "ORDER BY APELLIDO_1_USUARIO, APELLIDO_2_USUARIO",
				unidades.isEmpty() ? new Object[] { unidad, activos, excluir }
						: new Object[] { unidad, unidad, activos, excluir });
	}

	public static ResultSet prUsuariosDirectosUnidad(Connection c, String unidad, String activos, String excluir)
			throws SQLException {
		return usuariosUnidad(c, "", unidad, activos, excluir);
	}

	public static ResultSet prUsuariosGlobalesUnidad(Connection c, String unidad, String activos, String excluir)
			throws SQLException {
		return usuariosUnidad(c, DESCENDIENTES, unidad, activos, excluir);
	}

	// ---------------------------------------------------------------- Unidades

	public static ResultSet prDatosUnidad(Connection c, String unidad, String excluir) throws SQLException {
		return consulta(c, "SELECT TIPO_ORGANIZACION, TIPO_UNIDAD, DESCRIPTIVO, IDENT_USUARIO_JEFE AS TRABAJADORJEFE, "
				+ "IDENT_UNIDAD_PADRE, NIF_EMPRESA FROM NSCADAT.UNIDADES_ORGANIZATIVAS "
				+ "WHERE IDENT_UNIDAD = ? AND (? <> 'S' OR FECHA_BAJA_AUD IS NULL)", unidad, excluir);
	}

	public static ResultSet prDatosContactoUni(Connection c, String unidad, String excluir) throws SQLException {
		return consulta(c, "SELECT IDENT_UNIDAD, NUMERO_TELEFONO, EXTENSION_TELEFONICA, TELEFONO_MOVIL, NUMERO_FAX, "
				+ "CUENTA_CORREO, PERSONA_CONTACTO FROM NSCADAT.CONTACTO_UBICACION_UNIDADES WHERE IDENT_UNIDAD = ?", unidad);
	}

	public static ResultSet prDatosUbicacionUni(Connection c, String unidad, String excluir) throws SQLException {
		return consulta(c, "SELECT IDENT_UNIDAD, COD_VIA_PUBLICA, DIRECCION, DIRECCION_COMPLEMENTARIA, COD_PROVINCIA, "
				+ "LOCALIDAD_MUNICIPIO, COD_POSTAL, NUMERO_TELEFONO, NUMERO_FAX "
				+ "FROM NSCADAT.CONTACTO_UBICACION_UNIDADES WHERE IDENT_UNIDAD = ?", unidad);
	}

	public static ResultSet prUnidadesDescendientesUnidad(Connection c, String unidad, String excluir)
			throws SQLException {
		return consulta(c, DESCENDIENTES + "SELECT U.IDENT_UNIDAD, U.IDENT_UNIDAD_PADRE, U.DESCRIPTIVO "
				+ "FROM NSCADAT.UNIDADES_ORGANIZATIVAS U JOIN DESC_U ON U.IDENT_UNIDAD = DESC_U.IDENT_UNIDAD "
				+ "WHERE ? <> 'S' OR U.FECHA_BAJA_AUD IS NULL ORDER BY U.DESCRIPTIVO", unidad, excluir);
	}

	public static ResultSet prUnidadesControlProyectos(Connection c, String excluir) throws SQLException {
		return consulta(c, "SELECT IDENT_UNIDAD, IDENT_UNIDAD_PADRE, DESCRIPTIVO, TIPO_ORGANIZACION "
				+ "FROM NSCADAT.UNIDADES_ORGANIZATIVAS WHERE CONTROL_PROYECTOS = 'S' "
				+ "AND (? <> 'S' OR FECHA_BAJA_AUD IS NULL) ORDER BY DESCRIPTIVO", excluir);
	}

	public static ResultSet prListaUnidades(Connection c, String tipoOrganizacion, String tipoUnidad, String excluir)
			throws SQLException {
		return consulta(c, "SELECT IDENT_UNIDAD AS IDUNI, DESCRIPTIVO AS DESUNI, IDENT_UNIDAD_PADRE AS IDUNIP, "
				+ "TIPO_ORGANIZACION AS TIPOORG, TIPO_UNIDAD AS TIPOUNI, IDENT_USUARIO_JEFE AS USUJEFE, "
				+ "NIF_EMPRESA AS NIFCIF FROM NSCADAT.UNIDADES_ORGANIZATIVAS "
				+ "WHERE (? = '' OR TIPO_ORGANIZACION = ?) AND (? = '' OR TIPO_UNIDAD = ?) "
				+ "AND (? <> 'S' OR FECHA_BAJA_AUD IS NULL) ORDER BY DESCRIPTIVO",
				tipoOrganizacion, tipoOrganizacion, tipoUnidad, tipoUnidad, excluir);
	}

	// ---------------------------------------------------------------- Roles

	public static ResultSet prRolesDirectosUnidad(Connection c, String unidad, String excluir) throws SQLException {
		return consulta(c, SELECT_ROLES + "NSCADAT.ROLES_UNIDADES A ON A.IDENT_ROL = R.IDENT_ROL "
				+ "WHERE A.IDENT_UNIDAD = ? ORDER BY IDROL", unidad);
	}

	public static ResultSet prRolesGlobalesUnidad(Connection c, String unidad, String excluir) throws SQLException {
		return consulta(c, ASCENDIENTES + SELECT_ROLES + "NSCADAT.ROLES_UNIDADES A ON A.IDENT_ROL = R.IDENT_ROL "
				+ "WHERE A.IDENT_UNIDAD IN (SELECT IDENT_UNIDAD FROM ASC_U) ORDER BY IDROL", unidad);
	}

	/** Roles del puesto dados en todas las unidades (IDENT_UNIDAD nulo). */
	public static ResultSet prRolesDirectosPuesto(Connection c, String puesto, String excluir) throws SQLException {
		return consulta(c, SELECT_ROLES + "NSCADAT.ROLES_PUESTOS A ON A.IDENT_ROL = R.IDENT_ROL "
				+ "WHERE A.IDENT_PUESTO_FUNCIONAL = ? AND A.IDENT_UNIDAD IS NULL ORDER BY IDROL", puesto);
	}

	public static ResultSet prRolesGlobalesPuesto(Connection c, String puesto, String excluir) throws SQLException {
		return consulta(c, SELECT_ROLES + "NSCADAT.ROLES_PUESTOS A ON A.IDENT_ROL = R.IDENT_ROL "
				+ "WHERE A.IDENT_PUESTO_FUNCIONAL = ? ORDER BY IDROL", puesto);
	}

	public static ResultSet prRolesDirectosPuestoUnidad(Connection c, String puesto, String unidad, String excluir)
			throws SQLException {
		return consulta(c, SELECT_ROLES + "NSCADAT.ROLES_PUESTOS A ON A.IDENT_ROL = R.IDENT_ROL "
				+ "WHERE A.IDENT_PUESTO_FUNCIONAL = ? AND A.IDENT_UNIDAD = ? ORDER BY IDROL", puesto, unidad);
	}

	public static ResultSet prRolesGlobalesPuestoUnidad(Connection c, String puesto, String unidad, String excluir)
			throws SQLException {
		return consulta(c, ASCENDIENTES + SELECT_ROLES + "NSCADAT.ROLES_PUESTOS A ON A.IDENT_ROL = R.IDENT_ROL "
				+ "WHERE A.IDENT_PUESTO_FUNCIONAL = ? AND (A.IDENT_UNIDAD IS NULL "
				+ "OR A.IDENT_UNIDAD IN (SELECT IDENT_UNIDAD FROM ASC_U)) ORDER BY IDROL", unidad, puesto);
	}

	/** Roles propios del usuario, los globales de su unidad y los globales de su puesto en su unidad. */
	public static ResultSet prRolesGlobalesUsuario(Connection c, String usuario, String excluir) throws SQLException {
		String datos = "(SELECT IDENT_UNIDAD FROM NSCADAT.USUARIOS_SISTEMA WHERE IDENT_USUARIO = UPPER(?) "
				+ "AND (? <> 'S' OR FECHA_BAJA_AUD IS NULL))";
		String ascendientes = ASCENDIENTES.replace("WHERE IDENT_UNIDAD = ?", "WHERE IDENT_UNIDAD = " + datos);
		return consulta(c, ascendientes + "SELECT IDENT_ROL AS IDROL FROM NSCADAT.ROLES_USUARIOS "
				+ "WHERE IDENT_USUARIO = UPPER(?) "
				+ "UNION SELECT IDENT_ROL FROM NSCADAT.ROLES_UNIDADES WHERE IDENT_UNIDAD IN (SELECT IDENT_UNIDAD FROM ASC_U) "
				+ "UNION SELECT IDENT_ROL FROM NSCADAT.ROLES_PUESTOS WHERE IDENT_PUESTO_FUNCIONAL = "
				+ "(SELECT IDENT_PUESTO_FUNCIONAL FROM NSCADAT.USUARIOS_SISTEMA WHERE IDENT_USUARIO = UPPER(?)) "
				+ "AND (IDENT_UNIDAD IS NULL OR IDENT_UNIDAD IN (SELECT IDENT_UNIDAD FROM ASC_U)) ORDER BY IDROL",
				usuario, excluir, usuario, usuario);
	}

	public static ResultSet prRolesDescendientesRol(Connection c, String rol, String excluir) throws SQLException {
		return consulta(c, "WITH RECURSIVE DESC_R(IDENT_ROL) AS (SELECT IDENT_ROL FROM NSCADAT.ROLES "
				+ "WHERE IDENT_ROL_PADRE = ? UNION ALL SELECT R.IDENT_ROL FROM NSCADAT.ROLES R "
				+ "JOIN DESC_R ON R.IDENT_ROL_PADRE = DESC_R.IDENT_ROL) "
				+ "SELECT R.IDENT_ROL AS IDROL, R.IDENT_ROL_PADRE AS IDRP, R.DESCR_ROL AS DESCR FROM NSCADAT.ROLES R "
				+ "JOIN DESC_R ON R.IDENT_ROL = DESC_R.IDENT_ROL ORDER BY IDROL", rol);
	}

	public static String fUsuarioTieneRol(Connection c, String usuario, String rol) throws SQLException {
		ResultSet rs = prRolesGlobalesUsuario(c, usuario, "S");
		while (rs.next()) {
			if (rs.getString("IDROL").equals(rol)) {
				return "S";
			}
		}
		return "N";
	}

	// ---------------------------------------------------------------- Operaciones

	public static ResultSet prOperacionesVigentes(Connection c, String tipo, String excluir) throws SQLException {
		return consulta(c, "SELECT IDENT_OPERACION AS IDOPE, DESCR_OPERACION AS DESOPE, DESCR_AM_OPERACION AS DESAMOPE, "
				+ "TIPO_OPERACION AS TIPOOPE FROM NSCADAT.OPERACIONES WHERE (? = '' OR TIPO_OPERACION = ?) AND "
				+ VIGENTE + " ORDER BY IDOPE", tipo, tipo);
	}

	public static ResultSet prOperacionesVigentesRol(Connection c, String rol, String excluir) throws SQLException {
		return consulta(c, "SELECT O.IDENT_OPERACION AS IDOP, DESCR_OPERACION AS DESCO, TIPO_OPERACION AS TIPO "
				+ "FROM NSCADAT.OPERACIONES O JOIN NSCADAT.OPERACIONES_ROLES R ON R.IDENT_OPERACION = O.IDENT_OPERACION "
				+ "WHERE R.IDENT_ROL = ? AND " + VIGENTE + " ORDER BY IDOP", rol);
	}

	/** 'A' si el momento actual está en el periodo (sin fecha de expiración, abierto); si no, 'I'. */
	public static String fVerificacionPeriodoVigencia(LocalDate desde, LocalTime horaDesde, LocalDate hasta,
			LocalTime horaHasta) {
		LocalDateTime ahora = LocalDateTime.now();
		boolean empezado = desde != null && !LocalDateTime.of(desde, horaDesde).isAfter(ahora);
		boolean acabado = hasta != null && LocalDateTime.of(hasta, horaHasta).isBefore(ahora);
		return empezado && !acabado ? "A" : "I";
	}

	// ---------------------------------------------------------------- Atributos adicionales

	/**
	 * Atributos definidos para el propietario (tipo de unidad, rol o tipo de operación). Sin titular
	 * (unidad o usuario), sus definiciones; con titular, sus valores, una fila por ocurrencia.
	 */
	private static ResultSet atributos(Connection c, String propietario, String titular, String nombre)
			throws SQLException {
		return consulta(c, "SELECT A.NOMBRE, V.VALOR, A.TIPO, A.UDT, A.LONGITUD, COALESCE(V.NUM_OCU, 0) AS NUM_OCU, "
				+ "(SELECT COUNT(*) FROM NSCADAT.VALORES_ATRIBUTOS_ADICIONALES W WHERE W.PROPIETARIO = A.PROPIETARIO "
				+ "AND W.NOMBRE = A.NOMBRE AND W.TITULAR = V.TITULAR) AS TOT_OCU "
				+ "FROM NSCADAT.ATRIBUTOS_ADICIONALES A LEFT JOIN NSCADAT.VALORES_ATRIBUTOS_ADICIONALES V "
				+ "ON V.PROPIETARIO = A.PROPIETARIO AND V.NOMBRE = A.NOMBRE AND V.TITULAR = UPPER(?) "
				+ "WHERE A.PROPIETARIO = ? AND (? = '' OR A.NOMBRE = ?) AND (? = '' OR V.TITULAR IS NOT NULL) "
				+ "ORDER BY A.NOMBRE, NUM_OCU", titular, propietario, nombre, nombre, titular);
	}

	public static ResultSet prAtribAdicUnidad(Connection c, String propietario, String unidad, String nombre,
			String excluir) throws SQLException {
		return atributos(c, propietario, unidad, nombre);
	}

	public static ResultSet prAtribAdicUsuario(Connection c, String rol, String usuario, String nombre,
			String excluir) throws SQLException {
		return atributos(c, rol, usuario, nombre);
	}

	public static ResultSet prTablasAtributos(Connection c, String propietario, String excluir) throws SQLException {
		return consulta(c, "SELECT DISTINCT NOMBRE_TABLA FROM NSCADAT.ATRIBUTOS_ADICIONALES WHERE PROPIETARIO = ? "
				+ "ORDER BY NOMBRE_TABLA", propietario);
	}

	public static String fTieneAtributoAdic(Connection c, String propietario, String nombre) throws SQLException {
		return siNo(consulta(c, "SELECT NOMBRE FROM NSCADAT.ATRIBUTOS_ADICIONALES WHERE PROPIETARIO = ? AND NOMBRE = ?",
				propietario, nombre));
	}

	// ---------------------------------------------------------------- Sesiones

	public static String hex(byte[] valor) {
		StringBuilder texto = new StringBuilder();
		for (byte b : valor) {
			texto.append(String.format("%02X", b));
		}
		return texto.toString();
	}

	public static byte[] rowid(byte[] valor) {
		return valor;
	}
}
