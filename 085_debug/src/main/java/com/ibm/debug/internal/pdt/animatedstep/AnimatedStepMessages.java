/*
 * Holds the localized strings for the animated-step action, its job, the pace actions and the pace
 * preference page. The static block fills each public static field from the properties bundle
 * named by BUNDLE_NAME, matching each bundle key to the field with the same name.
 */
package com.ibm.debug.internal.pdt.animatedstep;

import org.eclipse.osgi.util.NLS;

public class AnimatedStepMessages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.debug.internal.pdt.animatedstep.AnimatedStepMessages"; //$NON-NLS-1$

	public static String AnimatedStepAction_ActionTitle;
	public static String AnimatedStepAction_ActionTitle2;
	public static String AnimatedStepAction_JobName;
	public static String AnimatedStepAction_JobTitle;

	public static String AnimatedStepPreferencePage_currentPaceErrorMsg;
	public static String AnimatedStepPreferencePage_currentPaceLabel;
	public static String AnimatedStepPreferencePage_description;
	public static String AnimatedStepPreferencePage_description2;
	public static String AnimatedStepPreferencePage_incrementLabel;
	public static String AnimatedStepPreferencePage_incrErrorMsg;
	public static String AnimatedStepPreferencePage_maxErrMsg;
	public static String AnimatedStepPreferencePage_maxPaceLabel;

	public static String DecreasePaceAction_ActionTitle;

	public static String IncreasePaceAction_ActionTitle;

	public static String ResetPaceAction_ActionTitle;

	public static String ShowPacePrefAction_ActionTitle;
	public static String AnimatedStepPreferencePage_title;
	public static String AnimatedStepPreferencePage_title2;

	/**
	 * Runs once, when the class is first used. A new field needs a key of exactly the same name in
	 * the bundle, or it will not get its intended text.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, AnimatedStepMessages.class);
	}

	/**
	 * The constructor is private because the members are only used statically.
	 */
	private AnimatedStepMessages()
	{
	}
}
