package agro.scabr.basico;

/**
 *
 *  Esta clase permite tener el id de usuario y su contaseña.
 *
 */
public class UsuarioConectado implements java.io.Serializable, agro.comun.UsuarioConectado
{
  private String id;
 
  private String contraseña;
 
  public String getId()
  {
	return id;
  }
  
  /**
   * Leaves id and contraseña null, and this class has no setters to fill them.
   */
  public UsuarioConectado()
  {
	  
  }
  
  public UsuarioConectado(String newId, String newContraseña)
  {
    id = newId;    
    contraseña = newContraseña;
  }
  
  public String getContraseña()
  {
	return contraseña;
  }
  
}
