package com.ibm.debug.spd.oracle;

/**
 * Contains string constants used for product copyright inclusion.
 */
public class CopyRight 
{
	/**
	 * Public static final, so every reader gets the same fixed text.
	 */
	static final public transient String IBMCopyRight = "(C) Copyright Example Corp. 2002, 2008. All rights reserved.";
}
