package com.ibm.debug.xdi.client;

public class BuildInfo
{
	/**
	 * The three lines are joined into one compile-time constant, separated by newlines.
	 */
	public static final String copyright=
			"Licensed Materials -- Property of Sample Vendor\n"+
			"(c) Copyright Sample Vendor, 2004\n"+
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
}
