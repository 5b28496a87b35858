/*
 * Holds only a public string constant carrying a legal notice text for the package.
 */
package com.ibm.debug.javascript;

public class BuildInfo
{
	public static final String copyright = "Licensed Materials -- Property of Example Systems Inc.\n" +
											"(c) Copyright Example Systems Inc., 2002\n" +
											"US Government Users Restricted Rights - Use, duplication or disclosure" +
											" restricted by GSA ADP Schedule Contract with Example Systems Inc.";
}
