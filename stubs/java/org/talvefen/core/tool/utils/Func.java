/*
 * Stand-in for the org.talvefen.core framework's Func helpers.
 */
package org.talvefen.core.tool.utils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Func {
	public static boolean isNull(Object object) {
		return object == null;
	}

	/**
	 * Null or empty input throws here, whereas the framework's Func returns an empty list.
	 */
	public static List<Long> toLongList(String str) {
		return Arrays.stream(str.split(",")).map(String::trim).map(Long::valueOf).collect(Collectors.toList());
	}
}
