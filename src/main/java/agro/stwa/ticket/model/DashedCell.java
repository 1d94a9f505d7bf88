/*
 * Cell event for iText tables that draws dashed lines on chosen sides of a cell: the constructor
 * fixes a side bitmask and colour, and iText calls cellLayout with the cell's rectangle when it
 * lays the cell out.
 */
package agro.stwa.ticket.model;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;

/*
 * Evento de celda que dibuja una línea discontinua del color indicado en los lados de la celda
 * que indica el borde (bits de Rectangle: TOP, BOTTOM, LEFT, RIGHT).
 */
public class DashedCell implements PdfPCellEvent {

    /**
     * Bitmask of Rectangle.TOP, BOTTOM, LEFT and RIGHT; for example TOP | BOTTOM draws just the
     * two horizontal sides, and zero draws nothing.
     */
    private final int borde;
    private final BaseColor color;

    public DashedCell(int borde, BaseColor color) {
        this.borde = borde;
        this.color = color;
    }

    @Override
    public void cellLayout(PdfPCell cell, Rectangle position, PdfContentByte[] canvases) {
        // Draws on the table's line canvas, the layer iText uses for borders.
        PdfContentByte canvas = canvases[PdfPTable.LINECANVAS];
        // Saving and restoring state keeps this colour and dash pattern from leaking into later
        // drawing on the shared canvas.
        canvas.saveState();
        canvas.setColorStroke(color);
        // Dashes of 3 units drawn, 3 units blank, starting at phase 0.
        canvas.setLineDash(3, 3, 0);
        if ((borde & Rectangle.TOP) != 0) {
            canvas.moveTo(position.getLeft(), position.getTop());
            canvas.lineTo(position.getRight(), position.getTop());
        }
        if ((borde & Rectangle.BOTTOM) != 0) {
            canvas.moveTo(position.getLeft(), position.getBottom());
            canvas.lineTo(position.getRight(), position.getBottom());
        }
        if ((borde & Rectangle.LEFT) != 0) {
            canvas.moveTo(position.getLeft(), position.getBottom());
            canvas.lineTo(position.getLeft(), position.getTop());
        }
        if ((borde & Rectangle.RIGHT) != 0) {
            canvas.moveTo(position.getRight(), position.getBottom());
            canvas.lineTo(position.getRight(), position.getTop());
        }
        // A single stroke renders every side added above as one path.
        canvas.stroke();
        canvas.restoreState();
    }
}
