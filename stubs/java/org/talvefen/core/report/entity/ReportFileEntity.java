/*
 * Stand-in for the org.talvefen.core framework's report file: a UReport template kept in blade_report_file.
 */
package org.talvefen.core.report.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("blade_report_file")
public class ReportFileEntity implements Serializable {
	private Long id;
	private String name;
	private String content;
	private Date createTime;
	private Date updateTime;
}
