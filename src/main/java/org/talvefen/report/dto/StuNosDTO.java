/*
 * Holds a student's number, exam candidate number, admission notice number and name; Lombok
 * generates the accessors, and any field may stay null.
 */
package org.talvefen.report.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 学生学号、考生号、录取通知书号
 */
@Data
@ApiModel(value = "学生学号、考生号", description = "学生学号、考生号")
public class StuNosDTO {
	@ApiModelProperty("学号")
	private String studentNo;
	@ApiModelProperty("高考考生号")
	private String candidateNo;
	@ApiModelProperty("录取通知书号")
	private String noticeNo;
	@ApiModelProperty("姓名")
	private String studentName;
}
