/*
 * Builds one sample summary ticket by hand and then shows it. A header bean gets its fourteen text
 * fields through the constructor. Eleven detail rows are collected in a list and attached with
 * setDetalle. The service then turns the bean into a PDF file, which the desktop opens. The list
 * must be attached before obtenerTicket runs, because the ticket is built from the bean as it
 * stands at that call.
 */
package agro.stwa.ticket.model;

import com.itextpdf.text.DocumentException;

import java.awt.Desktop;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class Main {

	/**
	 * No checked exception is caught here, so a failure while building the PDF or opening it ends
	 * the program with that exception's stack trace.
	 */
	public static void main(String[] args) throws ClassNotFoundException, DocumentException, IllegalAccessException,
			InvocationTargetException, IOException, NoSuchMethodException, PrinterException {
		// Ejemplo de uso
		ResumenesImpresionService risb = new ResumenesImpresionServiceBean();

		// ----------------------------------- Ticket 6 -----------------------------------

		ResumenImpresionDataBean ticket6 = new ResumenImpresionDataBean(
				"./src/Agroseguro/LogotipoAgroseguro.jpg", // Ruta imagen
				"27/02/2015     15:32:15", "1", "RESUMEN DE TASACIONES INMEDIATAS", "38030", "",
				"PRODUCCIÃ“N â€“ PLANTACIÃ“N - PLANTONES", "G193253", "2011", "", "Creciente Exp. Citrícolas",
				"00000000T", "Juan Pérez Gómez",
				"A los efectos de proporcionar lo antes posible la información al Asegurado, se entrega en el acto"
						+ " mismo de la peritación del siniestro el presente resumen de las hojas de campo"
						+ " levantadas el día de la fecha. Las hojas de campo son los documentos que contienen todos"
						+ " los datos de la presente peritación y una vez impresas se le envían al Asegurado. No"
						+ " obstante, puede obtenerlas igualmente pidiéndoselas a su Tomador o directamente descargarla"
						+ " de la pagina Web de AGROSEGURO (agroseguro.es)");

		// Each row takes twenty-five strings in the constructor's order. For example, the first
		// row gives hojaCampo 58296459, superficieAfectada 0,56, riesgoId 3, compensacionImporte
		// 3000,00 and superficieReal 0,56, with capacidadProductiva and limiteMaximoPerdidas set
		// to 0. The numbers stay as text with a decimal comma and are not parsed here.
		List<ResumenImpresionDetalleDataBean> listaRiesgos6 = new ArrayList<>();

		listaRiesgos6.add(new ResumenImpresionDetalleDataBean("58296459", "24/02/2015", "SI", "SI", "1", "1", "0,56",
				"3", "Helada", // Riesgo Des
				"3000,00", "CI", "6", "% Daño no supera min. Indem.", "", "", "0,56", "", "", "", "0", "0", "", "", "",
				""));
		// Same values as the row above. The list keeps repeated rows, so both are passed on.
		listaRiesgos6.add(new ResumenImpresionDetalleDataBean("58296459", "24/02/2015", "SI", "SI", "1", "1", "0,56",
				"3", "Helada", // Riesgo Des
				"3000,00", "CI", "6", "% Daño no supera min. Indem.", "", "", "0,56", "", "", "", "0", "0", "", "", "",
				""));
		listaRiesgos6.add(new ResumenImpresionDetalleDataBean("58302589", "26/02/2015", "SI", "SI", "1", "1", "0,67",
				"3", "Helada", // Riesgo Des
				"1500,00", "DH", "6", "% Daño no supera min. Indem.", "", "", "0,67", "", "", "", "0", "0", "", "", "",
				""));
		listaRiesgos6.add(new ResumenImpresionDetalleDataBean("58302590", "13/03/2015", "SI", "SI", "1", "1", "0,73",
				"3", "Helada", // Riesgo Des
				"3000,00", "CI", "6", "% Daño no supera min. Indem.", "", "", "0,73", "", "", "", "0", "0", "", "", "",
				""));
		listaRiesgos6.add(new ResumenImpresionDetalleDataBean("58302591", "13/03/2015", "SI", "SI", "1", "2", "0,55",
				"3", "Helada", // Riesgo Des
				"1500,00", "DH", "6", "% Daño no supera min. Indem.", "", "", "0,55", "", "", "", "0", "0", "", "", "",
				""));
		listaRiesgos6.add(new ResumenImpresionDetalleDataBean("58302592", "13/03/2015", "SI", "SI", "1", "3", "1,04",
				"3", "Helada", // Riesgo Des
				"3000,00", "CI", "6", "% Daño no supera min. Indem.", "", "", "1,04", "", "", "", "0", "0", "", "", "",
				""));
		listaRiesgos6.add(new ResumenImpresionDetalleDataBean("58302593", "13/03/2015", "SI", "SI", "1", "4", "0,5",
				"3", "Helada", // Riesgo Des
				"1500,00", "DH", "6", "% Daño no supera min. Indem.", "", "", "0,5", "", "", "", "0", "0", "", "", "",
				""));
		// From here riesgoId 17 comes with its own description. The riesgoId and riesgoDes pair is
		// passed as given and not checked against each other.
		listaRiesgos6.add(
				new ResumenImpresionDetalleDataBean("58301897", "25/03/2015", "SI", "SI", "1", "1", "0,77", "17",
						"Fauna Cinegética", // Riesgo Des
						"3000,00", "CI", "6", "% Daño no supera min. Indem.", "", "", "0,77", "", "", "", "0", "0", "",
						"", "", ""));
		listaRiesgos6.add(
				new ResumenImpresionDetalleDataBean("58301897", "25/03/2015", "SI", "SI", "1", "1", "0,77", "17",
						"Fauna Cinegética", // Riesgo Des
						"3000,00", "CI", "6", "% Daño no supera min. Indem.", "", "", "0,77", "", "", "", "0", "0", "",
						"", "", ""));
		listaRiesgos6.add(new ResumenImpresionDetalleDataBean("58348216", "25/03/2015", "SI", "SI", "1", "1", "0,18",
				"68", "Inund-Lluv.(parc. planas)", // Riesgo Des
				"1500,00", "DH", "6", "% Daño no supera min. Indem.", "", "", "0,18", "", "", "", "0", "0", "", "", "",
				""));
		listaRiesgos6.add(new ResumenImpresionDetalleDataBean("58348216", "25/03/2015", "SI", "SI", "1", "1", "0,18",
				"68", "Inund-Lluv.(parc. planas)", // Riesgo Des
				"1500,00", "DH", "6", "% Daño no supera min. Indem.", "", "", "0,18", "", "", "", "0", "0", "", "", "",
				""));

		// setDetalle stores this list reference rather than a copy, so rows added to listaRiesgos6
		// later would also appear in the bean.
		ticket6.setDetalle(listaRiesgos6);

		// obtenerTicket returns the File it just wrote, and Desktop.open hands it to the system's
		// default application for PDF files. numero is never set here, so it keeps its default 0
		// and the file name ends in G193253_0.pdf.
		Desktop.getDesktop().open(risb.obtenerTicket(ticket6));
	}

}
