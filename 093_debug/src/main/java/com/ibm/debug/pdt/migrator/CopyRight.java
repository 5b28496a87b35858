package com.ibm.debug.pdt.migrator;

/**
 * Holds the copyright notice string.
 */
public class CopyRight
{
/**
 * Static, so it is never part of any serialized state.
 */
public static final transient String IBMCopyRight = "(C) Copyright Example Corp. 2011, 2012. All rights reserved.";
}
