/*
 * Stand-in for the org.talvefen.core framework's bean utilities: hutool copies the properties.
 */
package org.talvefen.core.tool.utils;

public class BeanUtil {
	public static void copy(Object source, Object target) {
		cn.hutool.core.bean.BeanUtil.copyProperties(source, target);
	}
}
