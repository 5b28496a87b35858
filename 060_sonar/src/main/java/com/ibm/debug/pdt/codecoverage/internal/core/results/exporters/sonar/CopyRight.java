package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar;

public final class CopyRight 
{
    @SuppressWarnings({ "unused", "hiding" })
	public transient static final String IBMCopyRight = "© Copyright Example Vendor Ltd. 2017, 2024. All rights reserved.";
    public CopyRight() {}
}
