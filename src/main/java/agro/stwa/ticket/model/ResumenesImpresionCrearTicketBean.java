/*
 * Builds a narrow ticket PDF with iText from a ResumenImpresionDataBean, and reads the printer
 * name and output folder from one-line text files. crearTicketPdf sizes the page by model, scales
 * the logo to the content width and fills one 12-column table. anadirCabeceraTicketTabla writes
 * full-width header rows, then repeated anadirFilaTicketTabla calls turn each detail field into
 * table rows: the first 11 columns hold padding plus one rotated cell per risk, and the 12th holds
 * the field's label. crearCeldaTabla is the cell factory they share, and the fonts loaded once by
 * the static block are shared by every instance. obtenerNombreImpresoraPorDefecto yields a name
 * that obtenerImpresora resolves to a PrintService.
 */
package agro.stwa.ticket.model;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.Utilities;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JOptionPane;

/**
 * Holds no instance fields, so any instance behaves the same; the only shared state is the static
 * fonts.
 */
public class ResumenesImpresionCrearTicketBean {

    /**
     * Page heights in millimetres per ticket model; crearTicketPdf picks one from modeloId, so 285
     * mm becomes about 807.9 pt and 260 mm about 737.0 pt.
     */
    private static final int ALTO_TICKET_MODELO_1 = 285;
    private static final int ALTO_TICKET_MODELO_2 = 260;
    private static final int ALTO_TICKET_MODELO_3 = 285;
    private static final int ALTO_TICKET_MODELO_4 = 285;
    private static final int ALTO_TICKET_MODELO_5 = 260;
    /**
     * Page width in millimetres; 76 mm converts to about 215.4 pt.
     */
    private static final int ANCHO_TICKET = 76;
    /**
     * Light grey used for every border and DashedCell event in the table.
     */
    private static final BaseColor COLOR_BORDE_TABLA = new BaseColor(192, 192, 192);
    /**
     * Applied on all four sides; 2 mm is about 5.67 pt each.
     */
    private static final int MARGEN_TICKET = 2;
    /**
     * Risk columns per detail row; with the label column it gives the table's 12 columns. A row
     * with fewer risks starts with one padding cell spanning NUMERO_RIESGOS minus the risk count,
     * e.g. 4 columns for 7 risks.
     */
    private static final int NUMERO_RIESGOS = 11;

    /**
     * Relative to the working directory; only its first line is read, as the printer name.
     */
    public static final String PATH_ARCHIVO_CONFIG = "config.txt";
    public static final String PATH_ARCHIVO_TEST = "TicketTest.pdf";
    public static final String PATH_LOGO_AGRO = "LogotipoAgroseguro.jpg";
    /**
     * Relative to the working directory; only its first line is read, as the default folder.
     */
    public static final String PATH_ARCHIVO_CARPETA = "carpeta.txt";

    /**
     * Font files are looked up by these relative paths; AGENCYB.ttf is loaded twice, at 6 and at 8
     * points.
     */
    private static final String PATH_FONT_AGENCYR_8 = "AGENCYR.ttf";
    private static final Font FONT_AGENCYR_8;
    private static final String PATH_FONT_AGENCYB_6 = "AGENCYB.ttf";
    private static final Font FONT_AGENCYB_6;
    private static final String PATH_FONT_AGENCYB_8 = "AGENCYB.ttf";
    private static final Font FONT_AGENCYB_8;
    private static final String PATH_FONT_ARIAL_6 = "arial.ttf";
    private static final Font FONT_ARIAL_6;
    private static final String PATH_FONT_ARIALBD_6 = "arialbd.ttf";
    private static final Font FONT_ARIALBD_6;

