/*
 * Context help IDs for the MVS batch launch tabs and the JCL generation preference page. Each ID
 * is built by appending a page or tab suffix to one shared prefix, so every ID lands in the same
 * help namespace.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

/**
 * Help identifiers for the MVS batch launch configuration
 * 
 */
public interface IMVSBatchLaunchHelpConstants
{
	/**
	 * Every other constant is derived from this prefix, so changing it moves every ID together;
	 * the help content must define matching IDs or the help lookups will not resolve.
	 */
	public static final String HELP_PREFIX = "com.ibm.debug.pdt.idz.launches.mvsbatch."; //$NON-NLS-1$
	
	public static final String JCL_GEN_CSHELP = HELP_PREFIX + "jclgenprefpage"; //$NON-NLS-1$
	
	public static final String JCL_OPTIONS_STANDALONE_CSHELP = HELP_PREFIX + "jcl_options_tab_standalone"; //$NON-NLS-1$
	
	public static final String JCL_OPTIONS_IDZ_CSHELP = HELP_PREFIX + "jcl_options_tab_IDz"; //$NON-NLS-1$
	
	public static final String RESOURCES_TAB_CSHELP = HELP_PREFIX + "remote_profile_tab"; //$NON-NLS-1$
	
	public static final String DEBUG_OPTIONS_TAB_CSHELP = HELP_PREFIX + "debug_options_tab"; //$NON-NLS-1$
	
	public static final String ADDITIONAL_JCL_OPTIONS_TAB_CSHELP = HELP_PREFIX + "additional_jcl_options_tab"; //$NON-NLS-1$
}
