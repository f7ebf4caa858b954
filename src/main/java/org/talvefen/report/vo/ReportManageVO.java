package org.talvefen.report.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.talvefen.report.entity.ReportManage;

/**
 * 报表菜单配置视图
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "报表菜单配置视图", description = "报表菜单配置视图")
public class ReportManageVO extends ReportManage {
}
