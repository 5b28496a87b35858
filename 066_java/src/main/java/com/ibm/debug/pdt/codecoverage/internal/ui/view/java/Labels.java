/*
 * Holds the localized UI strings for the Java code coverage view, loaded through NLS from the
 * labels bundle.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import org.eclipse.osgi.util.NLS;

public class Labels extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.ui.view.java.labels"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Labels.class);
	}

	private Labels() {
		// Do not instantiate
	}
	
	/**
	 * NLS.initializeMessages fills each public static String field from the bundle key with
	 * exactly the same name, so renaming a field needs the same change to its key in the
	 * properties file.
	 */
	public static String JAVA_WORKSPACE_LOCATION;
	public static String JUNIT_LOCATION_NAME;
	public static String RESOLVING_JUNIT_LOCATION_NAME;
	public static String JAVA_CC_PREFPAGE_TITLE;
	public static String ACTIVE;
	public static String PROJECT_ASSOCIATION;
	public static String GENERATE_HTML;
	public static String ERROR_GENERATING_MESSAGE;
	public static String GENERATE_WORKBENCH_REPORT;
	public static String PROJECTS_COLUMN_LABEL;
	public static String CALCULATING_COVERAGE;
}
