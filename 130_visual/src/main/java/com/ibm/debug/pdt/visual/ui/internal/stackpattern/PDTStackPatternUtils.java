package com.ibm.debug.pdt.visual.ui.internal.stackpattern;

import com.ibm.debug.breakpoints.stackpattern.IStackPatternLanguageAdapter;
import com.ibm.debug.breakpoints.stackpattern.StackPatternUtils;

/**
 * Stack pattern helpers of Visual Debug for the compiled language (PDT) debug model.
 */
public class PDTStackPatternUtils
{
	/** The debug model of the PDT debug elements and breakpoints. */
	public static final String PDT_MODEL_IDENTIFIER = "com.ibm.debug.pdt"; //$NON-NLS-1$

	/**
	 * @return the stack pattern language adapter registered for the PDT debug model, or null
	 *         when none is registered
	 */
	public static IStackPatternLanguageAdapter getLanguageAdapter()
	{
		return StackPatternUtils.getLanguageAdapters().get(PDT_MODEL_IDENTIFIER);
	}
}
