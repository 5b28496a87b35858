/*
 * An ICU Collator whose overridden comparison, key, version and variable-top methods all forward
 * to a Collator obtained from Collator.getInstance() when constructed.
 */
package com.ibm.debug.pdt.internal.ui.views;

import com.ibm.icu.text.CollationKey;
import com.ibm.icu.text.Collator;
import com.ibm.icu.text.RawCollationKey;
import com.ibm.icu.util.VersionInfo;

@Deprecated
public class ModulesComparator extends Collator
{
	/**
	 * Holds the delegate, so both setVariableTop calls change how later compare and key calls on
	 * this object behave.
	 */
	Collator fCollator;
	public ModulesComparator() {
		super();
		fCollator = Collator.getInstance();
	}
	/**
	 * The result's sign orders source against target by the delegate's rules.
	 */
	public int compare(String source, String target) {
		return fCollator.compare(source, target);
	}

	public CollationKey getCollationKey(String source) {
		return fCollator.getCollationKey(source);
	}

	public RawCollationKey getRawCollationKey(String source, RawCollationKey key) {
		return fCollator.getRawCollationKey(source, key);
	}

	public VersionInfo getUCAVersion() {
		return fCollator.getUCAVersion();
	}

	public int getVariableTop() {
		return fCollator.getVariableTop();
	}

	public VersionInfo getVersion() {
		return fCollator.getVersion();
	}

	public int setVariableTop(String varTop) {
		return fCollator.setVariableTop(varTop);
	}

	public void setVariableTop(int varTop) {
		fCollator.setVariableTop(varTop);
	}
}
