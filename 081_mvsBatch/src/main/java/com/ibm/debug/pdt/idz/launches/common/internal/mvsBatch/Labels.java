/*
 * Localized strings for the MVS batch launch UI. Each public static field is filled from the
 * properties bundle entry that has the same key, when the class is first loaded.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import org.eclipse.osgi.util.NLS;

/**
 * Localizable labels, tooltips, etc
 * 
 */
public class Labels extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.labels"; //$NON-NLS-1$

	/**
	 * NLS assigns each field whose name matches a key in the bundle, so renaming a field without
	 * renaming its key leaves that label unresolved.
	 */
	static
	{
		initializeMessages(BUNDLE_NAME, Labels.class);
	}

	public static String ADDITIONAL_JCL;

	public static String JCL_OPTIONS;

	public static String LAUNCHING_APPLICATION;

	public static String JOB_CARD;

	public static String REMOTE_RESOURCES;

	public static String MAIN;

	public static String JCL_MEMBER;

	public static String STEPS;

	public static String SELECT_STEPS;

	public static String PROPERTY_GROUP;

	public static String NO_CONNECTION;

	public static String INVALID_JCL_MEMBER;

	private Labels()
	{
	}
}
