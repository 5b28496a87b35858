package com.ibm.debug.internal.epdc;

import java.io.Serializable;

/**
 * The every/from/to clause of a breakpoint as saved in an old profile: the breakpoint
 * stops on every n-th hit, counted from the "from" hit up to the "to" hit.
 */
public class EEveryClause extends EPDC_Structures implements Serializable
{
	private static final long serialVersionUID = 20050124L;

	private int						_everyVal;
	private int						_fromVal;
	private int						_toVal;

	EEveryClause()
	{
		super();
	}

	public int getEveryVal()
	{
		return _everyVal;
	}

	public int getFromVal()
	{
		return _fromVal;
	}

	public int getToVal()
	{
		return _toVal;
	}
}
