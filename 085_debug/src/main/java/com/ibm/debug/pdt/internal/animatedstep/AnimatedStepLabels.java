/*
 * Holds the translatable UI strings for the animated step actions and preference page as public
 * static fields. NLS fills them once, when the class is first loaded, from the properties bundle
 * named by BUNDLE_NAME. Other classes read the fields directly, for example as action titles.
 */
package com.ibm.debug.pdt.internal.animatedstep;

import org.eclipse.osgi.util.NLS;

public class AnimatedStepLabels extends NLS
{
	/**
	 * Base name of the properties file. Each key in it must match a field name below, because NLS
	 * pairs keys and fields by name.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.internal.animatedstep.AnimatedStepLabels"; //$NON-NLS-1$

	public static String AnimatedStepAction_ActionTitle;
	public static String AnimatedStepAction_ActionTitle2;
	public static String AnimatedStepAction_JobName;
	public static String AnimatedStepAction_JobTitle;

	public static String AnimatedStepPreferencePage_currentPaceLabel;
	public static String AnimatedStepPreferencePage_description;
	public static String AnimatedStepPreferencePage_description2;
	public static String AnimatedStepPreferencePage_incrementLabel;
	public static String AnimatedStepPreferencePage_maxPaceLabel;
	public static String DecreasePaceAction_ActionTitle;
	public static String IncreasePaceAction_ActionTitle;
	public static String ResetPaceAction_ActionTitle;
	public static String ShowPacePrefAction_ActionTitle;
	public static String AnimatedStepPreferencePage_title;
	public static String AnimatedStepPreferencePage_title2;

	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, AnimatedStepLabels.class);
	}

	private AnimatedStepLabels()
	{
	}
}
