/*
 * Exposes the general capability flags of an EFunctCustTable as boolean queries. Each query reads
 * the flag straight from the table kept by the base class. getBits returns the table's whole
 * general-functions bit group.
 */
package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.pdt.internal.epdc.EFunctCustTable;

public final class EngineGeneralCapabilities extends EngineCapabilitiesGroup
{

	EngineGeneralCapabilities(EFunctCustTable FCTBits)
	{
		super(FCTBits);
	}

	public final boolean multipleThreadsSupported()
	{
		return getFCTBits().isMultipleThreadsSupported();
	}

	public final boolean startupSupported()
	{
		return getFCTBits().isStartupSupported();
	}

	public final boolean processListStartupSupported()
	{
		return getFCTBits().isProcessListStartupSupported();
	}

	/**
	 * Maps to the table's terminate PGM type flag, despite the shorter method name.
	 */
	public final boolean terminateTypeSupported()
	{
		return getFCTBits().isTerminatePGMTypeSupported();
	}

	public final boolean enhancedStorageSupported()
	{
		return getFCTBits().isEnhancedStorageSupported();
	}

	int getBits()
	{
		return getFCTBits().getGeneralFunctions();
	}

}
