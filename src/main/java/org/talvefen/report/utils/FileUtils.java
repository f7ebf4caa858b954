/*
 * Renders a report template to PDF with userId as its only parameter, merges PDF files into one
 * and deletes folders. Rendering fetches the ExportManagerWatermark bean through ureport's
 * application context, so it needs a running Spring context. The rendering and merge helpers
 * report failure by logging and returning false rather than throwing.
 */
package org.talvefen.report.utils;

import com.bstek.ureport.Utils;
import com.bstek.ureport.export.ExportConfigureImpl;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.FileSystemUtils;
import org.talvefen.report.service.ExportManagerWatermark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 报表文件工具类
 */
public class FileUtils {

	private static final Logger log = LoggerFactory.getLogger(FileUtils.class);

	/**
	 * 以userId为参数将报表模板导出为PDF文件
	 */
	public static Boolean getFile(String userId, String templateFileName, String pdfPath) {
		// The inner overload catches its own errors, so this catch only sees failures opening or
		// closing the file. A failed render leaves the created file in place.
		try (OutputStream outputStream = new FileOutputStream(pdfPath)) {
			return getFile(userId, templateFileName, outputStream);
		} catch (Exception e) {
			log.error("写入PDF文件{}失败", pdfPath, e);
			return false;
		}
	}

	/**
	 * 以userId为参数将报表模板导出为PDF写入输出流
	 */
	public static Boolean getFile(String userId, String templateFileName, OutputStream outputStream) {
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("userId", userId);
		try {
			ExportManagerWatermark exportManager = Utils.getApplicationContext().getBean(ExportManagerWatermark.class);
			// parameters holds only userId, so neither waterContUrl nor waterCont is set and the
			// exporter takes the text-watermark branch with null.
			exportManager.exportPdf(new ExportConfigureImpl(templateFileName, parameters, outputStream));
			return true;
		} catch (Exception e) {
			log.error("导出报表失败 文件模板名{}，参数userId={}", templateFileName, userId, e);
			return false;
		}
	}

	/**
	 * 按顺序合并PDF文件
	 */
	public static Boolean mergeFilePdf(String[] files, String out) {
		Document document = new Document();
		try (OutputStream outputStream = new FileOutputStream(out)) {
			PdfCopy copy = new PdfCopy(document, outputStream);
			document.open();
			// Files are appended in array order, so the pages of files[0] come first in out.
			for (String file : files) {
				PdfReader reader = new PdfReader(file);
				copy.addDocument(reader);
				reader.close();
			}
			document.close();
			return true;
		} catch (Exception e) {
			log.error("合并PDF文件失败", e);
			return false;
		}
	}

	/**
	 * 删除文件夹及其中所有文件
	 */
	public static boolean delFiles(File file) {
		// Returns false when the file is null, does not exist or cannot be fully deleted.
		return FileSystemUtils.deleteRecursively(file);
	}
}
