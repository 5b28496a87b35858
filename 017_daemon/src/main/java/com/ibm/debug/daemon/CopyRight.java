package com.ibm.debug.daemon;

public final class CopyRight
{
	/**
	 * Compile-time constant, so callers inline it; changes need their recompilation.
	 */
	public static final transient String IBMCopyRight =  "\u00A9 Copyright Example Vendor Ltd. 2001, 2024. All rights reserved.";
}
