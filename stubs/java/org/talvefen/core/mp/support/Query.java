/*
 * Stand-in for the org.talvefen.core framework's paging query parameters.
 */
package org.talvefen.core.mp.support;

import lombok.Data;

@Data
public class Query {
	private Integer current = 1;
	private Integer size = 10;
}
