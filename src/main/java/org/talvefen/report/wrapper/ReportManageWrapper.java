/*
 * Converts ReportManage entities to ReportManageVO objects by overriding entityVO for the
 * framework's BaseEntityWrapper.
 */
package org.talvefen.report.wrapper;

import org.talvefen.core.mp.support.BaseEntityWrapper;
import org.talvefen.core.tool.utils.BeanUtil;
import org.talvefen.report.entity.ReportManage;
import org.talvefen.report.vo.ReportManageVO;

/**
 * 报表菜单配置包装类
 */
public class ReportManageWrapper extends BaseEntityWrapper<ReportManage, ReportManageVO> {

	public static ReportManageWrapper build() {
		return new ReportManageWrapper();
	}

	@Override
	public ReportManageVO entityVO(ReportManage reportManage) {
		ReportManageVO reportManageVO = new ReportManageVO();
		// BeanUtil.copy fills the new VO from the entity's properties. ReportManageVO declares no
		// fields of its own.
		BeanUtil.copy(reportManage, reportManageVO);
		return reportManageVO;
	}
}
