/*
 * Abstract base holding an EFunctCustTable; subclasses read flags through getFCTBits and return
 * their own bit group from getBits.
 */
package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.pdt.internal.epdc.EFunctCustTable;

public abstract class EngineCapabilitiesGroup
{

	private EFunctCustTable _FCTBits;

	EngineCapabilitiesGroup(EFunctCustTable FCTBits)
	{
		_FCTBits = FCTBits;
	}

	abstract int getBits();

	protected EFunctCustTable getFCTBits()
	{
		return _FCTBits;
	}
}
