/*
 * A Collator subclass that forwards comparison, collation-key, version and variable-top calls to
 * one ICU4J Collator built for the default locale, so it can be used wherever a Collator is
 * expected.
 */
package com.ibm.debug.pdt.internal.ui.views;

import com.ibm.icu.text.CollationKey;
import com.ibm.icu.text.Collator;
import com.ibm.icu.text.RawCollationKey;
import com.ibm.icu.util.VersionInfo;

/**
 * Collator that delegates every operation to the default ICU4J collator instance.
 */
public class ModulesComparator extends Collator
{
	/**
	 * Created once per comparator; the setVariableTop methods change this instance, so they shape
	 * later compare and key results.
	 */
	Collator fCollator = Collator.getInstance();
	
	public int compare(String source, String target)
	{
		return fCollator.compare(source, target);
	}
	
	public CollationKey getCollationKey(String source)
	{
		return fCollator.getCollationKey(source);
	}
	
	public RawCollationKey getRawCollationKey(String source, RawCollationKey key)
	{
		return fCollator.getRawCollationKey(source, key);
	}
	
	public VersionInfo getUCAVersion()
	{
		return fCollator.getUCAVersion();
	}
	
	public int getVariableTop()
	{
		return fCollator.getVariableTop();
	}
	
	public VersionInfo getVersion()
	{
		return fCollator.getVersion();
	}
	
	public int setVariableTop(String varTop)
	{
		return fCollator.setVariableTop(varTop);
	}
	
	public void setVariableTop(int varTop)
	{
		fCollator.setVariableTop(varTop);
	}


}
