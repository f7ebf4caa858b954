package org.talvefen.report.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import org.apache.ibatis.annotations.Select;
import org.talvefen.report.entity.ReportManage;
import org.talvefen.report.vo.ReportManageVO;

import java.util.List;

/**
 * 报表菜单配置 Mapper
 */
public interface ReportManageMapper extends BaseMapper<ReportManage> {

	/**
	 * 自定义分页
	 */
	@Select("select * from report_manage")
	List<ReportManageVO> selectReportManagePage(IPage<ReportManageVO> page, ReportManageVO reportManage);
}
