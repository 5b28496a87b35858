/*
 * Holds localized user-interface strings for the code coverage import as public static fields,
 * which other classes read directly, such as progress step names, dialog prompts and error
 * messages.
 */
package com.ibm.debug.pdt.codecoverage.rdz.ui.internal;

import org.eclipse.osgi.util.NLS;

public class Labels extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.rdz.ui.internal.labels"; //$NON-NLS-1$

	public static String DOWNLOAD_MEMBER;
	public static String CONVERTING;
	public static String REFRESHING;
	public static String IMPORTING;
	
	public static String IMPORT_RESULT;
	public static String SELECT_DS;
	public static String SELECT_DT_CC;
	
	public static String ERROR_DOWNLOAD;
	public static String UNEXPECTED_IMPORT_ERROR;
	public static String INVALID_SELECTION;
	public static String ERROR_PDS_SEQ;

	public static String IMPORT_TITLE;
	public static String IMPORT_DESCRIPTION;
	public static String DATA_SET;
	public static String ZOS_DEBUG_IMPORT_DESCRIPTION;
	public static String ZOS_DEBUGGER;
	
	/**
	 * Runs once at class load, when NLS assigns each field the value of the bundle key with the
	 * same name.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Labels.class);
	}
}
