/*
 * Supplies a not-in comparison for ureport expressions by negating the library's InAssertor on the
 * same operands.
 */
package org.talvefen.report.selfexpression.assertors;

import com.bstek.ureport.build.assertor.Assertor;
import com.bstek.ureport.build.assertor.InAssertor;

/**
 * not in 计算类：左值不等于右值中的任何一项时才为true，任一侧为null时为false
 */
public class NotInActualAssertor implements Assertor {

	private final Assertor inAssertor = new InAssertor();

	@Override
	public boolean eval(Object left, Object right) {
		// The null checks run first, so InAssertor is never called with a null operand.
		return left != null && right != null && !inAssertor.eval(left, right);
	}
}
