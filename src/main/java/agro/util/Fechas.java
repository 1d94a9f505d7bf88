package agro.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Conversiones de fechas y horas.
 */
public final class Fechas {

	private Fechas() {
	}

	/**
	 * Construye la fecha a partir de sus partes como texto (día y mes desde 1, hora de 0 a 23).
	 */
	public static GregorianCalendar aGregorianCalendar(String dia, String mes, String ano, String hora, String minuto) {
		return new GregorianCalendar(Integer.parseInt(ano.trim()), Integer.parseInt(mes.trim()) - 1,
				Integer.parseInt(dia.trim()), Integer.parseInt(hora.trim()), Integer.parseInt(minuto.trim()));
	}

	public static Timestamp aTimestamp(GregorianCalendar fecha) {
		return fecha == null ? null : new Timestamp(fecha.getTimeInMillis());
	}

	/** Fecha como dd/MM/yyyy; null si no hay fecha. */
	public static String aStringFecha(GregorianCalendar fecha) {
		return formatear(fecha, "dd/MM/yyyy");
	}

	/** Hora como HH:mm; null si no hay fecha. */
	public static String aStringHora(GregorianCalendar fecha) {
		return formatear(fecha, "HH:mm");
	}

	private static String formatear(GregorianCalendar fecha, String patron) {
		if (fecha == null) {
			return null;
		}
		SimpleDateFormat formato = new SimpleDateFormat(patron);
		formato.setTimeZone(fecha.getTimeZone());
		return formato.format(fecha.getTime());
	}
}
