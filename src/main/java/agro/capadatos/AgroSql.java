package agro.capadatos;

import agro.depuracion.Depuracion;
import agro.scabr.basico.DescripcionTrabajo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Conexión JDBC con el sistema. Las bibliotecas indicadas (separadas por comas) forman la lista
 * de bibliotecas de la conexión: la primera es el esquema por defecto.
 * Si la conexión no se puede abrir, el error se informa y getCn() devuelve null.
 */
public class AgroSql {

	/**
	 * Null after a failed connection and after desconecta(), so callers must check getCn() before
	 * use.
	 */
	private Connection cn;
	private String cadenaConexion;

	/** Conexión con el usuario y la lista de bibliotecas de la descripción de trabajo. */
	public AgroSql() {
		this(DescripcionTrabajo.getPropiedad(Conexion.BIBLIOTECAS));
	}

	/** Conexión con el usuario de la descripción de trabajo y las bibliotecas indicadas. */
	public AgroSql(String bibliotecas) {
		// The empty system name picks the default system, the same as null.
		this("", DescripcionTrabajo.getUSR_ID(), DescripcionTrabajo.getUSR_PASSWORD(), bibliotecas);
	}

	/**
	 * Conexión del origen de datos cuyo nombre de recurso se indica: el valor del recurso en la
	 * descripción de trabajo son sus bibliotecas.
	 * @param sistema sistema; null o vacío es el sistema por defecto
	 */
	public AgroSql(String sistema, String recursoDataSource) {
		this(sistema, DescripcionTrabajo.getUSR_ID(), DescripcionTrabajo.getUSR_PASSWORD(),
				DescripcionTrabajo.getPropiedad(recursoDataSource));
	}

	/**
	 * Conexión con el perfil de usuario indicado.
	 * @param sistema sistema; null o vacío es el sistema por defecto
	 */
	public AgroSql(String sistema, String usuario, String contraseña, String bibliotecas) {
		String url = Conexion.getUrl(sistema);
		// Built before connecting so that the error report can show it. It holds the user and
		// libraries but never the password.
		cadenaConexion = url + ";user=" + usuario + ";libraries=" + bibliotecas;
		try {
			cn = DriverManager.getConnection(url, usuario, contraseña);
			if (bibliotecas != null && !bibliotecas.trim().equals("")) {
				// Any run of spaces and commas becomes one comma, so " LIB1 ,  LIB2 LIB3" gives
				// "LIB1,LIB2,LIB3". Trimming first keeps the first element from being empty.
				String lista = bibliotecas.trim().replaceAll("[\\s,]+", ",");
				// The first library in the list is the default schema for unqualified names.
				cn.setSchema(lista.split(",")[0]);
				try (Statement st = cn.createStatement()) {
					// The whole list, in order, becomes the search path.
					st.execute("SET SCHEMA_SEARCH_PATH " + lista);
				}
			}
		} catch (SQLException e) {
			Depuracion.informarExcepcion(e, "Error en agro.capadatos.AgroSql: no se ha podido conectar. "
					+ "\nCadena de conexión: " + cadenaConexion);
			// No exception leaves the constructor. A partly opened connection is closed and cn
			// stays null.
			desconecta();
		}
	}

	public Connection getCn() {
		return cn;
	}

	public String getCadenaConexion() {
		return cadenaConexion;
	}

	/**
	 * Needs an open connection. After a failed connection or desconecta(), cn is null and this
	 * throws NullPointerException.
	 */
	public ResultSet sqlConsulta(String sql) throws SQLException {
		Statement st = cn.createStatement();
		// La sentencia se cierra al cerrar el ResultSet que devuelve
		st.closeOnCompletion();
		return st.executeQuery(sql);
	}

	/**
	 * Can be called more than once. A close error is only reported, and cn is cleared either way.
	 */
	public void desconecta() {
		try {
			if (cn != null) {
				cn.close();
			}
		} catch (SQLException e) {
			Depuracion.informarExcepcion(e, "Error en agro.capadatos.AgroSql.desconecta()");
		}
		cn = null;
	}
}