    //Bloque static se ejecuta cuando la clase es cargada en memoria.
    static {
        // Fonts go into locals and reach the final fields in finally, so each field is assigned
        // exactly once even when loading throws. A failure leaves the failing font and all those
        // after it null, while earlier ones keep their value, and the exception is only printed.
        Font agencyr8 = null, agencyb6 = null, agencyb8 = null, arial6 = null, arialbd6 = null;
        try {
            // WINANSI encoding with embedding off (false); the second Font argument is the size in
            // points.
            agencyr8 = new Font(BaseFont.createFont(PATH_FONT_AGENCYR_8, BaseFont.WINANSI, false), 8);
            agencyb6 = new Font(BaseFont.createFont(PATH_FONT_AGENCYB_6, BaseFont.WINANSI, false), 6);
            agencyb8 = new Font(BaseFont.createFont(PATH_FONT_AGENCYB_8, BaseFont.WINANSI, false), 8);
            arial6 = new Font(BaseFont.createFont(PATH_FONT_ARIAL_6, BaseFont.WINANSI, false), 6);
            arialbd6 = new Font(BaseFont.createFont(PATH_FONT_ARIALBD_6, BaseFont.WINANSI, false), 6);
        } catch (DocumentException | IOException de) {
            System.out.println(de);
        } finally {
            FONT_AGENCYR_8 = agencyr8;
            FONT_AGENCYB_6 = agencyb6;
            FONT_AGENCYB_8 = agencyb8;
            FONT_ARIAL_6 = arial6;
            FONT_ARIALBD_6 = arialbd6;
        }
    }

    /**
     * Wraps a Paragraph in a PdfPCell with the given spans, rotation in degrees, alignments and
     * border mask. cellEvent must not be null, so callers pass an empty ArrayList when no event is
     * wanted.
     */
    public PdfPCell crearCeldaTabla(int rowspan, int colspan, Paragraph paragraph, int rotation, int horizontalAlignment, int verticalAlignment, int border, BaseColor borderColor, List<PdfPCellEvent> cellEvent){
        PdfPCell celda = new PdfPCell(paragraph);
        celda.setRowspan(rowspan);  //Unir celdas en vertical. 
        celda.setColspan(colspan);  //Unir celdas en horizontal.
        celda.setRotation(rotation);    //Rotación del texto.
        celda.setHorizontalAlignment(horizontalAlignment);
        celda.setVerticalAlignment(verticalAlignment);
        celda.setBorder(border);
        // Border width is fixed at 1 point for every cell made here.
        celda.setBorderWidth(1 /*puntos*/);
        celda.setBorderColor(borderColor);
        // setCellEvent is called once per list entry so that, for example, a RIGHT and a BOTTOM
        // DashedCell can both be registered on one cell.
        cellEvent.stream().forEach(ce -> { celda.setCellEvent(ce); });
        
        return celda;
    }

