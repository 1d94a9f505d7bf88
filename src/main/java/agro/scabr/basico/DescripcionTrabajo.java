/*
 * Reads settings by key from a properties file named after this class, first from the directory
 * given by the agro.entorno system property and then, if the key is still missing, from the
 * classpath. The constants are the keys callers pass to getPropiedad. The file is reopened and
 * parsed on every call, and nothing is cached.
 */
package agro.scabr.basico;

import agro.depuracion.Depuracion;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class DescripcionTrabajo {

	public static final String BIB_SACDAT = "BIB_SACDAT";
	public static final String BIB_NSCADAT = "BIB_NSCADAT";
	public static final String BIB_NSCAOBJ = "BIB_NSCAOBJ";
	public static final String USR_ID="USR_ID";
	public static final String USR_PASSWORD="USR_PASSWORD";
	public static final String PATH_ACCESO_ESPECIAL="PATH_ACCESO_ESPECIAL";
	public static final String RECURSO_DATASOURCE_ACCESO = "RECURSO_DATASOURCE_ACCESO";
	public static final String RECURSO_DATASOURCE_CLUSTER = "RECURSO_DATASOURCE_CLUSTER";	
	public static final String BIB_SESIONES = "BIB_SESIONES";
	public static final String PALABRA_ENCRIPTACION_SESION = "PALABRA_ENCRIPTACION_SESION";
	public static final String ALGORITMO_ENCRIPTACION = "ALGORITMO_ENCRIPTACION";
	public static final String TIEMPO_SEGUNDOS_TOKEN_SESION = "TIEMPO_SEGUNDOS_TOKEN_SESION";
	
	private DescripcionTrabajo() {
		
	}
	
	public static String getPropiedad(String propiedad)
	{
		String valorPropiedad=null;
		InputStream is=null;
		Properties propiedadesAux=new Properties();
		
		Class clase=DescripcionTrabajo.class;
		
		try
		{
			// The path mirrors the package: with agro.entorno set to /env it is
			// /env/agro/scabr/basico/DescripcionTrabajo.properties; if the property is unset, the
			// prefix becomes the text null.
			is=new FileInputStream(new File(System.getProperty("agro.entorno")+"/"+clase.getName().replace('.','/')+".properties"));
			propiedadesAux.load(is);
			is.close();
			// A key absent from the file leaves this null, which triggers the classpath lookup
			// below.
			valorPropiedad=propiedadesAux.getProperty(propiedad);
		} 
		catch (Exception e) 
		{
			// No hacer nada
		}
		
		// Si no se encuentra en el fichero del entorno, se busca en el classpath
		if(valorPropiedad == null) {
			try {
				// A relative resource name resolves against this class's own package, so this
				// loads DescripcionTrabajo.properties beside the class; a missing resource gives
				// null and is skipped.
				is=clase.getResourceAsStream(clase.getName().substring(clase.getName().lastIndexOf(".")+1)+".properties");
				
				if(is != null) {
					propiedadesAux.load(is);
					is.close();
					valorPropiedad=propiedadesAux.getProperty(propiedad);
				}
			} catch(IOException e) {
				Depuracion.informarExcepcion(e,DescripcionTrabajo.class.getName());
			}
		}		
		
		// Null when neither source holds the key.
		return valorPropiedad;
	}
	
	public static String getUSR_ID()
	{
		return getPropiedad(USR_ID);		
	}
	
	public static String getUSR_PASSWORD()
	{
		return getPropiedad(USR_PASSWORD);				
	}	
}
