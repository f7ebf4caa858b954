/*
 * A pair of label and value strings; report file listings fill it with a file's name and id.
 */
package org.talvefen.report.vo;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 下拉选项
 */
@Data
@AllArgsConstructor
public class LabelValue {
	private String label;
	private String value;
}
