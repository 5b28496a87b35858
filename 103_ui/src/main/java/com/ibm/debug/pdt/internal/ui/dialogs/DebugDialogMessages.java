package com.ibm.debug.pdt.internal.ui.dialogs;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the dialogs the debug target opens when the program stops at an exception, a fork or
 * an exec, or when a source line breakpoint needs its program, that the core messages lack.
 */
public class DebugDialogMessages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.internal.ui.dialogs.DebugDialogMessages";//$NON-NLS-1$

	public static String ExceptionDialog_title;
	public static String ExceptionDialog_message;
	public static String ExceptionDialog_examine;
	public static String ExceptionDialog_step;
	public static String ExceptionDialog_run;
	public static String ForkDialog_title;
	public static String ForkDialog_message;
	public static String ForkDialog_parent;
	public static String ForkDialog_child;
	public static String ForkDialog_both;
	public static String ForkDialog_remember;
	public static String NewProcessDialog_title;
	public static String NewProcessDialog_message;
	public static String SourceLineBPInfoDialog_description;
	public static String SourceLineBPInfoDialog_execLabel;
	public static String SourceLineBPInfoDialog_objectLabel;
	public static String SourceLineBPInfoDialog_search;

	static
	{
		NLS.initializeMessages(BUNDLE_NAME, DebugDialogMessages.class);
	}
}