    /**
     * Writes five rows spanning all 12 columns. Every row has left and right borders, the first
     * adds the top and the last adds the bottom, so the header reads as one box.
     */
    public void anadirCabeceraTicketTabla(PdfPTable tabla, ResumenImpresionDataBean ticket) {
        PdfPCell celda;

        //Fecha
        celda = crearCeldaTabla(1, 12, new Paragraph(ticket.getFechaHora(), FONT_AGENCYR_8), 0, Element.ALIGN_RIGHT, Element.ALIGN_TOP, Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP, COLOR_BORDE_TABLA, new ArrayList<>());
        tabla.addCell(celda);

        //Código modelo y código perito (dentro de la misma celda, se usa una tabla. PdfPTable.
        PdfPTable tablaAuxiliar = new PdfPTable(new float[]{72, 28});   //porcentajes anchura columnas
        // The widths 72 and 28 are relative, giving the model description about 72 % and the
        // perito code 28 % of the full cell width.
        tablaAuxiliar.setWidthPercentage(100);
        //Sin bordes porque esta tabla es auxiliar.
        celda = crearCeldaTabla(1, 1, new Paragraph(ticket.getModeloDes(), FONT_AGENCYB_8), 0, Element.ALIGN_LEFT, Element.ALIGN_TOP, Rectangle.NO_BORDER, COLOR_BORDE_TABLA, new ArrayList<>());
        tablaAuxiliar.addCell(celda);

        Paragraph p = new Paragraph("COD. PERITO ", FONT_AGENCYB_8);
        // Nesting Paragraphs lets a bold label and a regular value share one cell.
        p.add(new Paragraph(ticket.getPeritoId(), FONT_AGENCYR_8));
        celda = crearCeldaTabla(1, 1, p, 0, Element.ALIGN_RIGHT, Element.ALIGN_TOP, Rectangle.NO_BORDER, COLOR_BORDE_TABLA, new ArrayList<>());
        tablaAuxiliar.addCell(celda);
        
        //Se añade la taba auxiliar de "código modelo" y "código perito" a la tabla principal.
        celda = new PdfPCell(tablaAuxiliar);
        // The nested table is wrapped by hand because crearCeldaTabla only accepts a Paragraph;
        // left and right borders keep it inside the header box.
        celda.setColspan(12);
        celda.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
        celda.setBorderWidth(1 /*puntos*/);
        celda.setBorderColor(COLOR_BORDE_TABLA);
        tabla.addCell(celda);

        //Tipo de capital
        p = new Paragraph("TIPO DE CAPITAL: ", FONT_AGENCYB_8);
        p.add(new Paragraph(ticket.getTipoCapitalDes(), FONT_AGENCYR_8));
        celda = crearCeldaTabla(1, 12, p, 0, Element.ALIGN_CENTER, Element.ALIGN_TOP, Rectangle.LEFT | Rectangle.RIGHT, COLOR_BORDE_TABLA, new ArrayList<>());
        tabla.addCell(celda);

        //Referencia seguro - Plan - Linea
        p = new Paragraph("Ref. Seguro: ", FONT_AGENCYB_8);
        p.add(new Paragraph(ticket.getReferenciaSeguro(), FONT_AGENCYR_8));
        p.add(new Paragraph("   Plan: " + ticket.getPlan() + " - " + ticket.getLineaDes(), FONT_AGENCYR_8));
        celda = crearCeldaTabla(1, 12, p, 0, Element.ALIGN_LEFT, Element.ALIGN_TOP, Rectangle.LEFT | Rectangle.RIGHT, COLOR_BORDE_TABLA, new ArrayList<>());
        tabla.addCell(celda);

        //Asegurado NIF y Asegurado Nombre
        p = new Paragraph("NIF.: ", FONT_AGENCYB_8);
        p.add(new Paragraph(ticket.getAseguradoNif(), FONT_AGENCYR_8));
        p.add(new Paragraph("  Asegurado: ", FONT_AGENCYB_8));
        p.add(new Paragraph(ticket.getAseguradoNombre(), FONT_AGENCYR_8));
        celda = crearCeldaTabla(1, 12, p, 0, Element.ALIGN_LEFT, Element.ALIGN_TOP, Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM, COLOR_BORDE_TABLA, new ArrayList<>());
        tabla.addCell(celda);
    }

    /**
     * Adds the table rows for one detail field. fila selects getters by reflection, and for each
     * getter the method writes optional padding and one rotated cell per risk; after the first
     * getter only, it also writes the nombreFila label spanning rowspan rows. A fila not in the
     * switch adds nothing. The rows fill exactly 12 columns only when riesgos holds at most
     * NUMERO_RIESGOS entries.
     */
    public void anadirFilaTicketTabla(PdfPTable tabla, String fila, String nombreFila, List<ResumenImpresionDetalleDataBean> riesgos) throws ClassNotFoundException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Class clase = Class.forName("agro.stwa.ticket.model.ResumenImpresionDetalleDataBean");
        List<Method> metodos = new ArrayList<>();
        // Defaults: one table row, no truncation, and values shown only where grouping by hoja
        // campo allows.
        int rowspan = 1, numeroMaximoCaracteres = 0;
        boolean mostrarDatoSiempre = false;

