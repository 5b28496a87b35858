/*
 * Base for saved breakpoints. It wraps the engine ECPBreakpoint and a working-set name, and gives
 * subclasses the enabled state, thread, every-clause counts, condition and action they need to
 * build restore requests.
 */
package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;

import java.io.Serializable;

public abstract class Breakpoint implements Serializable
{
	private static final long serialVersionUID = 20050124L;

	protected ECPBreakpoint _epdcBkp;
	protected String _workingSetName;

	Breakpoint()
	{}
	
	/**
	 * The default does nothing and returns false; subclasses that can be re-created override it.
	 */
	public boolean restore (DebuggeeProcess tgtProcess)
	{
		return false;
	}
	
	protected boolean isEnabled()
	{
		return _epdcBkp.isEnabled();
	}
	
	protected int getEveryVal()
	{
		return _epdcBkp.getClause().getEveryVal();		
	}

	protected int getToVal()
	{
		return _epdcBkp.getClause().getToVal();		
	}
	
	protected int getFromVal()
	{
		return _epdcBkp.getClause().getFromVal();
	}
	
	protected int getThreadID()
	{
		return _epdcBkp.getDU();
	}	
	
	protected String getConditionalExpression()
	{
		return _epdcBkp.getExprString();
	}
	
	protected String getBreakpointAction()
	{
		return _epdcBkp.getBreakpointAction();
	}
}
