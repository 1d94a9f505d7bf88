/*
 * Models a role with a parent role, where descriptions come from the ROLES table and related data
 * comes from stored procedures. cargarAtributos fills the parent and both descriptions for one id.
 * cargarNodos reads every role as a Nodo entry. getDescendientes, getOperaciones,
 * getTablasAtributosAdicionales and getNombresAtributosAdicionales each pass the role id to a
 * procedure over the AccesoEspecial system connection. Getters return fields as they stand, so
 * descriptions stay null until a constructor, a setter or cargarAtributos supplies them. Each
 * database method closes any connection it opened and reports errors through Depuracion instead of
 * throwing.
 */
package agro.scabr.basico;

import agro.capadatos.AgroSql;
import agro.depuracion.Depuracion;
import agro.estructuras.Nodo;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;

public class Rol {
	private String id;
	/**
	 * Usually a Rol holding only the parent's id, so the parent's own descriptions stay unset
	 * unless loaded separately.
	 */
	private Rol rolPadre;
	private String descripcion;
	private String descripcionAmpliada;
	private boolean atributos_cargados = false;
			
	public Rol() {}
	
	public Rol(String newId) {
		id = newId;
	}
	
	public Rol(String newId, Rol newRolPadre) {
		id = newId;
		rolPadre = newRolPadre;
	}
		
	public Rol(String newId, Rol newRolPadre, String newDescripcion) {
		id = newId;
		rolPadre = newRolPadre;
		descripcion = newDescripcion;
	}
	
