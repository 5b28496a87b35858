/*
 * Defines the string keys under which the attach launch configuration stores its host name, port
 * numbers and flags, which the launch delegate reads back with defaults.
 */
package com.ibm.debug.wsa.internal.launcher;

public interface IWSALaunchConfigurationConstants
{
	static final String IBMCopyRight = "(C) Copyright Sample Vendor 2002. All rights reserved."; //$NON-NLS-1$

	static final String ATTACH_LAUNCH_CONFIG = "wsa_attach_launch_configuration"; //$NON-NLS-1$

	public static final String ATTR_HOSTNAME = "com.ibm.debug.wsa.attr_hostname"; //$NON-NLS-1$
	public static final String ATTR_PORT_NUMBER = "com.ibm.debug.wsa.attr_port_number"; //$NON-NLS-1$
	/**
	 * Read as a boolean that defaults to false; the BSF port key is read only when this is true,
	 * otherwise the BSF port passed on stays null.
	 */
	public static final String ATTR_ENABLE_JAVASCRIPT = "com.ibm.debug.wsa.attr_enable_javascript"; //$NON-NLS-1$
	public static final String ATTR_BSF_PORT_NUMBER = "com.ibm.debug.wsa.attr_bsf_port_number"; //$NON-NLS-1$
	public static final String ATTR_ALLOW_TERMINATE = "com.ibm.debug.wsa.attr_allow_terminate"; //$NON-NLS-1$

	public static final String ATTR_WSA_ON = "com.ibm.debug.wsa.attr_wsa_on"; //$NON-NLS-1$
}
