/*
 * Names the data model properties shared by the page factory, wizard page and migrator.
 */
package com.ibm.debug.wsa.migration.internal.model;

import org.eclipse.wst.common.frameworks.datamodel.IDataModelProperties;

/**
 * The model properties.
 * 
 * 
 *
 */
public interface IBreakpointMigrationProperties extends IDataModelProperties 
{
	/**
	 * Points to JSPBreakpointsDataModelProvider, which supplies empty arrays as defaults for both
	 * properties.
	 */
	public Class _provider_class = JSPBreakpointsDataModelProvider.class;
	 
	public static String CANDIDATE_BREAKPOINTS = "wsa_obsolete_breakpoints"; //$NON-NLS-1$
	 
	 public static String BREAKPOINTS_TO_MIGRATE = "wsa_selected_for_migration"; //$NON-NLS-1$
}
