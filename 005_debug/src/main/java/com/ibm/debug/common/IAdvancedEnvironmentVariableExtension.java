package com.ibm.debug.common;

/**
 * 
 * Provides a label and a set of additional environment variables
 * for the common debugger to set.
 *
 */
public interface IAdvancedEnvironmentVariableExtension {
	public static final String IBMCopyRight = "(C) Copyright Acme Tools Ltd. 2003, 2004. All rights reserved.";

	/**
	 * @return The list of additional environment variables to add to the environment.
	 */
	public String[] getAdditionalEnvironmentVariables();
	
	/**
	 * @return The string to display as a label for the extra environment variables.
	 */
	public String getLabel();
	
}
