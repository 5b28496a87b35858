package com.ibm.debug.idebug.rse;

/**
 * 
 * A list of static constants used in this plug-in.
 */
public class RseConstants
{
	/**
	 * The plug-in Id
	 */
	public final static String ID_PLUGIN = "com.ibm.debug.idebug.rse"; //$NON-NLS-1$

	/**
	 * The resource bundle base name that is being used.
	 */
	public static final String RESOURCE_BUNDLE_BASE_NAME = ID_PLUGIN + ".RsePluginResources"; //$NON-NLS-1$

	// Standard copyright string
	public static final String IBMCopyright = "Licensed Materials - Property of Sample Vendor" //$NON-NLS-1$
			+ "(C) Copyright Sample Vendor 2005." //$NON-NLS-1$
			+ " All rights reserved." //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure" //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$
}
