/*
 * Supplies the error texts for the pace preference page, which NLS loads on class load from the
 * bundle named by BUNDLE_NAME into the matching static fields.
 */
package com.ibm.debug.pdt.internal.animatedstep;

import org.eclipse.osgi.util.NLS;

public class AnimatedStepMessages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.internal.animatedstep.AnimatedStepMessages"; //$NON-NLS-1$

	public static String AnimatedStepPreferencePage_currentPaceErrorMsg;
	public static String AnimatedStepPreferencePage_incrErrorMsg;
	public static String AnimatedStepPreferencePage_maxErrMsg;

	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, AnimatedStepMessages.class);
	}

	private AnimatedStepMessages()
	{
	}
}
