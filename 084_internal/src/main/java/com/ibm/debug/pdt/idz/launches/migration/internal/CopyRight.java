package com.ibm.debug.pdt.idz.launches.migration.internal;

public final class CopyRight
{
    public static final transient String IBMCopyRight = "\u00a9 Copyright IBM Corp. 2019, 2025. All rights reserved."; //$NON-NLS-1$
}
