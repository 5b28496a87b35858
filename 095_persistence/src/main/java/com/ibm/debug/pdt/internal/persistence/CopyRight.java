package com.ibm.debug.pdt.internal.persistence;

public final class CopyRight
{
	public static final transient String IBMCopyRight = "\u00A9 Copyright Acme Ltd. 2011, 2025. All rights reserved."; //$NON-NLS-1$
}
