/*
 * Represents a functional post (puesto funcional) with an id and a description, where the
 * description comes from the PUESTOS_FUNCIONALES table in the library named by the BIB_NSCADAT
 * property. getDescripcion calls cargarAtributos once, on first use, and caches the result.
 * Instances from getPuestosFuncionales arrive with a description but without the loaded flag, so
 * their first getDescripcion still runs the query. getRoles calls one of two stored procedures
 * over the connection from AccesoEspecial.getConexionSystem and wraps each row in a Rol. Failures
 * are reported through Depuracion and never thrown to the caller.
 */
package agro.scabr.basico;

import agro.capadatos.AgroSql;
import agro.depuracion.Depuracion;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;

public class PuestoFuncional implements Serializable{
	private String id;
	private String descripcion; // DESCR_PUESTO_FUNCIONAL
	/**
	 * Becomes true only after a query completes, so a failed load leaves it false and the next
	 * getDescripcion tries again. An id with no row still counts as loaded, and the description
	 * stays as it was.
	 */
	private boolean atributos_cargados = false;
			
	public PuestoFuncional() {
	}
	
	public PuestoFuncional(String newId) {
		id = newId;
	}	
	
	public PuestoFuncional(String newId, String newDescripcion) {
		id = newId;
		descripcion = newDescripcion;
	}
	public void cargarAtributos(){
		AgroSql agrsql = null;
		// For example, a property value of LIB gives "LIB.PUESTOS_FUNCIONALES " as the table name.
		String tablaPuestos = DescripcionTrabajo.getPropiedad("BIB_NSCADAT")+".PUESTOS_FUNCIONALES ";
		// Las comillas simples del identificador se duplican para que no alteren la sentencia
		String str_SQL = "SELECT DESCR_PUESTO_FUNCIONAL " + 
						 "FROM "+tablaPuestos+
						 " WHERE IDENT_PUESTO_FUNCIONAL=CAST('"+String.valueOf(this.id).replace("'", "''")+"' AS PUESTO)" ;
		// String.valueOf turns a null id into the text null, so a post built with no id queries
		// for that literal. A quote inside the id is doubled, so A'B becomes the literal 'A''B'.
		try {
			agrsql = new AgroSql();
			ResultSet rs = agrsql.sqlConsulta(str_SQL);
			
			// Only the first matching row is read. With no match, the description keeps any value
			// passed to the constructor.
			if (rs.next()){
				this.descripcion=rs.getString("DESCR_PUESTO_FUNCIONAL");	
			}
			// Disconnecting and returning here means the disconnect after the catch blocks runs
			// only when an exception was caught.
			agrsql.desconecta();
			atributos_cargados = true;
			return;
		}
		catch(SQLWarning e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.PuestoFuncional.cargarAtributos() " +
											"\nSentencia SQL: '"+str_SQL+"' "+
											"\nCadena de conexión: "+(agrsql == null ? null : agrsql.getCadenaConexion())
											);
		}	
		catch(SQLException e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.PuestoFuncional.cargarAtributos() " +
											"\nSentencia SQL: '"+str_SQL+"' "+
											"\nCadena de conexión: "+(agrsql == null ? null : agrsql.getCadenaConexion())
											);
		}	
		catch(Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.PuestoFuncional.cargarAtributos() " +
											"\nSentencia SQL: '"+str_SQL+"' "+
											"\nCadena de conexión: "+(agrsql == null ? null : agrsql.getCadenaConexion())
											);
		}
		// agrsql is still null if the AgroSql constructor itself failed, and then there is nothing
		// to close.
		if (agrsql != null) agrsql.desconecta();
	}
	
	public String getDescripcion() {
		if (!atributos_cargados) {
			cargarAtributos();
		}
		return this.descripcion;
	}
	
	public String getId() {
		return this.id;
	}
	
	/**
	 * Returns a raw list of PuestoFuncional built from every row. On failure it returns the rows
	 * read so far, possibly none, and never null.
	 */
	public static ArrayList getPuestosFuncionales(){
		ArrayList aPuestos = new ArrayList();
		String tablaPuestos = DescripcionTrabajo.getPropiedad("BIB_NSCADAT")+".PUESTOS_FUNCIONALES ";
		String sql = "SELECT * FROM "+tablaPuestos;
		AgroSql agrsql = null;
		try{
			agrsql = new AgroSql();
			ResultSet rs = agrsql.sqlConsulta(sql);
			while (rs.next()) {
				aPuestos.add(new PuestoFuncional(rs.getString("IDENT_PUESTO_FUNCIONAL"),rs.getString("DESCR_PUESTO_FUNCIONAL")));
			}
			rs.close();
		}	
		catch(Exception e) {
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.PuestoFuncional.getPuestosFuncionales()");
		}
		if (agrsql != null) agrsql.desconecta();
		return aPuestos;		
	}
	
	/**
	 * soloDirectos picks the direct-roles procedure over the global one. Each row becomes a Rol
	 * with IDROL as id and DESCR as description. The method returns null on failure and an empty
	 * list when the post has no roles.
	 */
	public ArrayList getRoles(boolean soloDirectos){
		AgroSql agrsql = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		String proc = "";
		if (soloDirectos) {
			proc = "{call PR_Roles_Directos_Puesto(?,?)}";
		}
		else {
			proc = "{call PR_Roles_Globales_Puesto(?,?)}";
		}
		String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
		ArrayList aRoles = new ArrayList();
		Rol rol = null;
		try {
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
			cs = agrsql.getCn().prepareCall(proc);
			cs.setString(1,this.getId());
			cs.setString(2,"S");
			rs = cs.executeQuery();
			while (rs.next()) {
				rol = new Rol(rs.getString("IDROL"));
				rol.setDescripcion(rs.getString("DESCR"));
				aRoles.add(rol);
			}
			rs.close();
		} 
		catch(SQLException e) {
			aRoles=null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.PuestoFuncional.getRoles() " +
											"\nProcedimiento almacenado: ["+proc+"]" +
											"\nCadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'"
										);
		} 
		catch(Exception e) {
			aRoles=null;
			Depuracion.informarExcepcion(e, "Error en agro.scabr.basico.PuestoFuncional.getRoles() " +
											"\nProcedimiento almacenado: ["+proc+"]" +
											"\nCadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'"
										);
		}
		// Runs on success and on failure alike, because the try block does not close the
		// connection itself.
		if (agrsql != null) agrsql.desconecta();
		return aRoles;
	}
}
