/*
 * REST endpoints for configuring report menu entries. Each handler delegates to
 * IReportManageService and wraps the outcome in R, as data or as a success or failure status.
 * Entity queries go through Condition and are turned into view objects by ReportManageWrapper,
 * while the custom page query returns view objects directly. submit adds checks of its own on the
 * code before anything is written.
 */
package org.talvefen.report.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.talvefen.core.boot.ctrl.BladeController;
import org.talvefen.core.log.annotation.ApiLog;
import org.talvefen.core.mp.support.Condition;
import org.talvefen.core.mp.support.Query;
import org.talvefen.core.secure.annotation.PreAuth;
import org.talvefen.core.tool.api.R;
import org.talvefen.core.tool.utils.Func;
import org.talvefen.core.tool.utils.StringUtil;
import org.talvefen.report.entity.ReportManage;
import org.talvefen.report.service.IReportManageService;
import org.talvefen.report.vo.ReportManageVO;
import org.talvefen.report.wrapper.ReportManageWrapper;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 报表菜单配置
 */
@RestController
@AllArgsConstructor
@RequestMapping("/reportmanage")
@PreAuth("permissionAllV2()")
@Api(value = "报表菜单配置", tags = "报表菜单配置接口")
public class ReportManageController extends BladeController {

	private final IReportManageService reportManageService;

	/**
	 * 详情
	 */
	@ApiLog("详情 报表菜单配置")
	@GetMapping("/detail")
	@ApiOperation(value = "详情", notes = "传入reportManage")
	public R<ReportManageVO> detail(ReportManage reportManage) {
		// The query wrapper is built from the request parameters bound to reportManage, and the
		// single matching row is converted into a view object.
		ReportManage detail = reportManageService.getOne(Condition.getQueryWrapper(reportManage));
		return R.data(ReportManageWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 报表菜单配置")
	@GetMapping("/list")
	@ApiOperation(value = "分页", notes = "传入reportManage")
	public R<IPage<ReportManageVO>> list(ReportManage reportManage, Query query) {
		// Query supplies the page number and size, and the wrapper maps each row of the page to a
		// view object.
		IPage<ReportManage> pages = reportManageService.page(Condition.getPage(query), Condition.getQueryWrapper(reportManage));
		return R.data(ReportManageWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 报表菜单配置")
	@GetMapping("/page")
	@ApiOperation(value = "分页", notes = "传入reportManage")
	public R<IPage<ReportManageVO>> page(ReportManageVO reportManage, Query query) {
		// Unlike list, the service's custom query already returns view objects, so no wrapper step
		// follows.
		IPage<ReportManageVO> pages = reportManageService.selectReportManagePage(Condition.getPage(query), reportManage);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 报表菜单配置")
	@PostMapping("/save")
	@ApiOperation(value = "新增", notes = "传入reportManage")
	public R save(@Valid @RequestBody ReportManage reportManage) {
		// @Valid checks the request body before the service is called, and the boolean result
		// becomes a success or failure status.
		return R.status(reportManageService.save(reportManage));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 报表菜单配置")
	@PostMapping("/update")
	@ApiOperation(value = "修改", notes = "传入reportManage")
	public R update(@Valid @RequestBody ReportManage reportManage) {
		return R.status(reportManageService.updateById(reportManage));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 报表菜单配置")
	@PostMapping("/submit")
	@ApiOperation(value = "新增或修改", notes = "传入reportManage")
	public R submit(@Valid @RequestBody ReportManageVO reportManage) {
		if(StringUtil.isBlank(reportManage.getCode())){
			return R.fail("code 不能为空");
		}
		// An id that is neither null nor -1 means an update, so the record's own row is left out
		// of the duplicate count. Otherwise any existing row with the same code counts. For
		// example, id 5 with code A passes when only row 5 has code A.
		long count = 0;
		if(reportManage.getId() != null && reportManage.getId() != -1){
			count = reportManageService.count(Wrappers.<ReportManage>lambdaQuery()
					.eq(ReportManage::getCode, reportManage.getCode())
					.ne(ReportManage::getId, reportManage.getId())
			);
		}else {
			count = reportManageService.count(Wrappers.<ReportManage>lambdaQuery()
					.eq(ReportManage::getCode, reportManage.getCode())
			);
		}
		if(count > 0){
			return R.fail("code 不能重复");
		}
		// Only a non-blank, unique code reaches the service, which decides between insert and
		// update.
		return R.status(reportManageService.saveOrUpdateReportManage(reportManage));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 报表菜单配置")
	@PostMapping("/remove")
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string converted to a list of longs, and the service builds the
		// returned R itself.
		return reportManageService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * code2url
	 *
	 * @param codes
	 */
	@ApiLog("根据code获取报表url ")
	@GetMapping("/getReportUrlByCode")
	@ApiOperation(value = "查询", notes = "传入codes")
	public R getReportUrlByCode(@ApiParam(value = "codes", required = true) @RequestParam String codes) {
		// The codes string is passed through unchanged, and splitting it and looking up the codes
		// happen in the service.
		return R.data(reportManageService.getListByCodes(codes));
	}

	/**
	 * 获取报表list
	 */
	@ApiLog("获取报表list ")
	@GetMapping("/getReportFileList")
	@ApiOperation(value = "获取报表list", notes = "获取报表list")
	public R getReportFileList(String queryKey) {
		// queryKey may be absent; the download controller calls the same service method with null
		// to get the full list.
		return R.data(reportManageService.getReportFileList(queryKey));
	}

}
