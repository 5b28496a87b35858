package com.ibm.debug.idebug.platform;

/**
 * This class contains copyright notice for our code.
 * 
 */
public class CopyRight {
	/**
	 * Constant holding the notice text; nothing in this class reads it.
	 */
	public static final transient String IBMCopyRight = "(C) Copyright IBM Corp. 2004, 2007. All rights reserved.";//$NON-NLS-1$
}
