/*
 * Stand-in for the org.talvefen.core framework's string utilities: hutool's StrUtil does the work.
 */
package org.talvefen.core.tool.utils;

import cn.hutool.core.util.StrUtil;

public class StringUtil extends StrUtil {
}
