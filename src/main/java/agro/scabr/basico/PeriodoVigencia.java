/*
 * Holds a validity window as a start calendar and an optional expiry calendar, and formats them
 * through Fechas. isEnVigor compares both with the current time: the period is in force once the
 * start is not in the future and, when an expiry exists, while that expiry is not in the past.
 */
package agro.scabr.basico;

import agro.util.Fechas;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.GregorianCalendar;

public class PeriodoVigencia implements Serializable {
	
	private GregorianCalendar fecEntrVigor;
	private GregorianCalendar fecExpiracion;
	
	//CONSTRUCTORES
	public PeriodoVigencia() {
		
	}
	
	public PeriodoVigencia(GregorianCalendar newFecEntrVigor,GregorianCalendar newFecExpiracion) {
		fecEntrVigor = newFecEntrVigor;
		fecExpiracion = newFecExpiracion;
	}
	
	//GET
	public GregorianCalendar getFecEntrVigor() {
		return fecEntrVigor;
	}
	
	public GregorianCalendar getFecExpiracion() {
		return fecExpiracion;
	}	
	
	public String getFechaEntrVigor() {
		return Fechas.aStringFecha(fecEntrVigor);
	}
	
	public String getFechaExpiracion() {
		return Fechas.aStringFecha(fecExpiracion);
	}
	
	public String getHoraEntrVigor() {
		return Fechas.aStringHora(fecEntrVigor);
	}
	
	public String getHoraExpiracion() {
		return Fechas.aStringHora(fecExpiracion);
	}
	
	//OTROS
	public boolean isEnVigor() {
		Timestamp fechaActual = null;
		Timestamp fexp = null;
		// The start date is required here; the no-argument constructor leaves it null.
		Timestamp fev = Fechas.aTimestamp(fecEntrVigor);
		
		GregorianCalendar actual = new GregorianCalendar();
		fechaActual = Fechas.aTimestamp(actual);								
		
		// Equal instants count as in force: a start exactly at the current time is not after it.
		if(fev.after(fechaActual))
			return false;
		
		if(fecExpiracion != null)
		{
			fexp = Fechas.aTimestamp(fecExpiracion);	

			// An expiry equal to the current time is not before it, so the period still counts as
			// in force.
			if(fexp.before(fechaActual))
				return false;				
		}
							
		return true;
	}
}
