/*
 * Tests for building and printing the assessment ticket. A sample ticket data bean with two detail
 * rows is rendered to PDF by ResumenesImpresionServiceBean.obtenerTicket, and PDFBox reads the
 * text back so each model's heading and columns can be checked. Other tests cover the row builder
 * of ResumenesImpresionCrearTicketBeanCopia, the mapping from document code to model, and the
 * model description. The last test sends a ticket to the default printer and waits for a new file
 * in the PDF output folder.
 */
package agro.stwa.ticket.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.print.PrintServiceLookup;

import com.itextpdf.text.pdf.PdfPTable;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/*
 * Pruebas del ticket; se ejecutan desde la raíz del proyecto, donde están las fuentes y carpeta.txt.
 */
class ResumenesImpresionServiceBeanTest {

	/**
	 * Every value except the model is fixed, so each expected string in the parameterized test can
	 * be written out in advance.
	 */
	static ResumenImpresionDataBean ticket(String modelo) {
		ResumenImpresionDataBean ticket = new ResumenImpresionDataBean("./src/Agroseguro/LogotipoAgroseguro.jpg",
				"27/02/2015     15:32:15", modelo, "", "38030", "", "PRODUCCION - PLANTONES", "G193253", "2011", "",
				"Creciente Exp. Citricolas", "00000000T", "Juan Perez Gomez", "Pie del resumen de tasaciones");
		// The description is set after the constructor, so the PDF heading follows the model
		// passed in.
		ticket.establecerDescripcionModelo(modelo);
		List<ResumenImpresionDetalleDataBean> detalle = new ArrayList<>();
		// The two detail rows differ only in sheet number. The numeric fields 1101 to 1301 are all
		// different, so finding one of them in the text shows which column was printed.
		for (String hoja : new String[] { "58296459", "58302589" }) {
			detalle.add(new ResumenImpresionDetalleDataBean(hoja, "24/02/2015", "SI", "NO", "1", "7", "0,56", "3",
					"Helada", "3000,00", "CI", "6", "Dano no supera", "1101", "2201", "0,99", "3301", "4401", "5501",
					"6601", "7701", "8801", "9901", "1201", "1301"));
		}
		ticket.setDetalle(detalle);
		return ticket;
	}

	/** Texto del PDF sin espacios: el texto girado de las celdas sale partido en líneas. */
	static String texto(File pdf) throws Exception {
		PDDocument documento = PDDocument.load(pdf);
		try {
			// All whitespace is removed, so expected strings are written without spaces, such as
			// "27/02/201515:32:15" for "27/02/2015     15:32:15".
			return new PDFTextStripper().getText(documento).replaceAll("\\s", "");
		} finally {
			documento.close();
		}
	}

	/**
	 * Each row gives a model, its expected heading, label and value tokens that must appear, and
	 * one label that must not appear. For example, model 2 must show "Valorasegurable 1101
	 * ValorTotalDaños 2201" and must not contain "SuperficieReal".
	 */
	@ParameterizedTest
	@CsvSource(delimiter = ';', value = {
			"1; RESUMENDETASACIONESINMEDIATAS; CAPACIDADPRODUCTIVA 6601 %LIMITEMÁXIMODEPERDIDAS 7701 SuperficieReal; Valorasegurable",
			"2; RESUMENDETASACIONESINMEDIATASINSTALACIONES; Valorasegurable 1101 ValorTotalDaños 2201; SuperficieReal",
			"3; RESUMENDETASACIONESPLÁTANOINMEDIATAS; PRODUCCIÓNPOTENCIAL 3301 %dañoMADRES 4401 %DañoHIJAS 5501; P.R.E.",
			"4; RESUMENDETASACIONESDEFINITIVAS; P.R.E. 8801 P.R.F. 9901 %DañoCantidad 1201 %DañoCalidad 1301; CAPACIDAD",
			"5; RESUMENDETASACIONESDEFINITIVASINSTALACIONES; Valorasegurable 1101 ValorTotalDaños 2201; MADRES" })
	void obtenerTicketEscribeElPdfDelModelo(String modelo, String descripcion, String filas, String ajena) throws Exception {
		File pdf = new ResumenesImpresionServiceBean().obtenerTicket(ticket(modelo));
		assertEquals(new File("target"), pdf.getParentFile());
		// The name must be Ticket_, then eight digits, then six digits, then the reference
		// G193253, ending in _0.pdf.
		assertTrue(pdf.getName().matches("Ticket_\\d{8}_\\d{6}_G193253_0\\.pdf"), pdf.getName());
		String texto = texto(pdf);
		// Each space-separated token is checked on its own with contains, so the order of the
		// columns in the PDF is not checked.
		List<String> esperados = new ArrayList<>(Arrays.asList(filas.split(" ")));
		esperados.addAll(Arrays.asList(descripcion, "27/02/201515:32:15", "COD.PERITO38030", "PRODUCCION-PLANTONES",
				"Ref.Seguro:G193253Plan:2011-CrecienteExp.Citricolas", "NIF.:00000000TAsegurado:JuanPerezGomez",
				"58296459", "58302589", "24/02/2015", "Helada", "3000,00", "Danonosupera", "Piedelresumendetasaciones"));
		for (String esperado : esperados) {
			assertTrue(texto.contains(esperado), "falta " + esperado + " en " + texto);
		}
		assertFalse(texto.contains(ajena), ajena);
	}

