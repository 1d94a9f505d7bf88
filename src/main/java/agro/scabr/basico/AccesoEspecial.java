/*
 * Hands out AgroSql connections built from the data source named by the RECURSO_DATASOURCE_ACCESO
 * property, which is read through DescripcionTrabajo on every call.
 */
package agro.scabr.basico;

import agro.capadatos.AgroSql;

public final class AccesoEspecial {
	
	private static AgroSql getConexion(String bibliotecas,String denominacion)
	{
		AgroSql agrSql = new AgroSql(null,DescripcionTrabajo.getPropiedad(DescripcionTrabajo.RECURSO_DATASOURCE_ACCESO));
		return agrSql;
		
	}
	
	public static AgroSql getConexionSQL(String bibliotecas)
	{			
		return getConexion(bibliotecas,";naming=sql;");
	}

	public static AgroSql getConexionSystem(String bibliotecas)
	{					
		return getConexion(bibliotecas,";naming=system;");
	}
	
}
