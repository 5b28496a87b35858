/*
 * Holds the localized strings of the migration UI; at class load NLS fills each public static
 * String field with the bundle entry of the same name.
 */
package com.ibm.debug.wsa.migration.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	static {
		// initialize resource bundle
		NLS.initializeMessages("com.ibm.debug.wsa.migration.internal.ui.Messages", Messages.class); //$NON-NLS-1$
	}
	/**
	 * Bound with the breakpoint's line number and appended after its source name by the label
	 * provider.
	 */
	public static String BreakpointLabelProvider_0;
	public static String JSPBreakpointMigrationWizardPage_0;
	public static String JSPBreakpointMigrationWizardPage_1;
	public static String JSPBreakpointMigrationWizardPage_2;
	public static String JSPBreakpointsMigrationPageFactory_1;
	public static String JSPBreakpointMigrator_0;
	public static String JSPBreakpointMigrator_1;
	public static String JSPBreakpointMigrator_2;
	
}