	@Test
	void laCopiaDelCreadorAnadeLasFilasDelDetalle() throws Exception {
		PdfPTable tabla = new PdfPTable(12);
		new ResumenesImpresionCrearTicketBeanCopia().anadirFilaTicketTabla(tabla, "Parcela", "Parcela", ticket("1").getDetalle());
		// Only the first row is checked, and null cells are skipped. The expected join is an empty
		// cell, then "7" twice, then the label.
		assertEquals("|7|7|Parcela", Arrays.stream(tabla.getRow(0).getCells()).filter(c -> c != null)
				.map(c -> c.getPhrase().getContent()).collect(Collectors.joining("|")));
	}

	@Test
	void establecerModeloTicketTraduceElModeloDeDocumento() {
		// The same bean is reused and Map.of gives no iteration order, so each call must overwrite
		// modeloId whatever the previous code was. Codes outside the list, such as 999, must give
		// model 4.
		Map<String, String> modelos = Map.of("108", "3", "110", "1", "112", "2", "113", "5", "106", "1", "101", "1",
				"103", "1", "999", "4");
		ResumenImpresionDataBean ticket = new ResumenImpresionDataBean();
		modelos.forEach((documento, modelo) -> {
			ticket.establecerModeloTicket(documento);
			assertEquals(modelo, ticket.getModeloId(), documento);
		});
	}

	@Test
	void establecerDescripcionModeloSoloCambiaLosModelosConocidos() {
		ResumenImpresionDataBean ticket = new ResumenImpresionDataBean();
		ticket.establecerDescripcionModelo("3");
		assertEquals("RESUMEN DE TASACIONES PLÁTANO INMEDIATAS", ticket.getModeloDes());
		// An unknown model leaves the earlier description in place.
		ticket.establecerDescripcionModelo("9");
		assertEquals("RESUMEN DE TASACIONES PLÁTANO INMEDIATAS", ticket.getModeloDes());
	}

	/* Necesita la impresora CUPS-PDF por defecto que instala .ci/run: sin ella no se imprime (y no se
	 * llega al aviso de impresora no encontrada, que con pantalla espera un clic). */
	@Test
	void imprimirTicketLoEnviaALaImpresoraPdf() throws Exception {
		String impresora = new ResumenesImpresionCrearTicketBean().obtenerNombreImpresoraPorDefecto();
		assertNotNull(PrintServiceLookup.lookupDefaultPrintService(), "no hay impresora por defecto");
		assertTrue(Arrays.stream(PrinterJob.lookupPrintServices()).anyMatch(s -> s.getName().equals(impresora)),
				impresora);
		File salida = new File(System.getProperty("user.home"), "PDF");
		// Files already in the folder are counted first, so a file left by an earlier run does not
		// pass the check.
		int antes = salida.exists() ? salida.list().length : 0;

		new ResumenesImpresionServiceBean().imprimirTicket(ticket("1"));

		// Printing must not leave Ticket.pdf in the working directory.
		assertFalse(new File("Ticket.pdf").exists());
		// Checks up to 60 times at 500 ms each, about 30 seconds in all, until the folder exists
		// and its file count has changed.
		for (int i = 0; i < 60 && (!salida.exists() || salida.list().length == antes); i++) {
			Thread.sleep(500);
		}
		assertTrue(salida.exists() && salida.list().length > antes, "CUPS-PDF no ha escrito el ticket en " + salida);
	}
}
