/*
 * Logs a user's entry into and exit from the application through the debug reporter, keeping the
 * entry URL so that an exit is logged only after an entry has been recorded.
 */
package agro.scabr.basico;

public class UsuarioAuditor implements java.io.Serializable
{
	private String url;
	private Usuario usuario;
	
	public UsuarioAuditor(Usuario newUsuario)
	{
		usuario = newUsuario;
	}
	
	public void auditarEntradaAplicacion(String newURL)
	{		
		url = newURL;
		// The session password is enabled only for the log call and is disabled again right after
		// it.
		usuario.habilitarContraseñaSesion();
		agro.depuracion.Depuracion.informar("Clase agro.scabr.basico.UsuarioAuditor" +
				".auditarEntradaAplicacion(). El usuario '" + usuario.getID() + 
				"' ha entrado en la aplicación con URL: [" + url + "]");
		usuario.inhabilitarContraseñaSesion();
	}
	
	public String auditarSalidaAplicacion()
	{
		if (url != null)
		{
			usuario.habilitarContraseñaSesion();
			agro.depuracion.Depuracion.informar("Clase agro.scabr.basico.UsuarioAuditor" +
					".auditarSalidaAplicacion(). El usuario '" + usuario.getID() + 
					"' ha abandonado la aplicación con URL: [" + url + "]");
			usuario.inhabilitarContraseñaSesion();
			// Clearing the URL makes a repeated exit call log nothing and return null.
			url = null;
		}
		return url;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	public Usuario getUsuario()
	{
		return usuario;
	}
}
