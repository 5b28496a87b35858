package com.ibm.debug.idebug.engine;

/**
 * This class contains constants which are used throughout the engine plugin.
 * 
 */
public class EngineConstants {
	/**
	 * The name of this plugin.
	 *
	 */
	public static final String PLUGIN_NAME = "com.ibm.debug.idebug.engine"; //$NON-NLS-1$

    private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved."; //$NON-NLS-1$
}