        // Each case's getter count equals its rowspan, since every getter produces one table row
        // and the label spans them all.
        switch (fila) {
            case "Hoja":
                metodos.add(clase.getDeclaredMethod("getHoja"));
                break;
            case "Hoja campo":
                metodos.add(clase.getDeclaredMethod("getHojaCampo"));
                break;
            case "Parcela":
                metodos.add(clase.getDeclaredMethod("getParcela"));
                break;
            case "Riesgo":
                metodos.add(clase.getDeclaredMethod("getRiesgoId"));
                metodos.add(clase.getDeclaredMethod("getRiesgoDes"));
                rowspan = 2;
                mostrarDatoSiempre = true;
                numeroMaximoCaracteres = 12;
                break;
            case "Superficie Afectada":
                metodos.add(clase.getDeclaredMethod("getSuperficieAfectada"));
                mostrarDatoSiempre = true;
                break;
            case "Superficie Real":
                metodos.add(clase.getDeclaredMethod("getSuperficieReal"));
                mostrarDatoSiempre = true;
                break;
            case "CAPACIDAD PRODUCTIVA":
                metodos.add(clase.getDeclaredMethod("getCapacidadProductiva"));
                break;
            case "PRODUCCIÓN POTENCIAL":
                metodos.add(clase.getDeclaredMethod("getProduccionPotencial"));
                break;
            case "% LIMITE MÁXIMO DE PERDIDAS":
                metodos.add(clase.getDeclaredMethod("getLimiteMaximoPerdidas"));
                mostrarDatoSiempre = true;
                break;
            case "P.R.E.":
                metodos.add(clase.getDeclaredMethod("getPre"));
                break;
            case "P.R.F.":
                metodos.add(clase.getDeclaredMethod("getPrf"));
                break;
            case "Valor asegurable":
                metodos.add(clase.getDeclaredMethod("getValorAsegurable"));
                mostrarDatoSiempre = true;
                break;
            case "Valor Total Daños":
                metodos.add(clase.getDeclaredMethod("getValorTotalDanios"));
                mostrarDatoSiempre = true;
                break;
            case "% da\u00f1o MADRES":
                metodos.add(clase.getDeclaredMethod("getPorcentajePMCaidaCantidad"));
                mostrarDatoSiempre = true;
                break;
            case "% Da\u00f1o HIJAS":
                metodos.add(clase.getDeclaredMethod("getPorcentajeHijas"));
                mostrarDatoSiempre = true;
                break;
            case "% Da\u00f1o Cantidad":
                metodos.add(clase.getDeclaredMethod("getPorcentajeDanioCantidad"));
                mostrarDatoSiempre = true;
                break;
            case "% Da\u00f1o Calidad":
                metodos.add(clase.getDeclaredMethod("getPorcentajeDanioCalidad"));
                mostrarDatoSiempre = true;
                break;
            case "Compensaciones / Deducciones":
                // The same two getters are listed twice to produce a compensation pair and a
                // deduction pair of rows; the blanking checks below depend on this order,
                // positions 0 to 3.
                metodos.add(clase.getDeclaredMethod("getCompensacionImporte"));
                metodos.add(clase.getDeclaredMethod("getCompensacionCodigo"));
                metodos.add(clase.getDeclaredMethod("getCompensacionImporte"));
                metodos.add(clase.getDeclaredMethod("getCompensacionCodigo"));
                rowspan = 4;
                mostrarDatoSiempre = true;
                break;
            case "Firmado Conforme":
                metodos.add(clase.getDeclaredMethod("getConforme"));
                break;
            case "Código Estado Tasación":
                metodos.add(clase.getDeclaredMethod("getEstadoTasacionId"));
                metodos.add(clase.getDeclaredMethod("getEstadoTasacionDes"));
                rowspan = 2;
                mostrarDatoSiempre = true;
                numeroMaximoCaracteres = 25;
                break;
            case "Fecha Tasación":
                metodos.add(clase.getDeclaredMethod("getFechaTasacion"));
                break;
            case "Observaciones":
                metodos.add(clase.getDeclaredMethod("getObservaciones"));
                break;
        }

