/*
 * Common abstract root of change items and embedded structures; holds no state.
 */
package com.ibm.debug.internal.epdc;

public abstract class EPDC_Base
{
	protected EPDC_Base()
	{
		super();
	}
}
