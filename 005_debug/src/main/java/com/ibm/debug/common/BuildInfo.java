/*
 * Holds a single licence notice string for the debug common build as a public constant.
 */
package com.ibm.debug.common;

/**
 * Holds the debug common build copyright information.
 */
public class BuildInfo {
	/**
	 * Three lines joined with newline characters, so the notice spans several lines when shown.
	 */
	public static final String copyright= "Licensed Materials -- Property of Acme Tools Ltd.\n"+
	                                      "(c) Copyright Acme Tools Ltd., 2001, 2003\n"+
	                                      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Tools Ltd.";  

}
