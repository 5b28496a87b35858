/*
 * Holds localized labels as public static String fields, filled once when the class loads.
 * NLS.initializeMessages reads the properties bundle named by BUNDLE_NAME and assigns each field
 * the value of the key with the same name, so field names and keys must match.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import org.eclipse.osgi.util.NLS;

/**
 * Labels of the address, load, macro and watch breakpoint wizards that the core labels lack.
 */
public class BreakpointWizardLabels extends NLS
{
	/**
	 * The base name equals this class's qualified name, so the properties file sits beside the
	 * class in the same package.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.internal.ui.dialogs.BreakpointWizardLabels";//$NON-NLS-1$

	/**
	 * The plain title is used when adding and title2 when editing, as the wizards choose them.
	 */
	public static String AddressBPWizard_dialog_title;
	public static String AddressBPWizard_dialog_title2;
	public static String AddressBPWizard_range_dialog_title;
	public static String AddressBPWizard_page1_pageName;
	public static String AddressBPWizard_page1_title;
	public static String AddressBPWizard_page1_description;
	public static String AddressBPWizard_page1_range_description;
	public static String AddressBPWizard_page1_addressLabel;
	public static String AddressBPWizard_page1_startLabel;
	public static String AddressBPWizard_page1_endLabel;
	public static String LoadBPWizard_dialog_title;
	public static String LoadBPWizard_dialog_title2;
	public static String LoadBPWizard_page1_pageName;
	public static String LoadBPWizard_page1_title;
	public static String LoadBPWizard_page1_description;
	public static String LoadBPWizard_page1_moduleLabel;
	public static String MacroBPWizard_dialog_title;
	public static String MacroBPWizard_dialog_title2;
	public static String MacroBPWizard_page1_pageName;
	public static String MacroBPWizard_page1_title;
	public static String MacroBPWizard_page1_description;
	public static String MacroBPWizard_page1_macroLabel;
	public static String WatchBPWizard_dialog_title;
	public static String WatchBPWizard_dialog_title2;
	public static String WatchBPWizard_page1_pageName;
	public static String WatchBPWizard_page1_title;
	public static String WatchBPWizard_page1_bytesLabel;
	public static String ZeroAddressBreakpointAction_label;
	public static String ZeroAddressBreakpointAction_tooltip;

	static
	{
		NLS.initializeMessages(BUNDLE_NAME, BreakpointWizardLabels.class);
	}
}
