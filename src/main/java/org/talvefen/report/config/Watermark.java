/*
 * Page event that writes a text watermark behind the content of every page, as a 5-by-5 grid of
 * faint, centred, rotated copies of the constructor's text, or of HELLO when no text was given.
 */
package org.talvefen.report.config;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * 文字水印
 */
public class Watermark extends PdfPageEventHelper {
    Font FONT = new
            Font(Font.FontFamily.HELVETICA, 50, Font.BOLD, BaseColor.RED);
    private String waterCont;

    public Watermark() {
    }

    public Watermark(Object waterCont) {
        if (null != waterCont) {
            this.waterCont = waterCont.toString();
        }
    }

    public void onEndPage(PdfWriter writer, Document document) {
        PdfContentByte pdfContentByte = writer.getDirectContentUnder();
        PdfGState gs = new PdfGState();
        gs.setFillOpacity(0.2f);
        pdfContentByte.setGState(gs);
        // Centres fall at x = 60.5 + 250i and y = 40 + 150j, so i=1, j=2 gives (310.5, 340). Odd
        // page numbers tilt the text by 45 degrees and even ones by -45.
        for(int i = 0; i < 5; i++){
            for(int j = 0; j < 5; j++) {
                ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_CENTER,new Phrase(waterCont == null ? "HELLO" : waterCont, FONT), 60.5F + i * 250F, 40F + j * 150F, writer.getPageNumber() % 2 == 1 ? 45 : -45);
            }
        }
    }
}
