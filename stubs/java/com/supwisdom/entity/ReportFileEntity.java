/*
 * Stand-in for com.supwisdom's report file, the class a serialized report is read back as.
 */
package com.supwisdom.entity;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class ReportFileEntity implements Serializable {
	private Long id;
	private String name;
	private String content;
	private Date createTime;
	private Date updateTime;
}
