/*
 * Stand-in for the org.talvefen.core framework's report file mapper.
 */
package org.talvefen.core.report.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.talvefen.core.report.entity.ReportFileEntity;

public interface ReportFileMapper extends BaseMapper<ReportFileEntity> {
}
