package com.ibm.debug.pdt.playback.internal;

public class CopyRight {

	/**
	 * A static constant only, so the transient modifier has no effect here.
	 */
	public static final transient String IBMCopyRight = "(C) Copyright Example Company 2013. All rights reserved.";
}
