/*
 * Holds label strings for the breakpoint wizard pages as public static fields, filled once from
 * the BUNDLE_NAME message bundle when the class loads.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import org.eclipse.osgi.util.NLS;

/**
 * Labels of the breakpoint wizard pages that the core labels lack.
 */
public class ConditionalBreakpointLabels extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.internal.ui.dialogs.ConditionalBreakpointLabels";//$NON-NLS-1$

	public static String ConditionalBreakpointWizardPage_action;
	public static String ConditionalBreakpointWizardPage_anyThread;
	public static String ConditionalBreakpointWizardPage_error_every;
	public static String ConditionalBreakpointWizardPage_error_from;
	public static String ConditionalBreakpointWizardPage_error_to;
	public static String MonitorExpressionDialog_expression;
	public static String OccurrenceBPWizardPage_condition;
	public static String OccurrenceBPWizardPage_description;

	static
	{
		// Fields are matched to bundle keys by name, so renaming a field needs the same change in
		// the bundle.
		NLS.initializeMessages(BUNDLE_NAME, ConditionalBreakpointLabels.class);
	}
}
