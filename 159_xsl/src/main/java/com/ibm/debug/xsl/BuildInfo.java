package com.ibm.debug.xsl;

/*
 * Build Information
 */
public class BuildInfo {
	public static final String copyright = "Licensed Materials -- Property of IBM\n" +
		"(c) Copyright International Business Machines Corporation, 2004\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}
