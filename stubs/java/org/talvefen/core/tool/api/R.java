/*
 * Stand-in for the org.talvefen.core framework's API result (code, success, data, msg).
 */
package org.talvefen.core.tool.api;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
public class R<T> implements Serializable {
	private int code;
	private boolean success;
	private T data;
	private String msg;

	private R(int code, T data, String msg) {
		this.code = code;
		this.success = code == 200;
		this.data = data;
		this.msg = msg;
	}

	public static <T> R<T> data(T data) {
		return new R<>(200, data, "操作成功");
	}

	public static <T> R<T> status(boolean flag) {
		return flag ? new R<>(200, null, "操作成功") : fail("操作失败");
	}

	public static <T> R<T> fail(String msg) {
		return new R<>(400, null, msg);
	}
}
