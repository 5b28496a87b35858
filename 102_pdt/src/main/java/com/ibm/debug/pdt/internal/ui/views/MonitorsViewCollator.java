/*
 * Orders monitor entries by the string each `ExprNodeBase` reports from `getName()`, using a
 * default-locale ICU `Collator` for the comparison. Each overridden method forwards to that one
 * wrapped collator. As a result, a variable top set through `setVariableTop` also shapes later
 * comparisons and collation keys.
 */
package com.ibm.debug.pdt.internal.ui.views;

import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.icu.text.CollationKey;
import com.ibm.icu.text.Collator;
import com.ibm.icu.text.RawCollationKey;
import com.ibm.icu.util.VersionInfo;

/**
 * The MonitorsViewCollator class is used to sort attributes on their names, rather
 * than their qualified names (including scope names).
 *
 */

public class MonitorsViewCollator extends Collator {

	/**
	 * Does all real collation work; it is created once in the constructor and never replaced.
	 */
	private Collator fCollator;

	public MonitorsViewCollator() {
		fCollator = Collator.getInstance();
	}

	@Override
	public int compare(Object source, Object target) {
		// A pair where either object is not an `ExprNodeBase` compares as equal and returns 0,
		// whatever its contents.
		if ((source instanceof ExprNodeBase) && (target instanceof ExprNodeBase)) {
			String sourceName = ((ExprNodeBase) source).getName();
			String targetName = ((ExprNodeBase) target).getName();
			return fCollator.compare(sourceName, targetName);
		} else {
			return 0;
		}
	}

	@Override
	public int compare(String source, String target) {
		return fCollator.compare(source, target);
	}

	@Override
	public CollationKey getCollationKey(String source) {
		return fCollator.getCollationKey(source);
	}

	@Override
	public RawCollationKey getRawCollationKey(String source, RawCollationKey key) {
		return fCollator.getRawCollationKey(source, key);
	}

	@Override
	public VersionInfo getUCAVersion() {
		return fCollator.getUCAVersion();
	}

	@Override
	public int getVariableTop() {
		return fCollator.getVariableTop();
	}

	@Override
	public VersionInfo getVersion() {
		return fCollator.getVersion();
	}

	/**
	 * Returns whatever the wrapped collator reports for the new variable top.
	 */
	@Override
	public int setVariableTop(String varTop) {
		return fCollator.setVariableTop(varTop);
	}

	@Override
	public void setVariableTop(int varTop) {
		fCollator.setVariableTop(varTop);
	}
}
