/*
 * Represents one user of the host system. It holds the ID and password, an AS400 object built from
 * them, and profile data read from stored procedures in the library named by the BIB_NSCADAT
 * property. The profile getters load data on first use, guarded by the atributos_cargados,
 * atributosDC_cargados and atributosDU_cargados flags; each loader opens its own AgroSql
 * connection and disconnects it before returning. validarUsuario signs on through the AS400 object
 * and then checks the loaded name and validity period. Most errors are logged through Depuracion
 * and turned into null, false or a ResultValUsu; cambiarPassword instead throws
 * CambiarPasswordException.
 */
package agro.scabr.basico;

import agro.capadatos.AgroSql;
import agro.capadatos.Conexion;
import agro.depuracion.Depuracion;
import agro.util.Encriptacion;
import agro.util.EncriptacionException;
import agro.util.Fechas;
import agro.util.Formatos;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.ExtendedIllegalArgumentException;
import com.ibm.as400.access.ExtendedIllegalStateException;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Only the two constructors that take a password create the AS400 object, so getSistema,
 * cambiarPassword and validarUsuario need one of them; with the ID-only constructor, sistema stays
 * null.
 */
public class Usuario implements Serializable {

	/**
	 * @return the roles
	 */
	public ArrayList getRoles() {
		// Runs the same procedure as the static getRoles(String), but for this object's ID.
		// Returns one role ID string per row, an empty list when there are no rows, and null when
		// any exception is caught.
		AgroSql agrsql = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		String proc = "{call PR_Roles_Globales_Usuario(?,?)}";
		String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
		ArrayList aRoles = new ArrayList();
		try {
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			cs = agrsql.getCn().prepareCall(proc);
			cs.setString(1, this.getID());
			// The second argument is the constant "S", as in every stored procedure call in this
			// class.
			cs.setString(2, "S");
			rs = cs.executeQuery();
			while (rs.next()) {
				aRoles.add(rs.getString("IDROL"));
			}
			rs.close();
		} catch (SQLException e) {
			// A null result, unlike an empty list, tells the caller that the query failed.
			aRoles = null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.getRoles()() "
					+ "\nProcedimiento almacenado: [" + proc + "]\nCadena de conexi\u00F3n: '"
					+ (agrsql == null ? null : agrsql.getCadenaConexion()) + "'");
		} catch (Exception e) {
			aRoles = null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.getRoles()() "
					+ "\nProcedimiento almacenado: [" + proc + "]\nCadena de conexi\u00F3n: '"
					+ (agrsql == null ? null : agrsql.getCadenaConexion()) + "'");
		}
		// This runs after both success and failure; agrsql is null only when the connection itself
		// could not be obtained.
		if (agrsql != null) {
			agrsql.desconecta();
		}
		return aRoles;
	}

	private String id = null;
	private String contraseña = null;
	/**
	 * Built in inicializar from Conexion.getSistema() and the trimmed credentials. Read by
	 * cambiarPassword, getSistema and validarUsuario.
	 */
	private AS400 sistema = null;
	private String nombre;
	private String apellido1;
	private String apellido2;
	private UsuarioAuditor auditor;
	private Unidad unidad;
	private DatosContacto datosContacto;
	private DatosUbicacion datosUbicacion;
	private String nifCifEmpresaColaboradora;
	private String nifCif;
	private PuestoFuncional puestoFuncional;
	private String tratamiento;
	private String tipoUsuario;
	private PeriodoVigencia periodoVigencia;
	/**
	 * -1 marks the location as not loaded. getUbicacionUsuario queries again while the value stays
	 * -1, so a user with no sausu row causes a query on every call.
	 */
	private short ubicacionUsuario = -1;
	/**
	 * Set by cargarAtributos once the query finishes, even when no row was found. After that,
	 * profile getters return the cached fields (possibly null) without querying again.
	 */
	private boolean atributos_cargados = false;
	/**
	 * Set only when a contact row is found, so a user without contact data is queried again on
	 * every getDatosContacto call.
	 */
	private boolean atributosDC_cargados = false;
	/**
	 * Set only when a location row is found, so a user without location data is queried again on
	 * every getDatosUbicacion call.
	 */
	private boolean atributosDU_cargados = false;
	/**
	 * Cache for getAtributoExtendido, keyed by the attribute constant as a decimal string, e.g.
	 * "1" for ATR_ENTIDAD. A value is either the attribute itself or an AtributoExtendidoSinValor
	 * marker.
	 */
	private Hashtable atributos_ext = new Hashtable();

	/**
	 * getContraseña encrypts with this key and getSistema decrypts with it. Both must use the same
	 * value for the round trip to return the plain password.
	 */
	private static final String AUX = "CLAVE_ENCRIPTACION_PLACEHOLDER"; // Cadena de encriptación auxiliar estática.

	public static final short USUARIO_CENTRAL = 0;

	/**
	 * Keys accepted by getAtributoExtendido; any other value is only logged and yields null.
	 */
	public static final int ATR_ENTIDAD = 1;
	public static final int ATR_EMPRESA_GESTORA_MER = 2;
	public static final int ATR_PERSONA = 3;
	public static final int ATR_CODIGO_PERITO = 4;
	public static final int ATR_CUENTAS_TOMADORES = 6;

	/**
	 * Marker cached for an attribute whose table had no row, so the lookup is not repeated.
	 * getAtributoExtendido turns it back into null before returning.
	 */
	private class AtributoExtendidoSinValor implements Serializable {
	}

	/**
	 * Constructor.
	   @param newId identificador de usuario.
	 */
	public Usuario(String newId) {
		// Stores the ID as given, without trimming; the password, names and AS400 object are left
		// null.
		id = newId;
	}
	/**
	 * @param newID identificador de usuario.
	 * @param newContraseña
	 */
	public Usuario(String newID, String newContraseña) {
		// Names stay null, so the first profile getter loads them from PR_DATOS_USUARIO.
		inicializar(newID, newContraseña, null, null, null);
	}

	/**
	 * Constructor.
	   @param newID identificador de usuario.
	   @param newContraseña
	   @param newNombre
	   @param newApellido1
	   @param newApellido2
	 */
	public Usuario(String newID,
			String newContraseña,
			String newNombre,
			String newApellido1,
			String newApellido2) {
		// Names given here last only until the first profile getter runs cargarAtributos, which
		// overwrites them when a user row exists, unless setAtributos_cargados(true) is called
		// first.
		inicializar(newID, newContraseña, newNombre, newApellido1, newApellido2);
	}

	/**
	 * Cambia la contraseña del usuario.
	 * @param str_passwordActual
	 * @param str_passwordNueva
	 * @param str_passwordVerificacion
	 * @throws CambiarPasswordException
	 * @throws AS400SecurityException
	 */
	public void cambiarPassword(String str_passwordActual,
			String str_passwordNueva,
			String str_passwordVerificacion) throws CambiarPasswordException, AS400SecurityException {
		// A null argument throws NullPointerException here, before any check. The checks then run
		// in order and only the first failure is reported.
		if (str_passwordActual.trim().equals("") || str_passwordNueva.trim().equals("")
				|| str_passwordVerificacion.trim().equals("")) {
			throw new CambiarPasswordException("Debe rellenar todos los campos.");
		}
		// Each comparison upper-cases both sides, so "abc" matches a stored "ABC"; the same case
		// rule applies to the verification and to the unchanged-password check.
		if (!str_passwordActual.toUpperCase().equals(contraseña.toUpperCase())) {
			throw new CambiarPasswordException("La contraseña actual es incorrecta.");
		}
		if (!str_passwordNueva.toUpperCase().equals(str_passwordVerificacion.toUpperCase())) {
			throw new CambiarPasswordException("La contraseña nueva y de verificación no coinciden.");
		}
		if (str_passwordNueva.toUpperCase().equals(str_passwordActual.toUpperCase())) {
			throw new CambiarPasswordException("La contraseña nueva y actual coinciden.");
		}
		try {
			// The cached password is replaced only after the host accepts the change, so any
			// failure leaves contraseña as it was.
			sistema.changePassword(str_passwordActual, str_passwordNueva);
			contraseña = str_passwordNueva;
		} catch (AS400SecurityException e) {
			// Host security errors become CambiarPasswordException carrying the host message, so
			// this block never lets AS400SecurityException escape.
			throw new CambiarPasswordException(e.getMessage());
		} catch (IOException e) {
			// Unlike security errors, I/O, state and other failures are also logged with the
			// system and user before being rethrown.
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.cambiarPassword() "
					+ "\nSistema: '" + agro.capadatos.Conexion.getSistema() + "' " + "\nUsuario: " + id);
			throw new CambiarPasswordException(e.getMessage());
		} catch (ExtendedIllegalStateException e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.cambiarPassword() "
					+ "\nSistema: '" + agro.capadatos.Conexion.getSistema() + "' " + "\nUsuario: " + id);
			throw new CambiarPasswordException(e.getMessage());
		} catch (Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.cambiarPassword() "
					+ "\nSistema: '" + agro.capadatos.Conexion.getSistema() + "' " + "\nUsuario: " + id);
			throw new CambiarPasswordException(e.getMessage());
		}
	}

	/**
	 * Carga los atributos del usuario
	 */
	public void cargarAtributos() {
		// -------- Inicializaciones -------------------------------------------
		AgroSql agrsql = null;
		// Only the first row returned by the procedure is used.
		String proc_usuario = "{call PR_DATOS_USUARIO(?,?)}";
		GregorianCalendar gcFecEntrVigor = null;
		GregorianCalendar gcFecExpiracion = null;

		try {
			String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			CallableStatement cs = agrsql.getCn().prepareCall(proc_usuario);
			cs.setString(1, this.getID());
			cs.setString(2, "S");
			ResultSet rs = cs.executeQuery();
			// With no row, every field keeps its previous value, including names given to the
			// constructor.
			if (rs.next()) {
				nombre = rs.getString("NOMBRE_USUARIO");
				apellido1 = rs.getString("APELLIDO_1_USUARIO");
				apellido2 = rs.getString("APELLIDO_2_USUARIO");
				// A Unidad is always created from IDENT_UNIDAD, even when that column is null.
				unidad = new Unidad(rs.getString("IDENT_UNIDAD"));
				tipoUsuario = rs.getString("TIPO_USUARIO");
				// Inicializar el NIF del usuario
				if (rs.getString("NIF_USUARIO") != null) {
					nifCif = rs.getString("NIF_USUARIO");
				} else {
					nifCif = null;
				}
				// Inicializar el NIF de la empresa colaboradora del usuario
				if (rs.getString("NIF_EMPRESA") != null) {
					nifCifEmpresaColaboradora = rs.getString("NIF_EMPRESA");
				} else {
					nifCifEmpresaColaboradora = null;
				}
				puestoFuncional = new PuestoFuncional(rs.getString("IDENT_PUESTO_FUNCIONAL"));
				tratamiento = rs.getString("TRATAMIENTO_USUARIO");

				// Inicializar el Período de vigencia del usuario
				String fenv = rs.getString("FECHA_ENTRADA_VIGOR");
				// FECHA_ENTRADA_VIGOR is read as text of the form YYYY-MM-DD: year at positions
				// 0-3, month 5-6, day 8-9. A null value throws here, so the catch skips the flag
				// update and the next getter retries.
				String ano = fenv.substring(0, 4);
				String mes = fenv.substring(5, 7);
				String dia = fenv.substring(8, 10);

				String henv = rs.getString("HORA_ENTRADA_VIGOR");
				// HORA_ENTRADA_VIGOR is read as HH:MM:SS text; hours are taken from positions 0-1
				// and minutes from 3-4.
				String hor = henv.substring(0, 2);
				String min = henv.substring(3, 5); // No se considera el
				// segundo=00

				gcFecEntrVigor = Fechas.aGregorianCalendar(dia, mes, ano, hor, min);

				String fexp = rs.getString("FECHA_EXPIRACION");
				// When the expiration date is null, gcFecExpiracion stays null and is passed to
				// PeriodoVigencia as null. When the date is present, HORA_EXPIRACION must be
				// present as well, or the substring call throws.
				if (fexp != null) {
					// El usuario tiene definida una fecha de expiración
					String hexp = rs.getString("HORA_EXPIRACION");

					ano = fexp.substring(0, 4);
					mes = fexp.substring(5, 7);
					dia = fexp.substring(8, 10);

					hor = hexp.substring(0, 2);
					min = hexp.substring(3, 5); // No se considera el segundo=00

					gcFecExpiracion = Fechas.aGregorianCalendar(dia, mes, ano, hor, min);
				}

				this.periodoVigencia = new PeriodoVigencia(gcFecEntrVigor, gcFecExpiracion);

			}
			rs.close();
			// This is reached only when no exception occurred. Fields assigned before a failure
			// stay set while the flag remains false.
			atributos_cargados = true;
		} catch (Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.cargarAtributos() "
					+ "\nProcedimiento" + proc_usuario + "' \nCadena de conexión: " + (agrsql == null ? null : agrsql.getCadenaConexion()));
		}

		if (agrsql != null) {
			agrsql.desconecta();
		}

	}

	/**
	 * Carga la ubicación del usuario.
	 */
	public void cargarUbicacionUsuario() {
		// -------- Inicializaciones -------------------------------------------
		AgroSql agrsql = null;
		ResultSet rs = null;
		String str_SQL = null;

		try {
			// Reads the sausu table in the BIB_SACDAT library directly, not through a stored
			// procedure.
			str_SQL = "SELECT usdes, usubi FROM sausu "
					+ "WHERE uscod=?";
			// With a non-empty password the connection uses the user's own credentials; otherwise
			// the one-argument AgroSql constructor is used.
			if (contraseña != null && !contraseña.equals("")) {
				agrsql = new AgroSql("", id, contraseña, DescripcionTrabajo.getPropiedad("BIB_SACDAT"));
			} else {
				agrsql = new AgroSql(DescripcionTrabajo.getPropiedad("BIB_SACDAT"));
			}
			PreparedStatement ps = agrsql.getCn().prepareStatement(str_SQL);
			// The ID is upper-cased for this lookup, whereas the procedure calls receive it as
			// stored.
			ps.setString(1, id.toUpperCase());
			rs = ps.executeQuery();
			if (rs.next()) {
				// With no row, ubicacionUsuario keeps -1.
				this.ubicacionUsuario = rs.getShort("usubi");
			}
			rs.close();
		} catch (Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.cargarUbicacionUsuario()"
					+ "\nCadena de conexión: " + (agrsql == null ? null : agrsql.getCadenaConexion()));
		}
		if (agrsql != null) {
			agrsql.desconecta();
		}
	}

	/**
	 * Carga los atributos del contacto del usuario
	 */
	public void cargarAtributosContacto() {
		// -------- Inicializaciones -------------------------------------------
		AgroSql agrsql = null;
		String proc_usuario_contacto = "{call PR_Datos_Contacto_Usu(?,?)}";
		try {
			String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			CallableStatement cs = agrsql.getCn().prepareCall(proc_usuario_contacto);
			cs.setString(1, this.getID());
			cs.setString(2, "S");
			ResultSet rs = cs.executeQuery();
			// The DatosContacto is built and the flag set only when a row exists, so errors and
			// empty results both leave the flag false.
			if (rs.next()) {
				DatosContacto dc = new DatosContacto();
				dc.setTelefono(rs.getString("Numero_Telefono"));
				dc.setExtension(rs.getString("Extension_Telefonica"));
				dc.setMovil(rs.getString("Telefono_Movil"));
				dc.setFax(rs.getString("Numero_Fax"));
				dc.setEmail(rs.getString("Cuenta_Correo"));
				datosContacto = dc;
				atributosDC_cargados = true;
			}
			rs.close();
		} catch (Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.cargarAtributosContacto() "
					+ "\nProcedimiento" + proc_usuario_contacto + "' \nCadena de conexión: " + (agrsql == null ? null : agrsql.getCadenaConexion()));
		}

		if (agrsql != null) {
			agrsql.desconecta();
		}
	}

	/**
	 * Carga los atributos de la ubicación del usuario
	 */
	public void cargarAtributosUbicacion() {
		// -------- Inicializaciones -------------------------------------------
		AgroSql agrsql = null;
		String proc_usuario_ubicacion = "{call PR_Datos_Ubicacion_Usu(?,?)}";
		try {
			String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			CallableStatement cs = agrsql.getCn().prepareCall(proc_usuario_ubicacion);
			cs.setString(1, this.getID());
			cs.setString(2, "S");
			ResultSet rs = cs.executeQuery();
			// Mirrors cargarAtributosContacto: DatosUbicacion is replaced and the flag set only
			// when a row exists.
			if (rs.next()) {
				DatosUbicacion du = new DatosUbicacion();
				du.setTipoVia(rs.getString("Cod_Via_Publica"));
				du.setDireccion(rs.getString("Direccion"));
				du.setDireccionComplementaria(rs.getString("Direccion_Complementaria"));
				du.setProvincia(rs.getString("Cod_Provincia"));
				du.setLocalidad(rs.getString("Localidad_Municipio"));
				du.setCodPostal(rs.getString("Cod_Postal"));
				datosUbicacion = du;
				atributosDU_cargados = true;
			}
			rs.close();
		} catch (Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.cargarAtributosUbicacion() "
					+ "\nProcedimiento" + proc_usuario_ubicacion + "' \nCadena de conexión: " + (agrsql == null ? null : agrsql.getCadenaConexion()));
		}

		if (agrsql != null) {
			agrsql.desconecta();
		}
	}

	public String getApellido1() {
		// On the first call this loads the whole profile; later calls return the cached value,
		// which may be null when no user row exists.
		if (atributos_cargados == false) {
			cargarAtributos();
		}
		return apellido1;
	}

	public String getApellido2() {
		if (atributos_cargados == false) {
			cargarAtributos();
		}
		return apellido2;
	}

	/**
	 * Obtiene el atributo adicional indicado por nombreAtributo y rol a través del procedimiento almacenado.
	 * 
	 * @param rol
	 * @param nombreAtributo
	 * @return
	 */
	public ArrayList getAtributoAdicional(Rol rol, String nombreAtributo) {
		// Calls PR_ATRIB_ADIC_USUARIO with the role ID, the user ID and the attribute name. Each
		// row becomes one AtributoAdicional carrying its LONGITUD, NUM_OCU and TOT_OCU values. A
		// null rol throws inside the try, which makes the result null.
		AgroSql agrsql = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		String proc = "{call PR_ATRIB_ADIC_USUARIO(?,?,?,?)}";
		String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
		// This local shadows the nombre field, so reading rows never changes the user's name.
		String nombre = "";
		String valor = "";
		String tipo = "";
		String udt = "";
		ArrayList aAtributos = new ArrayList();
		AtributoAdicional atributoAdicional = null;
		try {
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			cs = agrsql.getCn().prepareCall(proc);
			cs.setString(1, rol.getId());
			cs.setString(2, this.getID());
			cs.setString(3, nombreAtributo);
			cs.setString(4, "S");
			rs = cs.executeQuery();
			while (rs.next()) {
				nombre = rs.getString("NOMBRE");
				valor = rs.getString("VALOR");
				tipo = rs.getString("TIPO");
				udt = rs.getString("UDT");
				int longitud = rs.getInt("LONGITUD");
				int numOcurrencia = rs.getInt("NUM_OCU");
				int totOcurrencias = rs.getInt("TOT_OCU");
				atributoAdicional = new AtributoAdicional(nombre, valor, tipo, udt, longitud, numOcurrencia, totOcurrencias);
				aAtributos.add(atributoAdicional);
			}
			rs.close();
		} catch (SQLException e) {
			// On error the method returns null; an empty list means the call succeeded with no
			// rows.
			aAtributos = null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.getAtributoAdicional() "
					+ "\nProcedimiento almacenado: [" + proc + "]\nCadena de conexi\u00F3n: '"
					+ (agrsql == null ? null : agrsql.getCadenaConexion()) + "'");
		} catch (Exception e) {
			aAtributos = null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.getAtributoAdicional() "
					+ "\nProcedimiento almacenado: [" + proc + "]\nCadena de conexi\u00F3n: '"
					+ (agrsql == null ? null : agrsql.getCadenaConexion()) + "'");
		}
		if (agrsql != null) {
			agrsql.desconecta();
		}
		return aAtributos;
	}

	/**
	 * Obtiene los atributos adicionales particulares del usuario para el rol indicado por rol a través del procedimiento
	 * almacenado.
	 * 
	 * @param rol
	 * @return
	 */
	public ArrayList getAtributosAdicionales(Rol rol) {
		// Identical to getAtributoAdicional except that the third argument is an empty string.
		// Which rows that selects is decided by the procedure.
		AgroSql agrsql = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		String proc = "{call PR_ATRIB_ADIC_USUARIO(?,?,?,?)}";
		String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
		String nombre = "";
		String valor = "";
		String tipo = "";
		String udt = "";
		ArrayList aAtributos = new ArrayList();
		AtributoAdicional atributoAdicional = null;
		try {
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			cs = agrsql.getCn().prepareCall(proc);
			cs.setString(1, rol.getId());
			cs.setString(2, this.getID());
			cs.setString(3, "");
			cs.setString(4, "S");
			rs = cs.executeQuery();
			while (rs.next()) {
				nombre = rs.getString("NOMBRE");
				valor = rs.getString("VALOR");
				tipo = rs.getString("TIPO");
				udt = rs.getString("UDT");
				int longitud = rs.getInt("LONGITUD");
				int numOcurrencia = rs.getInt("NUM_OCU");
				int totOcurrencias = rs.getInt("TOT_OCU");
				atributoAdicional = new AtributoAdicional(nombre, valor, tipo, udt, longitud, numOcurrencia, totOcurrencias);
				aAtributos.add(atributoAdicional);
			}
			rs.close();
		} catch (SQLException e) {
			// Null on failure, as in getAtributoAdicional.
			aAtributos = null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.getAtributosAdicionales() "
					+ "\nProcedimiento almacenado: [" + proc + "]\nCadena de conexi\u00F3n: '"
					+ (agrsql == null ? null : agrsql.getCadenaConexion()) + "'");
		} catch (Exception e) {
			aAtributos = null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.getAtributosAdicionales() "
					+ "\nProcedimiento almacenado: [" + proc + "]\nCadena de conexi\u00F3n: '"
					+ (agrsql == null ? null : agrsql.getCadenaConexion()) + "'");
		}
		if (agrsql != null) {
			agrsql.desconecta();
		}
		return aAtributos;
	}

	/**
	 * @return el auditor del usuario
	 */
	public UsuarioAuditor getAuditor() {
		return auditor;
	}

	public String getContraseña() {
		// Returns the password encrypted with AUX, never the plain text. If encryption fails, the
		// result is the empty string.
		String str_contraseñaEnc = "";
		try {
			Encriptacion enc = new Encriptacion();
			str_contraseñaEnc = enc.encriptar(contraseña, AUX);
		} catch (EncriptacionException e) {
			Depuracion.informarExcepcion(e, "Se ha producir un error al encriptar la contraseña");
		}
		return str_contraseñaEnc;
	}

	public DatosContacto getDatosContacto() {
		// Keeps calling cargarAtributosContacto while no contact row has been found, and returns
		// null in that case.
		if (atributosDC_cargados == false) {
			this.cargarAtributosContacto();
		}
		return datosContacto;
	}

	public DatosUbicacion getDatosUbicacion() {
		// Same retry rule as getDatosContacto, applied to the location data.
		if (atributosDU_cargados == false) {
			this.cargarAtributosUbicacion();
		}
		return datosUbicacion;
	}

	public String getID() {
		return id;
	}

	public String getNifCif() {
		// Triggers the full profile load on first use; NIF_USUARIO is copied as read, so a missing
		// column value gives null.
		if (atributos_cargados == false) {
			this.cargarAtributos();
		}
		return nifCif;
	}

	public String getNombre() {
		if (atributos_cargados == false) {
			this.cargarAtributos();
		}
		return nombre;
	}

	public String getTratamiento() {
		if (atributos_cargados == false) {
			this.cargarAtributos();
		}
		return tratamiento;
	}

	public PeriodoVigencia getPeriodoVigencia() {
		// Null when no user row was found. validarUsuario checks getNombre before calling
		// isEnVigor on this value.
		if (atributos_cargados == false) {
			this.cargarAtributos();
		}
		return periodoVigencia;
	}

	/**
	 * Devuelve un ArrayList con los identificadores de roles globales asignados al usuario indicado. Cada elemento del
	 * ArrayList será un String con el identificador de cada rol asignado
	 * 
	 * @param idUsuario Identificador del usuario
	 * @return
	 */
	public static ArrayList getRoles(String idUsuario) {
		// -------- Inicializaciones -------------------------------------------
		AgroSql agrsql = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		// Static form of getRoles, usable for any user ID without building a Usuario.
		String proc = "{call PR_Roles_Globales_Usuario(?,?)}";
		String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");

		// Returns one entry per row, an empty list for no rows, and null on any exception.
		ArrayList aRoles = new ArrayList<>();
		try {
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			cs = agrsql.getCn().prepareCall(proc);
			cs.setString(1, idUsuario);
			cs.setString(2, "S");
			rs = cs.executeQuery();
			while (rs.next()) {
				aRoles.add(rs.getString("IDROL"));
			}
			rs.close();
		} catch (SQLException e) {
			aRoles = null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.getRoles()() "
					+ "\nProcedimiento almacenado: [" + proc + "]\nCadena de conexi\u00F3n: '"
					+ (agrsql == null ? null : agrsql.getCadenaConexion()) + "'");
		} catch (Exception e) {
			aRoles = null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.getRoles()() "
					+ "\nProcedimiento almacenado: [" + proc + "]\nCadena de conexi\u00F3n: '"
					+ (agrsql == null ? null : agrsql.getCadenaConexion()) + "'");
		}
		if (agrsql != null) {
			agrsql.desconecta();
		}
		return aRoles;
	}

	/**
	 * Obtiene el sistema AS400 relativo al usuario actual.
	   @return el sistema.
	 */
	public Object getSistema() {
		// Encrypts the cached password, decrypts it again with the same key and sets the result on
		// the AS400 object. The return type is Object, so callers cast it, as isAutorizado does.
		String pwUsuarioEncriptada = this.getContraseña();
		try {
			Encriptacion encrip = new Encriptacion();
			// If sistema is null the exception is logged and null is returned.
			this.sistema.setPassword(encrip.desencriptar(pwUsuarioEncriptada, AUX));
		} catch (Exception e) {
			Depuracion.informarExcepcion(e, "Error en " + this.getClass().getName() + ".getSistema()");
		}
		return this.sistema;
	}

	public String getTipoUsuario() {
		// Lazy load, as in the other profile getters.
		if (atributos_cargados == false) {
			this.cargarAtributos();
		}
		return tipoUsuario;
	}

	public Unidad getUnidad() {
		// isInterno depends on this, so it can trigger the profile load.
		if (atributos_cargados == false) {
			this.cargarAtributos();
		}
		return unidad;
	}

	/**
	 * Inicia la variable contraseña para la sesión actual.
	   @return true si la contraseña se habilita correctamente.
	 */
	public boolean habilitarContraseñaSesion() {
		try {
			// Any exception from Sesion.setUsuario is logged with the system and user, and
			// reported as false.
			Sesion.setUsuario(this);
		} catch (Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.habilitarContraseñaSesion() " + "\nSistema: '"
					+ agro.capadatos.Conexion.getSistema() + "' " + "\nUsuario: " + id);
			return false;
		}
		return true;
	}

	/**
	 * Pone a vacío la contraseña del usuario de la sesión.
	    @return true si la contraseña se inhabilita correctamente.
	 */
	public boolean inhabilitarContraseñaSesion() {
		try {
			// Same reporting as habilitarContraseñaSesion: exceptions are logged and yield false.
			Sesion.destruirUsuario();
		} catch (Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.inhabilitarContraseñaSesion() " + "\nSistema: '"
					+ agro.capadatos.Conexion.getSistema() + "' " + "\nUsuario: " + id);
			return false;
		}
		return true;
	}

	private void inicializar(String newID,
			String newContraseña,
			String newNombre,
			String newApellido1,
			String newApellido2) {
		try {
			// Trimming happens before the AS400 object is built, so spaces around the ID or
			// password never reach the host. A null ID or password throws here and the catch logs
			// it, leaving auditor and sistema null.
			id = newID.trim();
			contraseña = newContraseña.trim();
			if (newNombre != null) {
				nombre = newNombre.trim();
			}
			if (newApellido1 != null) {
				apellido1 = newApellido1.trim();
			}
			if (newApellido2 != null) {
				apellido2 = newApellido2.trim();
			}

			// The auditor is created before the AS400 object, so it exists even when that
			// construction later fails in the outer catch.
			auditor = new UsuarioAuditor(this);
			try {
				sistema = new AS400(Conexion.getSistema(), id, contraseña);
			}
			catch (ExtendedIllegalArgumentException e) {
				// When the AS400 constructor rejects the user ID with
				// ExtendedIllegalArgumentException, the object is built with a ten-plus-sign ID
				// instead. validarUsuario recognises that ID and reports an invalid user length.
				sistema = new AS400(Conexion.getSistema(), "++++++++++", contraseña);
			}

		} catch (Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.inicializarUsuario()."
					+ " Usuario: '" + newID + "', Nombre: '" + newNombre
					+ " " + newApellido1 + " " + newApellido2 + "'.");
		}
	}

	/**
	 * Comprueba si el usuario de la sesión está autorizado para una operación.
	 * 
	 * @param operacion
	 * @return boolean. true = Si está autorizado, false = no lo está.
	 */
	public boolean isAutorizado(Operacion operacion) {
		// Returns true only when the host program runs and its packed-decimal output is 0. A
		// failed run, a nonzero code or any exception gives false.
		boolean autorizado = false;
		try {
			// Takes the AS400 object from the session user, not from this instance, so the result
			// depends on whoever Sesion currently holds.
			AS400 sistema = (AS400) Sesion.getUsuario().getSistema();
			// El valor es 3 dado que la lista de parametros es:
			// 1.- Identificador de operación. Formato de caracter
			// 2.- Variable de salida para el código de autorización. Formato
			// numérico
			// 3.- Variable de salida para indicar si el usuario si el usuario
			// no es autorizado. Formato carácter
			ProgramParameter lista[] = new ProgramParameter[3];
			// The operation ID is padded with spaces to 10 characters and converted to host text
			// of length 10.
			lista[0] = new ProgramParameter(new AS400Text(10, sistema).toBytes(Formatos.pad(operacion.getId(), " ", 10, "D")),
					10);
			// A packed decimal with one digit and no decimals takes one byte. It starts at 0, and
			// the program writes its result code into it.
			byte[] byt_aux = new AS400PackedDecimal(1, 0).toBytes(new BigDecimal(0));
			lista[1] = new ProgramParameter(byt_aux, 1);
			// The third parameter starts as "N"; its output is not read afterwards.
			lista[2] = new ProgramParameter(new AS400Text(1, sistema).toBytes("N"), 1);

			// Runs program AUTORIZADO from the library named by the BIB_NSCAOBJ property.
			ProgramCall control = new ProgramCall(sistema,
					new QSYSObjectPathName(DescripcionTrabajo.getPropiedad("BIB_NSCAOBJ"), "AUTORIZADO", "PGM").getPath(),
					lista);
			// run() returning false means the program did not finish correctly. Its host messages
			// are joined without separators and logged, and the method returns false.
			if (!control.run()) {
				String str_AS400Msg = "";
				// El programa no ha funcionado. Mostrar los mensajes del sistema
				AS400Message[] listaMensages = control.getMessageList();
				for (int i = 0; i < listaMensages.length; i++) {
					str_AS400Msg += listaMensages[i].getText();
				}

				Depuracion.informar("El programa " + control.getProgram() + " no ha funcionado correctamente. \n"
						+ "Lista de mensajes del sistema [" + control.getSystem() + "] \n" + str_AS400Msg);
				return autorizado;
			}

			AS400PackedDecimal byt_salida = new AS400PackedDecimal(1, 0);
			// The second parameter's output bytes are decoded back to a BigDecimal; only 0 counts
			// as authorised.
			byte[] salida = lista[1].getOutputData();
			if (((BigDecimal) byt_salida.toObject(salida)).intValue() == 0) {
				autorizado = true;
			}
		} catch (Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.isAutorizado()");
		}
		return autorizado;
	}

	/**
	 * @param usuario
	 * @param operacion
	 * @return
	 */
	public boolean isUsuarioAutorizado(Usuario usuario, Operacion operacion) {
		// Same flow as isAutorizado but calls AUTORIZUSR with a fourth parameter, the given user's
		// ID padded to 10. The check concerns that user while running on the session user's
		// connection.
		boolean autorizado = false;
		try {
			AS400 sistema = (AS400) Sesion.getUsuario().getSistema();
			// El valor es 4 dado que la lista de parametros es:
			// 1.- Identificador de operación. Formato de caracter
			// 2.- Variable de salida para el código de autorización. Formato
			// numérico
			// 3.- Variable de salida para indicar si el usuario si el usuario
			// no es autorizado. Formato carácter
			// 4.- Identificador del usuario. Formato de carácter
			ProgramParameter lista[] = new ProgramParameter[4];
			lista[0] = new ProgramParameter(new AS400Text(10, sistema).toBytes(Formatos.pad(operacion.getId(), " ", 10, "D")),
					10);
			byte[] byt_aux = new AS400PackedDecimal(1, 0).toBytes(new BigDecimal(0));
			lista[1] = new ProgramParameter(byt_aux, 1);
			lista[2] = new ProgramParameter(new AS400Text(1, sistema).toBytes("N"), 1);
			// A null usuario throws inside the try and yields false.
			lista[3] = new ProgramParameter(new AS400Text(10, sistema).toBytes(Formatos.pad(usuario.getID(), " ", 10, "D")),
					10);

			ProgramCall control = new ProgramCall(sistema,
					new QSYSObjectPathName(DescripcionTrabajo.getPropiedad("BIB_NSCAOBJ"), "AUTORIZUSR", "PGM").getPath(),
					lista);
			if (!control.run()) {
				String str_AS400Msg = "";
				// El programa no ha funcionado. Mostrar los mensajes del sistema
				AS400Message[] listaMensages = control.getMessageList();
				for (int i = 0; i < listaMensages.length; i++) {
					str_AS400Msg += listaMensages[i].getText();
				}

				Depuracion.informar("El programa " + control.getProgram() + " no ha funcionado correctamente. \n"
						+ "Lista de mensajes del sistema [" + control.getSystem() + "] \n" + str_AS400Msg);
				return autorizado;
			}
			AS400PackedDecimal byt_salida = new AS400PackedDecimal(1, 0);
			byte[] salida = lista[1].getOutputData();
			if (((BigDecimal) byt_salida.toObject(salida)).intValue() == 0) {
				autorizado = true;
			}
		} catch (Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.isUsuarioAutorizado()");
		}
		return autorizado;
	}

	/**
	 * Comprueba si un Usuario dispone de un Rol concreto
	 * 
	 * @param rol
	 *            Rol con el que se diere comparar
	 * @return boolean true = el usuario tiene el rol <br>
	 *         boolean false = no lo tiene o se ha producido un error
	 */
	public boolean isInRol(Rol rol) {
		// --------- Inicializaciones -----------------------------------------
		AgroSql agrsql = null;
		String tieneRol = "N";
		ResultSet rs = null;
		String str_query = "";
		try {
			String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			// The function is evaluated once against SYSIBM.SYSDUMMY1, a one-row table, with the
			// arguments cast to the USUARIO and ROL types.
			str_query = "SELECT  F_USUARIO_TIENE_ROL(CAST(? AS USUARIO), CAST(? AS ROL)) AS TIENE_ROL FROM SYSIBM.SYSDUMMY1 ";
			PreparedStatement ps = agrsql.getCn().prepareStatement(str_query);
			ps.setString(1, this.id);
			ps.setString(2, rol.getId());
			rs = ps.executeQuery();
			if (rs.next()) {
				// If the function returns null, tieneRol becomes null and equals throws. The catch
				// then logs it and returns false.
				tieneRol = rs.getString("TIENE_ROL");
			}
			rs.close();
			// The method disconnects inside the try because it returns from there; the catch
			// disconnects on the error path.
			agrsql.desconecta();
			// Only the exact value "S" counts as having the role.
			return tieneRol.equals("S");
		} catch (Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.isInRol().");
			if (agrsql != null) {
				agrsql.desconecta();
			}
			return false;
		}
	}

	public boolean isInterno() {
		// May trigger cargarAtributos. A user without a row, or with a failed load, has a null
		// unidad and is not internal.
		Unidad unidadUsuario = this.getUnidad();
		return unidadUsuario != null && unidadUsuario.isInterna();
	}

	public void setAtributos_cargados(boolean newAtributos_cargados) {
		// Setting true stops the profile getters from loading, which keeps values set through
		// setters or constructors. Setting false makes the next getter reload and overwrite them.
		atributos_cargados = newAtributos_cargados;
	}

	/**
	 * Comprueba que el usuario tiene autorizado el acceso al sistema
	 * 
	 * @return Almacena en el campo mensaje del objeto ResultValUsu información acerca del error
	 */
	public ResultValUsu validarUsuario() {
		// This default is returned only by the fully successful path below.
		ResultValUsu retorno = new ResultValUsu(ResultValUsu.USUARIO_CORRECTO, "Usuario y contraseña correctos");
		try {
			// After the host accepts the credentials, the user must also have a profile row
			// (non-null name) and a validity period in force. If the name came from the
			// constructor and no row exists, the null period throws and ends as a general error.
			if (this.sistema.validateSignon()) {
				if (this.getNombre() == null) {
					// This return and the non-vigent return below leave the try early, so they
					// skip the failure log at the end.
					return new ResultValUsu(ResultValUsu.ERROR_GENERAL, "El usuario no existe en el sistema.");
				}
				if (this.getPeriodoVigencia().isEnVigor())
				 {
					return retorno;
				} else {
					return new ResultValUsu(ResultValUsu.ERROR_GENERAL, "El usuario ha dejado de estar vigente.");
				}
			}
			// validateSignon returned false without throwing.
			retorno = new ResultValUsu(ResultValUsu.ERROR_GENERAL, "El sistema no ha validado el usuario y la contraseña.");
		} catch (UnknownHostException e) {
			retorno = new ResultValUsu(ResultValUsu.ERROR_GENERAL, e.getMessage());
		} catch (IOException e) {
			retorno = new ResultValUsu(ResultValUsu.ERROR_GENERAL, e.getMessage());
		} catch (AS400SecurityException e) {
			byte codretorno = ResultValUsu.ERROR_GENERAL;
			// Host return codes are grouped into three result kinds, as the inline comments
			// describe; every other code is a general error.
			switch (e.getReturnCode()) {
				// La contraseña no es correcta.
				case 6:
				case 9:
				case 8:
					codretorno = ResultValUsu.CONTRASEÑA_INCORRECTA;
					break;
				// El usuario ha caducado. Se debe cambiar la contraseña.
				case 7:
					codretorno = ResultValUsu.CONTRASEÑA_CADUCADA;
					break;
				// El usuario ha sido inhabilitado.
				case 31:
				case 28:
				case 32:
					codretorno = ResultValUsu.USUARIO_INCORRECTO;
					break;
				default:
					codretorno = ResultValUsu.ERROR_GENERAL;
					break;
			}
			retorno = new ResultValUsu(codretorno, e.getMessage());
		} catch (ExtendedIllegalStateException e) {
			retorno = new ResultValUsu(ResultValUsu.ERROR_GENERAL, e.getMessage());
		} catch (ExtendedIllegalArgumentException e) {
			// The plus-sign ID is the fallback set in inicializar when the AS400 constructor
			// rejected the real ID.
			if (this.sistema.getUserId().equals("++++++++++")) {
				retorno = new ResultValUsu(ResultValUsu.ERROR_GENERAL, "La longitud del usuario no es válida.");
			} else {
				retorno = new ResultValUsu(ResultValUsu.ERROR_GENERAL, e.getMessage());
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			retorno = new ResultValUsu(ResultValUsu.ERROR_GENERAL, "La longitud de la contraseña no es válida.");
		} catch (Exception e) {
			// Only this branch also logs the exception; the others return the message alone.
			retorno = new ResultValUsu(ResultValUsu.ERROR_GENERAL, e.getMessage());
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Usuario.validarUsuario()."
					+ " Usuario: '" + this.id + "'.");
		} finally {
			// Runs on every path, including the early returns inside the try, so host services
			// opened by the sign-on are disconnected.
			if (this.sistema != null) {
				this.sistema.disconnectAllServices();
			}
		}
		// Reached only by the paths that fall out of the try and catch blocks, so each such failed
		// attempt is logged once with its cause.
		Depuracion.informar("\nagro.scabr.basico.Usuario.validarUsuario(): El usuario '"
				+ id
				+ "' ha intentado sin éxito entrar en el sistema '"
				+ Conexion.getSistema()
				+ "'\nCausa: "
				+ retorno.getMensaje());
		return retorno;
	}

	/**
	 * Devuelve la instancia del objeto que gestiona el atributo extendido
	 * 
	 * @param clave_atributo
	 * @return
	 */
	public Object getAtributoExtendido(int clave_atributo) {
		Object atr_ext = null;
		AgroSql agrsql = null;
		try {
			// On a cache hit the stored value is returned, with the marker turned into null. On a
			// miss the table matching the key is queried and the outcome is cached.
			atr_ext = atributos_ext.get(Integer.toString(clave_atributo));
			if (atr_ext == null) {
				// Faltan datos, ir a buscarlos
				String sql = null;
				ResultSet rs = null;
				PreparedStatement ps = null;
				String bib_sacdat = DescripcionTrabajo.getPropiedad("BIB_SACDAT");
				// Uses the user's credentials when a password is known. The table names below are
				// qualified with the BIB_SACDAT library read above.
				if (contraseña != null && !contraseña.equals("")) {
					agrsql = new AgroSql("", id, contraseña, "");
				} else {
					agrsql = new AgroSql();
				}
				switch (clave_atributo) {
					case ATR_ENTIDAD:
						sql = "SELECT * FROM " + bib_sacdat + ".SAUSUENT WHERE " + "ENTUSU = ?";
						ps = agrsql.getCn().prepareStatement(sql);
						ps.setString(1, this.id);
						rs = ps.executeQuery();
						if (rs.next()) {
							// Only the first row is used; more rows for the same user are ignored.
							atr_ext = rs.getString("ENTCOD"); // El atributo es un String
							atributos_ext.put(Integer.toString(ATR_ENTIDAD), atr_ext);
						} else {
							// No tiene valor para el atributo
							atributos_ext.put(Integer.toString(ATR_ENTIDAD), new AtributoExtendidoSinValor());
						}
						break;
					case ATR_EMPRESA_GESTORA_MER:
						sql = "SELECT * FROM " + bib_sacdat + ".SAUSUMER WHERE " + "MERUSU = ?";
						ps = agrsql.getCn().prepareStatement(sql);
						ps.setString(1, this.id);
						rs = ps.executeQuery();
						if (rs.next()) {
							atr_ext = rs.getString("MERNIF"); // El atributo es un String
							atributos_ext.put(Integer.toString(ATR_EMPRESA_GESTORA_MER), atr_ext);
						} else {
							// No tiene valor para el atributo
							atributos_ext.put(Integer.toString(ATR_EMPRESA_GESTORA_MER), new AtributoExtendidoSinValor());
						}
						break;
					case ATR_PERSONA:
						sql = "SELECT * FROM " + bib_sacdat + ".SAUSUPER WHERE " + "PERUSU = ?";
						ps = agrsql.getCn().prepareStatement(sql);
						ps.setString(1, this.id);
						rs = ps.executeQuery();
						if (rs.next()) {
							// PERCOD is cached as a Long, so callers must cast the Object
							// accordingly.
							atr_ext = new Long(rs.getLong("PERCOD")); // El atributo es un Long
							atributos_ext.put(Integer.toString(ATR_PERSONA), atr_ext);
						} else {
							// No tiene valor para el atributo
							atributos_ext.put(Integer.toString(ATR_PERSONA), new AtributoExtendidoSinValor());
						}
						break;
					case ATR_CODIGO_PERITO:
						sql = "SELECT * FROM " + bib_sacdat + ".SAUSUPERI WHERE " + "PERIUSU = ?";
						ps = agrsql.getCn().prepareStatement(sql);
						ps.setString(1, id);
						rs = ps.executeQuery();
						if (rs.next()) {
							atr_ext = new Long(rs.getLong("PERICOD")); // El atributo es un Long
							// Long.toString(4) gives "4", the same key Integer.toString would
							// produce, so later lookups hit this entry.
							atributos_ext.put(Long.toString(ATR_CODIGO_PERITO), atr_ext);
						} else {
							// No tiene valor para el atributo
							atributos_ext.put(Long.toString(ATR_CODIGO_PERITO), new AtributoExtendidoSinValor());
						}
						break;
					case ATR_CUENTAS_TOMADORES:
						sql = " SELECT BANCCCC, SUCUCCC, DGTOCCC, CUENCCC, CTOMCCC FROM " + bib_sacdat + ".SAUSUCCC "
								+ " WHERE USUACCC = ?";
						ps = agrsql.getCn().prepareStatement(sql);
						ps.setString(1, this.id);
						rs = ps.executeQuery();
						// Vector donde se guardan los registros de cuentas por tomador
						Vector tomadoresCuentas = new Vector();
						while (rs.next()) {
							RegistroCuentaTomador elemento = new RegistroCuentaTomador(rs.getInt("BANCCCC"), rs.getInt("SUCUCCC"),
									rs.getInt("DGTOCCC"), rs.getLong("CUENCCC"), rs.getInt("CTOMCCC"));

							tomadoresCuentas.add(elemento);
						}
						atr_ext = tomadoresCuentas;
						atributos_ext.put(Integer.toString(ATR_CUENTAS_TOMADORES), tomadoresCuentas);
						break;
					// Unknown keys are logged but not cached, so each call logs again, opens a
					// connection and returns null.
					default:
						Depuracion
								.informar("Error en agro.sca.Usuario.getAtributoExtendido(), atributo no reconocido: '"
										+ clave_atributo + "'");
						break;
				}
			} else {
				// The marker is converted to null only on a cache hit; on the first lookup atr_ext
				// is already null when no row exists.
				if (atr_ext.getClass().equals(AtributoExtendidoSinValor.class)) {
					atr_ext = null;
				}
			}
		} catch (Exception e) {
			// On error nothing is cached for the key, so the next call queries again.
			Depuracion.informarExcepcion(e, "Error en agro.sca.Usuario.getAtributoExtendido()");
		}
		if (agrsql != null) {
			agrsql.desconecta();
		}
		return atr_ext;
	}

	/**
	 * @return the ubicacionUsuario
	 */
	public short getUbicacionUsuario() {
		// A stored -1, whether loaded or set, triggers another query.
		if (ubicacionUsuario == -1) {
			cargarUbicacionUsuario();
		}
		return ubicacionUsuario;
	}

	/**
	 * @param ubicacionUsuario the ubicacionUsuario to set
	 */
	public void setUbicacionUsuario(short ubicacionUsuario) {
		// Passing -1 makes the next getUbicacionUsuario call query the table again.
		this.ubicacionUsuario = ubicacionUsuario;
	}

	/**
	 * @return the atributos_ext
	 */
	public Hashtable getAtributos_ext() {
		// Returns the cache table itself, so entries the caller adds or removes change what
		// getAtributoExtendido returns.
		return atributos_ext;
	}

	/**
	 * @param atributos_ext the atributos_ext to set
	 */
	public void setAtributos_ext(Hashtable atributos_ext) {
		// A table without an entry for a key makes the next lookup of that key query the database.
		this.atributos_ext = atributos_ext;
	}


	/**
	 * @return the atributosDC_cargados
	 */
	public boolean isAtributosDC_cargados() {
		return atributosDC_cargados;
	}

	/**
	 * @param atributosDC_cargados the atributosDC_cargados to set
	 */
	public void setAtributosDC_cargados(boolean atributosDC_cargados) {
		// Setting false makes the next getDatosContacto call reload and replace the stored contact
		// data.
		this.atributosDC_cargados = atributosDC_cargados;
	}

	/**
	 * @return the atributosDU_cargados
	 */
	public boolean isAtributosDU_cargados() {
		return atributosDU_cargados;
	}

	/**
	 * @param atributosDU_cargados the atributosDU_cargados to set
	 */
	public void setAtributosDU_cargados(boolean atributosDU_cargados) {
		// Setting false makes the next getDatosUbicacion call reload and replace the stored
		// location data.
		this.atributosDU_cargados = atributosDU_cargados;
	}

	/**
	 * @return the nifCifEmpresaColaboradora
	 */
	public String getNifCifEmpresaColaboradora() {
		// Loaded from NIF_EMPRESA; a null column value gives null.
		if (atributos_cargados == false) {
			this.cargarAtributos();
		}
		return nifCifEmpresaColaboradora;
	}

	/**
	 * @param nifCifEmpresaColaboradora the nifCifEmpresaColaboradora to set
	 */
	public void setNifCifEmpresaColaboradora(String nifCifEmpresaColaboradora) {
		// This setter does not mark the profile as loaded. If atributos_cargados is still false,
		// the next profile getter reloads and overwrites this value when a user row exists.
		this.nifCifEmpresaColaboradora = nifCifEmpresaColaboradora;
	}

	/**
	 * @return the puestoFuncional
	 */
	public PuestoFuncional getPuestoFuncional() {
		if (atributos_cargados == false) {
			this.cargarAtributos();
		}
		return puestoFuncional;
	}

	/**
	 * @param puestoFuncional the puestoFuncional to set
	 */
	public void setPuestoFuncional(PuestoFuncional puestoFuncional) {
		this.puestoFuncional = puestoFuncional;
	}

	/**
	 * @return the atributos_cargados
	 */
	public boolean isAtributos_cargados() {
		return atributos_cargados;
	}

	/**
	 * @param apellido1 the apellido1 to set
	 */
	public void setApellido1(String apellido1) {
		this.apellido1 = apellido1;
	}

	/**
	 * @param apellido2 the apellido2 to set
	 */
	public void setApellido2(String apellido2) {
		this.apellido2 = apellido2;
	}

	/**
	 * @param auditor the auditor to set
	 */
	public void setAuditor(UsuarioAuditor auditor) {
		// Replaces the auditor created in inicializar; the ID-only constructor never creates one,
		// so getAuditor returns null until this is called.
		this.auditor = auditor;
	}

	/**
	 * @param datosContacto the datosContacto to set
	 */
	public void setDatosContacto(DatosContacto datosContacto) {
		this.datosContacto = datosContacto;
	}

	/**
	 * @param datosUbicacion the datosUbicacion to set
	 */
	public void setDatosUbicacion(DatosUbicacion datosUbicacion) {
		this.datosUbicacion = datosUbicacion;
	}

	/**
	 * @param nifCif the nifCif to set
	 */
	public void setNifCif(String nifCif) {
		this.nifCif = nifCif;
	}

	/**
	 * @param nombre the nombre to set
	 */
	public void setNombre(String nombre) {
		// Like the other profile setters, the value survives only if atributos_cargados is already
		// true or no user row is found on the next load.
		this.nombre = nombre;
	}

	/**
	 * @param periodoVigencia the periodoVigencia to set
	 */
	public void setPeriodoVigencia(PeriodoVigencia periodoVigencia) {
		this.periodoVigencia = periodoVigencia;
	}

	/**
	 * @param tipoUsuario the tipoUsuario to set
	 */
	public void setTipoUsuario(String tipoUsuario) {
		this.tipoUsuario = tipoUsuario;
	}

	/**
	 * @param tratamiento the tratamiento to set
	 */
	public void setTratamiento(String tratamiento) {
		this.tratamiento = tratamiento;
	}

	/**
	 * @param unidad the unidad to set
	 */
	public void setUnidad(Unidad unidad) {
		// isInterno reads this value through getUnidad, so it decides the result once the profile
		// counts as loaded.
		this.unidad = unidad;
	}

}
