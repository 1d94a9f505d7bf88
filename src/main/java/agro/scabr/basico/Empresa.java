/*
 * Represents a company identified by its NifCif and loads its business name and contact data in
 * one query over EMPRESAS joined to DATOS_CONTACTO_EMPRESAS_SERVICIOS. Nothing loads until
 * cargarAtributos is called, and the getters never trigger it, so they return null before that
 * call.
 */
package agro.scabr.basico;

import agro.capadatos.AgroSql;
import agro.codigos.NifCif;
import agro.depuracion.Depuracion;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;

public class Empresa {
	private NifCif cif;
	private String razonSocial;
	private DatosContacto datosContacto;	
	private boolean atributos_cargados=false;
	
	public Empresa() {
			
	}
	
	public Empresa(NifCif newCif) {
		cif = newCif;
	}
	
	/**
	 * Uses only the first matching row; cif must be non-null, because its toString runs before the
	 * try block and a NullPointerException there is not caught.
	 */
	public void cargarAtributos() {
		AgroSql agrsql = null;
		StringBuffer sql = new StringBuffer("SELECT RAZON_SOCIAL_EMPRESA, ");
		sql.
		append("NUMERO_TELEFONO, EXTENSION_TELEFONICA, TELEFONO_MOVIL, NUMERO_FAX, CUENTA_CORREO, PERSONA_CONTACTO, CARGO_PERSONA_CONTACTO ").
		append("FROM EMPRESAS ").
		append("LEFT JOIN DATOS_CONTACTO_EMPRESAS_SERVICIOS ON ").
		append("EMPRESAS.NIF_EMPRESA=DATOS_CONTACTO_EMPRESAS_SERVICIOS.NIF_EMPRESA ").
		append("WHERE EMPRESAS.NIF_EMPRESA=CAST('").
		append(cif.toString().replace("'", "''")).append("' AS CIF)");	
		
		try	{
			agrsql = new AgroSql(DescripcionTrabajo.getPropiedad(DescripcionTrabajo.BIB_NSCADAT));
			ResultSet rs = agrsql.sqlConsulta(sql.toString());
			
			// When no row matches, razonSocial and datosContacto keep their previous values, yet
			// the load is still marked done.
			if (rs.next()) {
				razonSocial = rs.getString("RAZON_SOCIAL_EMPRESA");
				datosContacto = new DatosContacto();
				datosContacto.setTelefono(rs.getString("NUMERO_TELEFONO"));
				datosContacto.setExtension(rs.getString("EXTENSION_TELEFONICA"));
				datosContacto.setMovil(rs.getString("TELEFONO_MOVIL"));
				datosContacto.setFax(rs.getString("NUMERO_FAX"));
				datosContacto.setEmail(rs.getString("CUENTA_CORREO"));
				datosContacto.setDescriptivo(rs.getString("PERSONA_CONTACTO"));
				datosContacto.setCargo(rs.getString("CARGO_PERSONA_CONTACTO"));
			}
			
			// The success path disconnects and returns here, so the disconnect after the catch
			// blocks runs only after an error.
			agrsql.desconecta();
			atributos_cargados = true;
			return;
		}
		catch (SQLWarning e) { 
			Depuracion.informarExcepcion(e,"Error en agro.scabr.basico.Empresa.cargarAtributos(). \nSentencia SQL: '" + sql + "' \n" +
					"Cadena de conexión: " + (agrsql == null ? null : agrsql.getCadenaConexion()));
		}
		catch (SQLException e) { 
			Depuracion.informarExcepcion(e,"Error en agro.scabr.basico.Empresa.cargarAtributos(). \nSentencia SQL: '" + sql + "' \n" +
					"Cadena de conexión: " + (agrsql == null ? null : agrsql.getCadenaConexion()));
		}
		catch(Exception e) {
			Depuracion.informarExcepcion(e,"Error en agro.scabr.basico.Empresa.cargarAtributos(). \nSentencia SQL: '" + sql + "' \n" +
					"Cadena de conexión: " + (agrsql == null ? null : agrsql.getCadenaConexion()));
		}
		// Reached only after an exception, so the connection is released on failure as well.
		if (agrsql != null) agrsql.desconecta();
	}

	public NifCif getCif() {
		return cif;
	}
	
	public DatosContacto getDatosContacto() {
		return datosContacto;
	}
	
	public String getRazonSocial() {
		return razonSocial;
	}
}
