package org.talvefen.report.service;

import com.bstek.ureport.export.ExportConfigure;

/**
 * 导出水印
 */
public interface ExportManagerWatermark {
	/**
	 * 导出PDF
	 * @param exportConfigure 导出配置
	 */
	void exportPdf(ExportConfigure exportConfigure);
}
