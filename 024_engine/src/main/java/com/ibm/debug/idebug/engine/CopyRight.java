package com.ibm.debug.idebug.engine;

public class CopyRight
{

	/**
	 * Static fields are never serialized, so transient has no effect here.
	 */
	public static final transient String IBMCopyRight =
		"(C) Copyright IBM Corp. 2004, 2011. All rights reserved.";

}
