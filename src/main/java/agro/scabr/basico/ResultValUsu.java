/*
 * Carries a user-validation code taken from the constants below, a message, and a separate integer
 * err that only setErr fills.
 */
package agro.scabr.basico;

public class ResultValUsu {
	private byte codigo;
	private String mensaje;
	private int err;
	
	public static final byte USUARIO_CORRECTO=0;
	public static final byte ERROR_GENERAL=1;
	public static final byte USUARIO_INCORRECTO=2;
	public static final byte CONTRASEÑA_INCORRECTA=3;
	public static final byte CONTRASEÑA_CADUCADA=4;
	
	/**
	 * Leaves codigo at 0, which equals USUARIO_CORRECTO, and mensaje null.
	 */
	public ResultValUsu(){}
	
	public ResultValUsu(byte newCodigo, String newMensaje){
		codigo=newCodigo;
		mensaje=newMensaje;
	}
	
	public byte getCodigo(){
		return this.codigo;
	}	
	
	public int getErr(){
		return err;
	}
	
	public String getMensaje(){
		return this.mensaje;
	}	
	
	public void setErr(int newErr){
		err=newErr;
	}
}
