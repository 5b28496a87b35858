package com.ibm.debug.pdt.internal.epdc;

/**
 * Represents an Address breakpoint request (breakpoint type 1). Request code 1.
 *
 * @see EReqBreakpointLocation
 */
public class EReqBreakpointAddress extends EReqBreakpointLocation
{
	/**
	 * Construct an object to represent an Address breakpoint set request.
	 */
	public EReqBreakpointAddress(short attr, EEveryClause onClause, String address, String dllName, String sourceName, String fileName,
			EStdExpression2 conditionalExpr, int threadId, EStdView context, String action, EPDC_EngineSession engineSession)
	{
		super((short) 1, (short) 1, attr, onClause, address, dllName, sourceName, fileName, conditionalExpr, threadId, 0, 0, null, context, null, action, engineSession);
	}

	/**
	 * Construct an object to represent an Address breakpoint replace request.
	 */
	public EReqBreakpointAddress(short attr, EEveryClause onClause, String address, String dllName, String sourceName, String fileName,
			EStdExpression2 conditionalExpr, int threadId, int bkpID, EStdView context, String action, EPDC_EngineSession engineSession)
	{
		super((short) 3, (short) 1, attr, onClause, address, dllName, sourceName, fileName, conditionalExpr, threadId, bkpID, 0, null, context, null, action, engineSession);
	}

	public String getDescription()
	{
		return "Address breakpoint"; //$NON-NLS-1$
	}
}
