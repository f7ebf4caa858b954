/*
 * Stand-in for the org.talvefen.core framework's entity-to-VO wrapper.
 */
package org.talvefen.core.mp.support;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.stream.Collectors;

public abstract class BaseEntityWrapper<E, V> {
	public abstract V entityVO(E entity);

	public IPage<V> pageVO(IPage<E> pages) {
		IPage<V> pageVO = new Page<>(pages.getCurrent(), pages.getSize(), pages.getTotal());
		return pageVO.setRecords(pages.getRecords().stream().map(this::entityVO).collect(Collectors.toList()));
	}
}
