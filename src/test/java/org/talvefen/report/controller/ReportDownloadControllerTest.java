/*
 * Integration tests for the report download endpoints and the watermark exporter, run through
 * MockMvc against a template stored in the report file table. Before each test, user.ureport.xml
 * from the classpath is saved as dltest-user.ureport.xml inside a transaction that is rolled back
 * afterwards. PDFs are requested by the saved file id. Results are read back with iText page text
 * for content and order, iText image events for the watermark, and Java deserialization for the
 * serialized report.
 */
package org.talvefen.report.controller;

import com.bstek.ureport.export.ExportConfigureImpl;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StreamUtils;
import org.talvefen.core.report.entity.ReportFileEntity;
import org.talvefen.core.report.service.IReportFileService;
import org.talvefen.report.service.ExportManagerWatermark;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;

/**
 * Temporary files go to target/report-tmp, which the merge test expects to be empty after
 * downloading.
 */
@SpringBootTest(properties = "report.tmp=target/report-tmp")
@AutoConfigureMockMvc
@Transactional
class ReportDownloadControllerTest {
	/**
	 * The saved file's name with a blade- prefix, the form passed to the exporter here.
	 */
	private static final String TEMPLATE = "blade-dltest-user.ureport.xml";
	@Autowired
	MockMvc mockMvc;
	@Autowired
	IReportFileService reportFileService;
	@Autowired
	ExportManagerWatermark exportManagerWatermark;
	ReportFileEntity report;

	/**
	 * Runs before every test, so report always holds a freshly saved row with its generated id.
	 */
	@BeforeEach
	void saveTemplate() throws IOException {
		report = new ReportFileEntity();
		report.setName("dltest-user.ureport.xml");
		report.setContent(StreamUtils.copyToString(new ClassPathResource("user.ureport.xml").getInputStream(), StandardCharsets.UTF_8));
		reportFileService.save(report);
	}

	/**
	 * Returns each page's text in page order, so tests can check both content and page count.
	 */
	private static List<String> pages(byte[] pdf) throws IOException {
		PdfReader reader = new PdfReader(pdf);
		List<String> pages = new ArrayList<>();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			pages.add(PdfTextExtractor.getTextFromPage(reader, page));
		}
		return pages;
	}

	/**
	 * Posts comma-separated ids with the saved file id. The attachment must be named after the
	 * stored file, with .ureport.xml replaced by .pdf.
	 */
	private byte[] download(String job, String ids) throws Exception {
		return mockMvc.perform(post("/report/download/" + job).param("ids", ids).param("fileId", String.valueOf(report.getId())))
			.andExpect(header().string("Content-Disposition", "attachment;filename=dltest-user.pdf"))
			.andReturn().getResponse().getContentAsByteArray();
	}

	/**
	 * Always passes userId 1 plus one watermark parameter. Map.of rejects null values, so value
	 * must not be null.
	 */
	private byte[] export(String parameter, String value) {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		exportManagerWatermark.exportPdf(new ExportConfigureImpl(TEMPLATE, Map.of("userId", "1", parameter, value), pdf));
		return pdf.toByteArray();
	}

	@Test
	void downloadPdfFileMergesTheDocumentsInOrderAndCleansUp() throws Exception {
		// Ids 11 and 22 must give one page each, merged in the given order, and the first page
		// must also contain HELLO.
		assertThat(pages(download("downloadPdfFile", "11,22"))).satisfiesExactly(
			page -> assertThat(page).contains("user 11", "HELLO"),
			page -> assertThat(page).contains("user 22"));
		assertThat(pages(download("downloadPdfFile", "33"))).singleElement().asString().contains("user 33");
		// Temporary files from both downloads must be deleted.
		assertThat(new File("target/report-tmp").list()).isEmpty();
	}

	@Test
	void downloadPdfFile2WritesTheDocument() throws Exception {
		// The second endpoint must give the same per-id pages: one for 44, and two in order for 55
		// then 66.
		assertThat(pages(download("downloadPdfFile2", "44"))).singleElement().asString().contains("user 44");
		assertThat(pages(download("downloadPdfFile2", "55,66"))).satisfiesExactly(
			page -> assertThat(page).contains("user 55"),
			page -> assertThat(page).contains("user 66"));
	}

	@Test
	void exportDrawsTheTextOrImageWatermark() throws Exception {
		// With waterCont set, every page must show that text and not HELLO.
		assertThat(pages(export("waterCont", "CONFIDENTIAL"))).allSatisfy(page -> assertThat(page).contains("CONFIDENTIAL").doesNotContain("HELLO"));

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 PNG served over local HTTP so waterContUrl can be fetched.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/watermark.png", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		byte[] pdf;
		try {
			pdf = export("waterContUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/watermark.png");
		} finally {
			// Stopped in finally so a failed export does not leave the server running.
			server.stop(0);
		}
		List<Object> images = new ArrayList<>();
		// Collects each image draw on page 1 and ignores the text callbacks.
		new PdfReaderContentParser(new PdfReader(pdf)).processContent(1, new RenderListener() {
			public void beginTextBlock() {
			}
			public void renderText(TextRenderInfo renderInfo) {
			}
			public void endTextBlock() {
			}
			public void renderImage(ImageRenderInfo renderInfo) {
				images.add(renderInfo);
			}
		});
		// renderImage fires once per draw, so a repeated watermark image adds to this count.
		assertThat(images).hasSize(8);
	}

	/**
	 * The download must be a Java-serialized object named after the stored file. It reads back as
	 * the com.supwisdom ReportFileEntity with the same name and content.
	 */
	@Test
	void serializeReportWritesTheReportOrRefusesAnUnknownId() throws Exception {
		MockHttpServletResponse response = mockMvc.perform(get("/report/download/serializeReport").param("id", String.valueOf(report.getId())))
			.andExpect(header().string("Content-Disposition", "attachment;filename=dltest-user.ureport.xml"))
			.andReturn().getResponse();
		com.supwisdom.entity.ReportFileEntity read = (com.supwisdom.entity.ReportFileEntity)
			new ObjectInputStream(new ByteArrayInputStream(response.getContentAsByteArray())).readObject();
		assertThat(read.getName()).isEqualTo(report.getName());
		assertThat(read.getContent()).isEqualTo(report.getContent());
		// An unknown id produces no error response. The exception escapes MockMvc, and its root
		// cause carries the message 未找到相关报表文件.
		assertThatThrownBy(() -> mockMvc.perform(get("/report/download/serializeReport").param("id", "-5")))
			.hasRootCauseMessage("未找到相关报表文件");
	}
}
