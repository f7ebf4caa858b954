/*
 * Stand-in for the org.talvefen.core framework's report file service.
 */
package org.talvefen.core.report.service;

import com.baomidou.mybatisplus.extension.service.IService;
import org.talvefen.core.report.entity.ReportFileEntity;

public interface IReportFileService extends IService<ReportFileEntity> {
}