        for (Method metodo : metodos) {
            //Si hay menos de n riesgos se añaden celdas vacías de relleno.
            if (riesgos.size() < NUMERO_RIESGOS) {
                // The empty padding cell on the left takes the unused risk columns, carrying the
                // table's left edge and a right DashedCell event.
                tabla.addCell(crearCeldaTabla(1, (NUMERO_RIESGOS - riesgos.size()), new Paragraph(), 270, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, Rectangle.LEFT, COLOR_BORDE_TABLA, new ArrayList<>(Arrays.asList(new DashedCell(Rectangle.RIGHT, COLOR_BORDE_TABLA)))));
            }

            int riesgoActual = 0;
            
            for (ResumenImpresionDetalleDataBean riesgo : riesgos) {
                // getDeclaredMethod finds only methods declared on ResumenImpresionDetalleDataBean
                // itself, and the result is cast to String, so each getter above must return a
                // String.
                String dato = (String) metodo.invoke(riesgo);

                //Si supera la longitud se corta la cadena.
                if (numeroMaximoCaracteres > 0 && dato.length() > numeroMaximoCaracteres) {
                    // Example: with limit 12, ABCDEFGHIJKLMNOP becomes ABCDEFGHIJKL; the limit
                    // applies to both the id row and the description row of Riesgo and Código
                    // Estado Tasación.
                    dato = dato.substring(0, numeroMaximoCaracteres);
                }

                //Se deja en blanco la compensación (C) o deducción (D) que no corresponde a cada par de filas.
                if (metodos.size() > 1) {
                    // Positions 0 and 1 form the first pair, blanked when the code from position 1
                    // is empty or starts with D; positions 2 and 3 form the second, blanked when
                    // the code is empty or starts with C. Example: code C7 with importe 30 shows
                    // 30 and C7 in the first pair and nothing in the second. D7 does the reverse,
                    // and a code starting with any other letter shows in both pairs.
                    if (((metodo.getName().equals("getCompensacionImporte") && metodo == metodos.get(0)) || (metodo.getName().equals("getCompensacionCodigo") && metodo == metodos.get(1)))) {
                        if (((String) metodos.get(1).invoke(riesgo)).length() > 0) {
                            if (((String) metodos.get(1).invoke(riesgo)).substring(0, 1).equals("D")) {
                                dato = "";
                            }
                        } else {
                            dato = "";
                        }
                    }
                    // Same rule for the second pair, reading the code again through position 3.
                    if (((metodo.getName().equals("getCompensacionImporte") && metodo == metodos.get(2)) || (metodo.getName().equals("getCompensacionCodigo") && metodo == metodos.get(3)))) {
                        if (((String) metodos.get(3).invoke(riesgo)).length() > 0) {
                            if (((String) metodos.get(3).invoke(riesgo)).substring(0, 1).equals("C")) {
                                dato = "";
                            }
                        } else {
                            dato = "";
                        }
                    }
                }

                Paragraph paragraph;
                List<PdfPCellEvent> cellEvent;
                
                //Control de separación entre hoja campo y líneas entre riesgos.
                if(riesgoActual < riesgos.size()-1 /*riesgo siguiente*/){
                    // hojaCampoAnterior holds the hoja campo of the next risk in the list. equals
                    // is called on the current one, so getHojaCampo must be non-null for every
                    // risk but the last.
                    String hojaCampoActual = riesgo.getHojaCampo();
                    String hojaCampoAnterior = riesgos.get(riesgoActual+1).getHojaCampo();
                    
                    // The condition reduces to "same hoja campo as the next risk and not
                    // mostrarDatoSiempre". Such fields show only on the last risk of each run:
                    // hoja campo A, A, B gives blank, value, value.
                    if(hojaCampoActual.equals(hojaCampoAnterior) && !(hojaCampoActual.equals(hojaCampoAnterior) && mostrarDatoSiempre)){
                        paragraph = new Paragraph();
                    }else{
                        paragraph = new Paragraph(dato, FONT_ARIAL_6);
                    }                 
                    
                    // A right DashedCell event marks where the hoja campo changes; every risk cell
                    // gets the bottom one.
                    if(!hojaCampoActual.equals(hojaCampoAnterior)){
                        cellEvent = new ArrayList<>(Arrays.asList(new DashedCell(Rectangle.RIGHT, COLOR_BORDE_TABLA), new DashedCell(Rectangle.BOTTOM, COLOR_BORDE_TABLA)));
                    }else{
                        cellEvent = new ArrayList<>(Arrays.asList(new DashedCell(Rectangle.BOTTOM, COLOR_BORDE_TABLA)));
                    }
                }else{
                    // The last risk has no next one to compare, so it always shows its value and
                    // closes its group on the right.
                    paragraph = new Paragraph(dato, FONT_ARIAL_6);
                    cellEvent = new ArrayList<>(Arrays.asList(new DashedCell(Rectangle.RIGHT, COLOR_BORDE_TABLA), new DashedCell(Rectangle.BOTTOM, COLOR_BORDE_TABLA)));
                }

                // Only with exactly NUMERO_RIESGOS risks is there no padding cell, so the first
                // risk cell then draws the left edge itself.
                PdfPCell celda = crearCeldaTabla(1, 1, paragraph, 270, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, ((riesgoActual == 0 && riesgos.size() == NUMERO_RIESGOS) ? (Rectangle.LEFT) : Rectangle.NO_BORDER), COLOR_BORDE_TABLA, cellEvent);
                if (metodo.getName().equals("getCompensacionImporte")) {
                    // Fixed heights in points, 40 for importe rows and 25 for code rows, set the
                    // size of the four compensation rows regardless of content.
                    celda.setFixedHeight(40);
                }
                if (metodo.getName().equals("getCompensacionCodigo")) {
                    celda.setFixedHeight(25);
                }
                tabla.addCell(celda);
                riesgoActual++;
            }

            // The label follows the first getter's cells so it lands in column 12. Its rowspan
            // covers the later getters' rows, which then need only 11 cells each.
            if (metodo == metodos.get(0)) {
                tabla.addCell(crearCeldaTabla(rowspan, 1, new Paragraph(nombreFila, FONT_ARIALBD_6), 270, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, Rectangle.RIGHT, COLOR_BORDE_TABLA, new ArrayList<>(Arrays.asList(new DashedCell(Rectangle.BOTTOM, COLOR_BORDE_TABLA)))));
            }
        }
    }

    /**
     * Writes the whole ticket to pathTicketPdf, creating or overwriting the file. The header goes
     * first, then the detail rows in a fixed order with some rows depending on the model, then the
     * footer.
     */
    public void crearTicketPdf(String pathTicketPdf, ResumenImpresionDataBean ticket) throws ClassNotFoundException, DocumentException, IllegalAccessException, InvocationTargetException, IOException, NoSuchMethodException {
        // Any modeloId other than 1 to 5 gets the model 1 height, and getModeloId must be non-null
        // because equals is called on it.
        Document d = new Document(
                new Rectangle(
                        Utilities.millimetersToPoints(ANCHO_TICKET),
                        Utilities.millimetersToPoints(
                                (ticket.getModeloId().equals("1") ? ALTO_TICKET_MODELO_1
                                : (ticket.getModeloId().equals("2") ? ALTO_TICKET_MODELO_2
                                : (ticket.getModeloId().equals("3") ? ALTO_TICKET_MODELO_3
                                : (ticket.getModeloId().equals("4") ? ALTO_TICKET_MODELO_4
                                : (ticket.getModeloId().equals("5") ? ALTO_TICKET_MODELO_5
                                : ALTO_TICKET_MODELO_1))))))
                ),
                Utilities.millimetersToPoints(MARGEN_TICKET),
                Utilities.millimetersToPoints(MARGEN_TICKET),
                Utilities.millimetersToPoints(MARGEN_TICKET),
                Utilities.millimetersToPoints(MARGEN_TICKET)
        );

        //Establecer ruta guardado.
        PdfWriter.getInstance(d, new FileOutputStream(pathTicketPdf));
        // The writer has to be attached before open so the content is written to the file.
        d.open();

        //Imagen de cabecera.
        Image imagenCabecera = Image.getInstance(ticket.getLogotipo());
        // Scale percent is content width over image width times 100. A 215.4 pt page minus two
        // 5.67 pt margins leaves about 204.1 pt, so an image 600 wide is drawn at about 34 %.
        imagenCabecera.scalePercent(
                ((d.getPageSize().getWidth() - d.leftMargin() - d.rightMargin()) / imagenCabecera.getWidth() * 100)
        );
        d.add(imagenCabecera);

        //Creación de la tabla.
        PdfPTable tabla = new PdfPTable(12);   //Número de columnas.
        tabla.setWidthPercentage(100); //Porcentaje del ancho de la página.

        //Cabecera del ticket.
        anadirCabeceraTicketTabla(tabla, ticket);

        //Detalle ticket.
        Collections.reverse(ticket.getDetalle());
        // Risk columns in every row follow the order of the list getDetalle returns, left to right
        // after any padding, which is why the list is reversed in place first. Each label's \n
        // breaks the rotated text into lines.
        anadirFilaTicketTabla(tabla, "Hoja campo", "Hoja\ncampo", ticket.getDetalle());
        anadirFilaTicketTabla(tabla, "Fecha Tasación", "Fecha\nTasación", ticket.getDetalle());
        anadirFilaTicketTabla(tabla, "Firmado Conforme", "Firmado\nConforme", ticket.getDetalle());
        anadirFilaTicketTabla(tabla, "Observaciones", "Observaciones", ticket.getDetalle());
        anadirFilaTicketTabla(tabla, "Hoja", "Hoja", ticket.getDetalle());
        anadirFilaTicketTabla(tabla, "Parcela", "Parcela", ticket.getDetalle());
        if(ticket.getModeloId().equals("1") || ticket.getModeloId().equals("3") || ticket.getModeloId().equals("4")){
            anadirFilaTicketTabla(tabla, "Superficie Real", "Superficie\nReal", ticket.getDetalle());
        }
        anadirFilaTicketTabla(tabla, "Superficie Afectada", "Superficie\nAfectada", ticket.getDetalle());
        anadirFilaTicketTabla(tabla, "Riesgo", "Riesgo", ticket.getDetalle());
        // Models 2 and 5 get the same rows, and an id outside 1 to 5 adds no model-specific rows.
        // Superficie Real above is likewise limited to models 1, 3 and 4.
        switch (ticket.getModeloId()) {
            case "1":
                anadirFilaTicketTabla(tabla, "CAPACIDAD PRODUCTIVA", "CAPACIDAD\nPRODUCTIVA", ticket.getDetalle());
                anadirFilaTicketTabla(tabla, "% LIMITE MÁXIMO DE PERDIDAS", "% LIMITE MÁXIMO DE\nPERDIDAS", ticket.getDetalle());
                break;
            case "2": 
                anadirFilaTicketTabla(tabla, "Valor asegurable", "Valor\nasegurable", ticket.getDetalle());
                anadirFilaTicketTabla(tabla, "Valor Total Daños", "Valor Total\nDaños", ticket.getDetalle());
                break;
            case "3": 
                anadirFilaTicketTabla(tabla, "PRODUCCIÓN POTENCIAL", "PRODUCCIÓN\nPOTENCIAL", ticket.getDetalle());
                anadirFilaTicketTabla(tabla, "% da\u00f1o MADRES", "% da\u00f1o\nMADRES", ticket.getDetalle());
                anadirFilaTicketTabla(tabla, "% Da\u00f1o HIJAS", "% Da\u00f1o\nHIJAS", ticket.getDetalle());
                break;
            case "4":
                anadirFilaTicketTabla(tabla, "P.R.E.", "P.R.E.", ticket.getDetalle());
                anadirFilaTicketTabla(tabla, "P.R.F.", "P.R.F.", ticket.getDetalle());
                anadirFilaTicketTabla(tabla, "% Da\u00f1o Cantidad", "% Da\u00f1o\nCantidad", ticket.getDetalle());
                anadirFilaTicketTabla(tabla, "% Da\u00f1o Calidad", "% Da\u00f1o\nCalidad", ticket.getDetalle());
                break;
            case "5":
                anadirFilaTicketTabla(tabla, "Valor asegurable", "Valor\nasegurable", ticket.getDetalle());
                anadirFilaTicketTabla(tabla, "Valor Total Daños", "Valor Total\nDaños", ticket.getDetalle());
                break;
        }
        
        // Compensaciones adds four table rows and Código Estado Tasación two, each under one label
        // cell; the footer then closes the table as a full-width boxed cell.
        anadirFilaTicketTabla(tabla, "Compensaciones / Deducciones", "Compensaciones / Deducciones", ticket.getDetalle());
        anadirFilaTicketTabla(tabla, "Código Estado Tasación", "Código Estado Tasación", ticket.getDetalle());

        //Pie de la página.
        tabla.addCell(crearCeldaTabla(1, 12, new Paragraph(ticket.getPie(), FONT_AGENCYB_6), 0, Element.ALIGN_LEFT, Element.ALIGN_TOP, Rectangle.BOX, COLOR_BORDE_TABLA, new ArrayList<>()));

        d.add(tabla);
        // close finishes the PDF, so the file is complete only after this returns.
        d.close();
    }

    //Se obtiene la impresora por defecto del fichero de configuración o del SO.
    public String obtenerNombreImpresoraPorDefecto() {
        // Stays empty when config.txt cannot be read.
        String impresoraPorDefecto = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(PATH_ARCHIVO_CONFIG));
            // readLine returns null for an empty file, which the check below treats like an empty
            // name.
            impresoraPorDefecto = br.readLine();
            br.close();
        } catch (IOException ioe) {
            System.out.println(ioe);
        }

        // Falls back to the operating system's default print service. With none, the result is
        // null for an empty file and an empty string for an unreadable one, and obtenerImpresora
        // reports both as no printer selected.
        if (impresoraPorDefecto == null || impresoraPorDefecto.equals("")) {
            PrintService impresora = PrintServiceLookup.lookupDefaultPrintService();
            if (impresora != null) {
                impresoraPorDefecto = impresora.getName();
            }
        }
        return impresoraPorDefecto;
    }

    /**
     * Finds the installed print service whose name matches exactly, showing a dialog and returning
     * null when the name is empty or matches nothing.
     */
    public PrintService obtenerImpresora(String nombreImpresora) {
        PrintService impresora = null;
        if (nombreImpresora != null && !nombreImpresora.equals("")) {
            PrintService[] impresoras = PrinterJob.lookupPrintServices();
            // The impresora == null test stops the loop at the first match.
            for (int i = 0; impresora == null && i < impresoras.length; i++) {
                if (impresoras[i].getName().equals(nombreImpresora)) {
                    impresora = impresoras[i];
                }
            }
            if (impresora == null) {
                JOptionPane.showMessageDialog(null, "No se ha encontrado la impresora seleccionada.");
            }
        } else {
            JOptionPane.showMessageDialog(null, "No se ha seleccionado una impresora.");
        }
        return impresora;
    }

    /**
     * Returns the first line of carpeta.txt, an empty string when the file cannot be read, or null
     * when the file is empty.
     */
    public String obtenerCarpetaPorDefecto() {
        String carpetaPorDefecto = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(PATH_ARCHIVO_CARPETA));
            carpetaPorDefecto = br.readLine();
            br.close();
        } catch (IOException ioe) {
            System.out.println(ioe);
        }
        return carpetaPorDefecto;
    }
}
