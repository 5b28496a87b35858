/*
 * String keys under which the XSL debugger's preferences are stored: filtering of built-in rules,
 * node stepping, a start and end port range, and hiding whitespace, attributes and namespaces. The
 * pages below read and write these keys.
 */
package com.ibm.debug.xsl.internal.ui.preferences;

public interface IXSLPreferencesConstants {
	
	static final String FILTER_BUILTIN_RULES	 = "com.ibm.debug.xsl.filter_builtin_rules";
	
	static final String NODE_STEPPING			 = "com.ibm.debug.xsl.node_stepping";
	
	/**
	 * The start and end keys are stored as text, so an empty value is possible; the preference
	 * page treats empty as "no port given".
	 */
	static final String PORT_RANGE_START 		 = "com.ibm.debug.xsl.port_range_start";
	
	static final String PORT_RANGE_END 			 = "com.ibm.debug.xsl.port_range_end";
	
	static final String FILTER_WHITESPACE        = "com.ibm.debug.xsl.hide_whitespace";
	
	static final String FILTER_ATTRIBUTES        = "com.ibm.debug.xsl.hide_attributes";
	
	static final String FILTER_NAMESPACES 	     = "com.ibm.debug.xsl.hide_namespaces";
	
	static final String IBMCopyRight="(C) Copyright Sample Vendor 2004. All rights reserved.";
}
