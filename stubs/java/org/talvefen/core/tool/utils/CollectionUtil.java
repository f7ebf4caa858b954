/*
 * Stand-in for the org.talvefen.core framework's collection utilities: hutool's CollUtil does the work.
 */
package org.talvefen.core.tool.utils;

import cn.hutool.core.collection.CollUtil;

public class CollectionUtil extends CollUtil {
}
