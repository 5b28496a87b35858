package com.ibm.debug.daemon.internal.core;

/**
 * This class contains the copyright string that may be used in the Debug UI plugin classes.
 *
 */
public final class CopyRight
{
	/**
	 * Static constant; transient has no effect on a static field.
	 */
	public static final transient String IBMCopyRight = 
		"\u00A9 Copyright IBM Corp. 2001, 2025. All rights reserved."; //$NON-NLS-1$
}
