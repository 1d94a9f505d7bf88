/*
 * Implements both operations and creates a new ResumenesImpresionCrearTicketBean on each call to
 * build the PDF. obtenerTicket keeps the PDF under a timestamped name in that helper's default
 * folder. imprimirTicket writes a temporary Ticket.pdf in the working directory, prints it without
 * a dialog and deletes it.
 */
package agro.stwa.ticket.model;

import com.itextpdf.text.DocumentException;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.print.PrintService;

import org.apache.pdfbox.pdmodel.PDDocument;

public class ResumenesImpresionServiceBean implements ResumenesImpresionService {
	private final static String PATH_TICKET_PDF = "";

	@Override
	public File obtenerTicket(ResumenImpresionDataBean resImpBean)
			throws ClassNotFoundException, DocumentException, IllegalAccessException, InvocationTargetException,
			IOException, NoSuchMethodException {
		ResumenesImpresionCrearTicketBean rictb = new ResumenesImpresionCrearTicketBean();

		String carpeta = rictb.obtenerCarpetaPorDefecto();

		// For referencia G193253 and numero 0 at 15:32:15, the name is
		// carpeta/Ticket_yyyyMMdd_153215_G193253_0.pdf. The timestamp only goes down to the
		// second, so two calls for the same bean within one second produce the same path.
		String pathTicketPdf = carpeta + "/Ticket_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime()) + "_"
				+ resImpBean.getReferenciaSeguro() + "_" + resImpBean.getNumero() + ".pdf";
		rictb.crearTicketPdf(pathTicketPdf, resImpBean);
		return new File(pathTicketPdf);
	}

	@Override
	public void imprimirTicket(ResumenImpresionDataBean resImpBean)
			throws ClassNotFoundException, DocumentException, IllegalAccessException, InvocationTargetException,
			IOException, NoSuchMethodException, PrinterException {

		ResumenesImpresionCrearTicketBean rictb = new ResumenesImpresionCrearTicketBean();

		PrintService impresora = rictb.obtenerImpresora(rictb.obtenerNombreImpresoraPorDefecto());

		// When no printer is found, nothing is created or printed and the method returns without
		// error.
		if (impresora != null) {
			String pathTicketPdf = "Ticket.pdf";
			rictb.crearTicketPdf(pathTicketPdf, resImpBean);
			PDDocument doc = PDDocument.load(pathTicketPdf);
			try {
				PrinterJob job = PrinterJob.getPrinterJob();
				job.setPrintService(impresora);
				doc.silentPrint(job);
			} finally {
				doc.close();
				Files.delete(Paths.get(pathTicketPdf));
			}
		}
	}
}
