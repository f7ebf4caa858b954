/*
 * Stand-in for the org.talvefen.core framework's report file service implementation.
 */
package org.talvefen.core.report.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import org.springframework.stereotype.Service;
import org.talvefen.core.report.entity.ReportFileEntity;
import org.talvefen.core.report.mapper.ReportFileMapper;
import org.talvefen.core.report.service.IReportFileService;

@Service
public class ReportFileServiceImpl extends ServiceImpl<ReportFileMapper, ReportFileEntity> implements IReportFileService {
}
