/*
 * Declares the two operations on a filled summary bean. obtenerTicket writes the bean to a PDF and
 * returns the file. imprimirTicket sends it to a printer, and only imprimirTicket declares
 * PrinterException.
 */
package agro.stwa.ticket.model;

import com.itextpdf.text.DocumentException;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

interface ResumenesImpresionService {
	// ------------------------------------------- Servicios
	File obtenerTicket(ResumenImpresionDataBean resImpBean)
			throws ClassNotFoundException, DocumentException, IllegalAccessException, InvocationTargetException,
			IOException, NoSuchMethodException;

	void imprimirTicket(ResumenImpresionDataBean resImpBean)
			throws ClassNotFoundException, DocumentException, IllegalAccessException, InvocationTargetException,
			IOException, NoSuchMethodException, PrinterException;

}
