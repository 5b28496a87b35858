package com.ibm.debug.pdt.idz.launches.internal.ui;

public class CopyRight
{
    public static final transient String IBMCopyRight = "© Copyright IBM Corp. 2018, 2025. All rights reserved."; //$NON-NLS-1$
}
