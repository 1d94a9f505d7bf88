/*
 * Plain holder for one account record of a tomador: banco, sucursal, digito, cuenta and the
 * tomador id. cuenta and idTomador have no setters, so they stay fixed after construction.
 */
package agro.scabr.basico;

public class RegistroCuentaTomador {
	private long cuenta;
	private int idTomador;
	private int banco;		
	private int sucursal;
	private int digito;

	public RegistroCuentaTomador(int newBanco, int newSucursal, int newDigito, long newCuenta, int newIdTomador){
		this.banco=newBanco;
		this.sucursal=newSucursal;
		this.digito=newDigito;
		this.cuenta=newCuenta;
		this.idTomador=newIdTomador;
	}

	public int getBanco() {
		return banco;
	}
	public long getCuenta() {
		return cuenta;
	}
	public int getDigito() {
		return digito;
	}
	public int getSucursal() {
		return sucursal;
	}
	
	public int getTomador(){
		return idTomador;
	}
	
	public void setBanco(int newBanco) {
		banco=newBanco;
	}
	
	public void setDigito(int newDigito) {
		digito=newDigito;
	}
	
	public void setSucursal(int newSucursal) {
		sucursal=newSucursal;
	}
}
