/*
 * Condition expression with its view context, thread ID and entry ID. ECPBreakpoint.getExprString
 * reads its text, which is null when no string is held.
 */
package com.ibm.debug.internal.epdc;

import java.io.Serializable;

public class EStdExpression2 extends EPDC_Structures implements Serializable
{
	private EStdView					_context			= null;
	private EStdString					_exprString			= null;
	private int							_threadID;
	private int							_entryID;

	private static final long serialVersionUID = 20050124L;
	
	public EStdView getContext()
	{
		return _context;
	}
	
	public String getExpressionString()
	{
		if (_exprString == null)
			return null;
		else
			return _exprString.toString();
	}
}
