/*
 * Renders a ureport template to PDF and then copies it page by page into a second PDF with a
 * watermark page event. The first export gets the same file and parameters but writes to an
 * in-memory buffer, so the whole PDF is buffered before the copy begins. A waterContUrl parameter
 * selects the image watermark. Otherwise waterCont goes to the text watermark, even when it is
 * null.
 */
package org.talvefen.report.service.impl;

import com.bstek.ureport.exception.ReportException;
import com.bstek.ureport.export.ExportConfigure;
import com.bstek.ureport.export.ExportConfigureImpl;
import com.bstek.ureport.export.ExportManager;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;
import org.talvefen.report.config.ImageWatermark;
import org.talvefen.report.config.Watermark;
import org.talvefen.report.service.ExportManagerWatermark;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 导出水印：ureport导出PDF后逐页写出并加上水印，参数waterContUrl为图片水印，否则为文字水印waterCont
 */
@Service
@AllArgsConstructor
public class ExportManagerWatermarkImpl implements ExportManagerWatermark {

	private final ExportManager exportManager;

	@Override
	public void exportPdf(ExportConfigure exportConfigure) {
		Map<String, Object> parameters = exportConfigure.getParameters();
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		exportManager.exportPdf(new ExportConfigureImpl(exportConfigure.getFile(), parameters, pdf));
		try {
			PdfReader reader = new PdfReader(pdf.toByteArray());
			// The document opens with page 1's size, so the first page matches the rendered PDF
			// before the loop sets sizes for the rest.
			Document document = new Document(reader.getPageSizeWithRotation(1));
			PdfWriter writer = PdfWriter.getInstance(document, exportConfigure.getOutputStream());
			// Keeps the caller's output stream open after document.close(), so the caller stays in
			// charge of closing it.
			writer.setCloseStream(false);
			Object waterContUrl = parameters.get("waterContUrl");
			writer.setPageEvent(waterContUrl != null ? new ImageWatermark(waterContUrl) : new Watermark(parameters.get("waterCont")));
			document.open();
			for (int page = 1; page <= reader.getNumberOfPages(); page++) {
				document.setPageSize(reader.getPageSizeWithRotation(page));
				document.newPage();
				// Each imported page is drawn at 0,0 on a page of its own size, so content keeps
				// its scale and position.
				writer.getDirectContent().addTemplate(writer.getImportedPage(reader, page), 0, 0);
			}
			document.close();
			reader.close();
		} catch (IOException | DocumentException e) {
			// exportPdf declares no checked exceptions, so I/O and iText failures are wrapped in
			// ReportException.
			throw new ReportException(e);
		}
	}
}
