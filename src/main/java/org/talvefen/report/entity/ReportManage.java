/*
 * Maps one row of the report_manage table. Each row is a report menu entry with a numeric id, a
 * code, a display name and the address the report opens at.
 */
package org.talvefen.report.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 报表菜单配置
 */
@Data
@TableName("report_manage")
@ApiModel(value = "报表菜单配置", description = "报表菜单配置")
public class ReportManage implements Serializable {
	@ApiModelProperty("主键")
	private Long id;
	@ApiModelProperty("编码")
	private String code;
	@ApiModelProperty("名称")
	private String name;
	@ApiModelProperty("报表地址")
	private String url;
}
