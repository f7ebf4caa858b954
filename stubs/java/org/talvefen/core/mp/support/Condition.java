/*
 * Stand-in for the org.talvefen.core framework's MyBatis-Plus conditions: a page from a Query, a wrapper from an entity.
 */
package org.talvefen.core.mp.support;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

public class Condition {
	public static <T> IPage<T> getPage(Query query) {
		return new Page<>(query.getCurrent(), query.getSize());
	}

	public static <T> QueryWrapper<T> getQueryWrapper(T entity) {
		return new QueryWrapper<>(entity);
	}
}
