package org.talvefen.report.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import org.talvefen.core.tool.api.R;
import org.talvefen.report.entity.ReportManage;
import org.talvefen.report.vo.LabelValue;
import org.talvefen.report.vo.ReportManageVO;

import java.util.List;

/**
 * 报表菜单配置 服务类
 */
public interface IReportManageService extends IService<ReportManage> {

	/**
	 * 自定义分页
	 */
	IPage<ReportManageVO> selectReportManagePage(IPage<ReportManageVO> page, ReportManageVO reportManage);

	/**
	 * 新增或修改，id为空或-1时新增
	 */
	boolean saveOrUpdateReportManage(ReportManageVO reportManage);

	/**
	 * 删除
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 根据逗号分隔的code获取报表配置
	 */
	List<ReportManage> getListByCodes(String codes);

	/**
	 * 报表文件列表，label为文件名，value为文件id
	 */
	List<LabelValue> getReportFileList(String queryKey);
}
