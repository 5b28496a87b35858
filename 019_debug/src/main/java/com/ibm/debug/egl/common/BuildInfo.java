package com.ibm.debug.egl.common;

public class BuildInfo {
	/**
	 * As a compile-time constant, its value is inlined into any class that references it.
	 */
	public static final String copyright =
		"Licensed Materials -- Property of Acme\n"
			+ "(c) Copyright Acme Widgets Ltd, 2002, 2004\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";
}
