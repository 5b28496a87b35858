package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.internal.epdc.EFunctCustTable;

/**
 * Every query delegates to the wrapped EFunctCustTable and nothing is cached, so answers always
 * follow the current table.
 */
public final class EngineGeneralCapabilities extends EngineCapabilitiesGroup
{

	EngineGeneralCapabilities(EFunctCustTable FCTBits)
	{
		super(FCTBits);
	}

	public final boolean multipleThreadsSupported()
	{
		return getFCTBits().multipleThreadsSupported();
	}

	public final boolean startupSupported()
	{
		return getFCTBits().startupSupported();
	}

	public final boolean processListStartupSupported()
	{
		return getFCTBits().processListStartupSupported();
	}

	/**
	 * Exposes the table's terminatePGMTypeSupported flag under a shorter name.
	 */
	public final boolean terminateTypeSupported()
	{
		return getFCTBits().terminatePGMTypeSupported();
	}

	public final boolean enhancedStorageSupported()
	{
		return getFCTBits().enhancedStorageSupported();
	}

	int getBits()
	{
		return getFCTBits().getGeneralCapabilities();
	}

}
