/*
 * Serves report menu configurations on top of MyBatis-Plus ServiceImpl, whose baseMapper and CRUD
 * helpers work on report_manage. It also lists stored report template files through
 * IReportFileService for picking one. Paging uses the mapper's own select-all query. Deletion and
 * lookups by code use the inherited helpers, and saving treats id -1 as a request to insert.
 */
package org.talvefen.report.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;
import org.talvefen.core.report.entity.ReportFileEntity;
import org.talvefen.core.report.service.IReportFileService;
import org.talvefen.core.tool.api.R;
import org.talvefen.core.tool.utils.StringUtil;
import org.talvefen.report.entity.ReportManage;
import org.talvefen.report.mapper.ReportManageMapper;
import org.talvefen.report.service.IReportManageService;
import org.talvefen.report.vo.LabelValue;
import org.talvefen.report.vo.ReportManageVO;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 报表菜单配置 服务实现类
 */
@Service
@AllArgsConstructor
public class ReportManageServiceImpl extends ServiceImpl<ReportManageMapper, ReportManage> implements IReportManageService {

	private final IReportFileService reportFileService;

	@Override
	public IPage<ReportManageVO> selectReportManagePage(IPage<ReportManageVO> page, ReportManageVO reportManage) {
		// The mapper query ignores reportManage and reads all rows. Because page is passed first,
		// MyBatis-Plus paging limits the records and fills the total, which a test checks with
		// size 1.
		return page.setRecords(baseMapper.selectReportManagePage(page, reportManage));
	}

	@Override
	public boolean saveOrUpdateReportManage(ReportManageVO reportManage) {
		// Clearing id -1 to null makes saveOrUpdate insert a row with a generated id instead of
		// looking up row -1.
		if (reportManage.getId() != null && reportManage.getId() == -1) {
			reportManage.setId(null);
		}
		return saveOrUpdate(reportManage);
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// R.status turns removeByIds' boolean into the API result.
		return R.status(removeByIds(ids));
	}

	@Override
	public List<ReportManage> getListByCodes(String codes) {
		// Codes are split on commas without trimming, so "a, b" looks up "a" and " b". A null
		// codes throws before any query runs.
		return list(Wrappers.<ReportManage>lambdaQuery().in(ReportManage::getCode, Arrays.asList(codes.split(","))));
	}

	@Override
	public List<LabelValue> getReportFileList(String queryKey) {
		// A blank queryKey drops the name filter and lists every file. Otherwise file names
		// containing the key match. Each file becomes label = name and value = id as text, so id 7
		// gives "7".
		return reportFileService.list(Wrappers.<ReportFileEntity>lambdaQuery()
				.like(StringUtil.isNotBlank(queryKey), ReportFileEntity::getName, queryKey))
			.stream().map(file -> new LabelValue(file.getName(), String.valueOf(file.getId())))
			.collect(Collectors.toList());
	}
}