	/**
	 * Reads the single row for this id. With no row, the fields keep their values, yet the flag
	 * below is still set.
	 */
	public void cargarAtributos(){
		AgroSql agrsql = null;
		StringBuffer sql = new StringBuffer("SELECT IDENT_ROL_PADRE, DESCR_ROL, DESCR_AM_ROL ");
		// Las comillas simples del identificador se duplican para que no alteren la sentencia
		sql.append("FROM ROLES ").append("WHERE IDENT_ROL=CAST('"+String.valueOf(this.id).replace("'", "''")+"' AS ROL)");
		try {
			agrsql = new AgroSql(DescripcionTrabajo.getPropiedad("BIB_NSCADAT"));
			ResultSet rs = agrsql.sqlConsulta(sql.toString());
			if (rs.next()){
				// The parent is always replaced by a new Rol. A null IDENT_ROL_PADRE therefore
				// gives a parent whose id is null, not a null parent.
				this.rolPadre = new Rol(rs.getString("IDENT_ROL_PADRE")); 
				this.descripcion=rs.getString("DESCR_ROL");
				this.descripcionAmpliada=rs.getString("DESCR_AM_ROL");	
			}
			rs.close();
			atributos_cargados = true;
		}
		catch(SQLWarning e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Rol.cargarAtributos() " +
											"\nSentencia SQL: '"+sql+"' "+
											"\nCadena de conexión: "+(agrsql == null ? null : agrsql.getCadenaConexion())
											);
		}	
		catch(SQLException e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Rol.cargarAtributos() " +
											"\nSentencia SQL: '"+sql+"' "+
											"\nCadena de conexión: "+(agrsql == null ? null : agrsql.getCadenaConexion())
											);
		}	
		catch(Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Rol.cargarAtributos() " +
											"\nSentencia SQL: '"+sql+"' "+
											"\nCadena de conexión: "+(agrsql == null ? null : agrsql.getCadenaConexion())
											);
		}
		// Runs on both paths, since the try block never closes the connection.
		if (agrsql != null) agrsql.desconecta();
	}
	
	/**
	 * Returns every role ordered by DESCR_ROL. Each entry gets a fresh Nodo holding only its
	 * parent id, so entries are not linked to one another here. On failure it returns whatever was
	 * read before the error.
	 */
	public static ArrayList cargarNodos(){
		ArrayList aNodos = new ArrayList();
		String tablaRoles = DescripcionTrabajo.getPropiedad("BIB_NSCADAT")+".ROLES";
		String sql = "SELECT IDENT_ROL, IDENT_ROL_PADRE, DESCR_ROL "+
		             "FROM "+tablaRoles+" ORDER BY DESCR_ROL" ;
		AgroSql agrsql = null;
		try{
			agrsql = new AgroSql(DescripcionTrabajo.getPropiedad("BIB_NSCADAT"));
			ResultSet rs = agrsql.sqlConsulta(sql);

			String idPadre=null;
			while (rs.next()){
				String id = rs.getString("IDENT_ROL");
				idPadre = rs.getString("IDENT_ROL_PADRE");
				aNodos.add(new Nodo(id, new Nodo(idPadre), rs.getString("DESCR_ROL"), "", true));
			}
			rs.close();
		}	
		catch(Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Rol.cargarNodos()");
		}
		if (agrsql != null) agrsql.desconecta();
		return aNodos;
	}

	/**
	 * Each row becomes a Rol with IDROL as id, a parent Rol holding only IDRP, and DESCR as
	 * description. The method returns null on failure and an empty list when there are no
	 * descendants.
	 */
	public ArrayList getDescendientes(){
		AgroSql agrsql = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		String proc = "{call PR_Roles_Descendientes_Rol(?,?)}";
		String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
		ArrayList aRoles = new ArrayList();
		try {
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			cs = agrsql.getCn().prepareCall(proc);
			cs.setString(1,this.getId());
			cs.setString(2,"S");
			rs = cs.executeQuery();
			while (rs.next()) {
				aRoles.add(new Rol(rs.getString("IDROL"), new Rol(rs.getString("IDRP")), rs.getString("DESCR")));
			}
			rs.close();
		} 
		catch(SQLException e) {
			aRoles=null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Rol.getDescendientes() " +
											"\nProcedimiento almacenado: ["+proc+"]" +
											"\nCadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'"
										);
		} 
		catch(Exception e) {
			aRoles=null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Rol.getDescendientes() " +
											"\nProcedimiento almacenado: ["+proc+"]" +
											"\nCadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'"
										);
		}
		if (agrsql != null) agrsql.desconecta();
		return aRoles;
	}
	
	public String getDescripcion() {
		return descripcion;
	}
	
	public String getDescripcionAmpliada() {
		return descripcionAmpliada;
	}
	
	public String getId() {
		return id;
	}
	
	/**
	 * Passes the role id, two empty strings and "S". Each row becomes an AtributoAdicional. getInt
	 * yields 0 for a null LONGITUD. The method returns null on failure.
	 */
	public ArrayList getNombresAtributosAdicionales(){
		AgroSql agrsql = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		String proc = "{call PR_ATRIB_ADIC_UNIDAD(?,?,?,?)}";
		String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
		String nombre="";
		String tipo="";
		String udt="";
		ArrayList aAtributos=new ArrayList();
		AtributoAdicional atributoAdicional=null;
		try {
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			cs = agrsql.getCn().prepareCall(proc);
			cs.setString(1,this.getId());
			cs.setString(2,"");
			cs.setString(3,"");
			cs.setString(4, "S");
			rs = cs.executeQuery();
			while (rs.next()) {
				nombre=rs.getString("NOMBRE");
				tipo=rs.getString("TIPO");
				udt=rs.getString("UDT");
				int longitud=rs.getInt("LONGITUD");
				atributoAdicional=new AtributoAdicional(nombre,tipo,udt,longitud);
				aAtributos.add(atributoAdicional);
			}
			rs.close();
		} 
		catch(SQLException e) {
			aAtributos=null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Rol.getNombresAtributosAdicionales() " +
											"\nProcedimiento almacenado: ["+proc+"]" +
											"\nCadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'"
										);
		} 
		catch(Exception e) {
			aAtributos=null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Rol.getNombresAtributosAdicionales() " +
											"\nProcedimiento almacenado: ["+proc+"]" +
											"\nCadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'"
										);
		}
		if (agrsql != null) agrsql.desconecta();
		return aAtributos;
	}
	
	/**
	 * Each row becomes an Operacion from IDOP and DESCO, with a TipoOperacion built from the TIPO
	 * column. The method returns null on failure.
	 */
	public ArrayList getOperaciones(){	
		AgroSql agrsql = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		String proc = "{call PR_Operaciones_Vigentes_Rol(?,?)}";
		String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
		ArrayList aOperaciones = new ArrayList();
		Operacion operacion = null;
		try {
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			cs = agrsql.getCn().prepareCall(proc);
			cs.setString(1,this.getId());
			cs.setString(2,"S");
			rs = cs.executeQuery();
			while (rs.next()) {
				operacion = new Operacion(rs.getString("IDOP"), rs.getString("DESCO"));
				operacion.setTipoOperacion(new TipoOperacion(rs.getString("TIPO")) );
				aOperaciones.add(operacion);
			}
			rs.close();
		} 
		catch(SQLException e) {
			aOperaciones=null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Rol.getOperaciones() " +
											"\nProcedimiento almacenado: ["+proc+"]" +
											"\nCadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'"
										);
		} 
		catch(Exception e) {
			aOperaciones=null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Rol.getOperaciones() " +
											"\nProcedimiento almacenado: ["+proc+"]" +
											"\nCadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'"
										);
		}
		if (agrsql != null) agrsql.desconecta();
		return aOperaciones;
	}
	
	public Rol getPadre() {
		return this.rolPadre;
	}
	
	/**
	 * Collects the NOMBRE_TABLA value of each row as a plain string. The method returns null on
	 * failure.
	 */
	public ArrayList getTablasAtributosAdicionales(){
		AgroSql agrsql = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		String proc = "{call PR_TABLAS_ATR_ADIC_ROL(?,?)}";
		String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
		ArrayList aTablas = new ArrayList();
		try {
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			cs = agrsql.getCn().prepareCall(proc);
			cs.setString(1,this.getId());
			cs.setString(2,"S");
			rs = cs.executeQuery();
			while (rs.next()) {
				aTablas.add(rs.getString("NOMBRE_TABLA"));
			}
			rs.close();
		} 
		catch(SQLException e) {
			aTablas=null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Rol.getTablasAtributosAdicionales() " +
											"\nProcedimiento almacenado: ["+proc+"]" +
											"\nCadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'"
										);
		} 
		catch(Exception e) {
			aTablas=null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Rol.getTablasAtributosAdicionales() " +
											"\nProcedimiento almacenado: ["+proc+"]" +
											"\nCadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'"
										);
		}
		if (agrsql != null) agrsql.desconecta();
		return aTablas;
	}
	
	/**
	 * Evaluates F_TIENE_ATRIBUTO_ADIC_ROL once by selecting from the one-row SYSIBM.SYSDUMMY1
	 * table. The result is true only when the function returns exactly S. An attribute named A'B
	 * is sent as CAST('A''B' AS NOMCAMPO).
	 */
	public boolean isInAtributosAdicionales(AtributoAdicional atributoAdicional){
		AgroSql agrsql = null;
		String ret="N";
		ResultSet rs = null;
		String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
		try {
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			// Las comillas simples de los literales se duplican para que no alteren la sentencia
			StringBuffer sentencia = 
				new StringBuffer("SELECT F_TIENE_ATRIBUTO_ADIC_ROL(");
			sentencia.append("CAST('"+String.valueOf(this.id).replace("'", "''")+"' AS ROL), CAST('");
			sentencia.append(String.valueOf(atributoAdicional.getNombre()).replace("'", "''")+"' AS NOMCAMPO)) AS TIENE_ATRIBUTO ");
			sentencia.append("FROM SYSIBM.SYSDUMMY1 ");
			rs = agrsql.sqlConsulta(sentencia.toString());
			// With no row, ret stays N and the method answers false.
			if (rs.next()) ret = rs.getString("TIENE_ATRIBUTO");
			rs.close();
			agrsql.desconecta();
			return ret.equals("S")?true:false;
		}
		catch(Exception e) {
			// Any exception gives false, including the one thrown when atributoAdicional is null,
			// so false can also mean the check failed.
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.Rol.isInAtributosAdicionales().");
			if (agrsql != null) agrsql.desconecta();
			return false;
		}
	}
	
	public void setDescripcion(String newDescripcion) {
		descripcion = newDescripcion;
	}
	
	public void setDescripcionAmpliada(String newDescripcionAmpliada) {
		descripcionAmpliada = newDescripcionAmpliada;
	}
}
