/*
 * Stand-in for the org.talvefen.core framework's UReport template store: templates named "blade-<name>" live in blade_report_file.
 */
package org.talvefen.core.report.provider;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.bstek.ureport.exception.ReportException;
import com.bstek.ureport.provider.report.ReportFile;
import com.bstek.ureport.provider.report.ReportProvider;
import lombok.AllArgsConstructor;
import org.springframework.stereotype.Component;
import org.talvefen.core.report.entity.ReportFileEntity;
import org.talvefen.core.report.service.IReportFileService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

@Component
@AllArgsConstructor
public class BladeReportProvider implements ReportProvider {
	private static final String PREFIX = "blade-";
	private final IReportFileService reportFileService;

	@Override
	public InputStream loadReport(String file) {
		ReportFileEntity report = reportFileService.getOne(byName(file));
		if (report == null) {
			throw new ReportException("Report [" + file + "] not found.");
		}
		return new ByteArrayInputStream(report.getContent().getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void deleteReport(String file) {
		reportFileService.remove(byName(file));
	}

	@Override
	public List<ReportFile> getReportFiles() {
		return reportFileService.list().stream()
			.map(report -> new ReportFile(report.getName(), report.getUpdateTime()))
			.collect(Collectors.toList());
	}

	@Override
	public void saveReport(String file, String content) {
		ReportFileEntity report = reportFileService.getOne(byName(file));
		Date now = new Date();
		if (report == null) {
			report = new ReportFileEntity();
			report.setName(file.substring(PREFIX.length()));
			report.setCreateTime(now);
		}
		report.setContent(content);
		report.setUpdateTime(now);
		reportFileService.saveOrUpdate(report);
	}

	@Override
	public String getName() {
		return "数据库";
	}

	@Override
	public boolean disabled() {
		return false;
	}

	@Override
	public String getPrefix() {
		return PREFIX;
	}

	private LambdaQueryWrapper<ReportFileEntity> byName(String file) {
		return Wrappers.<ReportFileEntity>lambdaQuery().eq(ReportFileEntity::getName, file.substring(PREFIX.length()));
	}
}
