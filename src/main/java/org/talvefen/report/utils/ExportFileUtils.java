/*
 * Sends an input stream to an HTTP response as a downloadable attachment.
 */
package org.talvefen.report.utils;

import org.springframework.http.MediaType;
import org.springframework.util.StreamUtils;

import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;

/**
 * 导出文件工具类
 */
public class ExportFileUtils {

	/**
	 * 将输入流作为附件 name.suffix 写入响应，并关闭输入流
	 */
	public static void fileWriteToResponse(HttpServletResponse response, InputStream inputStream, String name, String suffix) {
		// try-with-resources closes the caller's input stream even when copying fails. The
		// response stream itself is left open.
		try (InputStream in = inputStream) {
			// The content type is PDF whatever suffix is passed.
			response.setContentType(MediaType.APPLICATION_PDF_VALUE);
			// URLEncoder turns spaces into +, so "my report" and "pdf" give the file name
			// my+report.pdf.
			response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(name + "." + suffix, "UTF-8"));
			StreamUtils.copy(in, response.getOutputStream());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
