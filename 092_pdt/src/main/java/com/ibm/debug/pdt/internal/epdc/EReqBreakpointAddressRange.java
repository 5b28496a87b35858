package com.ibm.debug.pdt.internal.epdc;

/**
 * Represents an Address range breakpoint request: an address breakpoint whose address is a range
 * ("from;to"), marked with the BkpAddressRange attribute (0x0800). Request code 1.
 *
 * @see EReqBreakpointLocation
 */
public class EReqBreakpointAddressRange extends EReqBreakpointAddress
{
	/** The BkpAddressRange attribute. */
	private static final short ADDRESS_RANGE_ATTR = 0x0800;

	/**
	 * Construct an object to represent an Address range breakpoint set request.
	 */
	public EReqBreakpointAddressRange(short attr, EEveryClause onClause, String addressRange, String dllName, String sourceName, String fileName,
			EStdExpression2 conditionalExpr, int threadId, EStdView context, String action, EPDC_EngineSession engineSession)
	{
		super((short) (attr | ADDRESS_RANGE_ATTR), onClause, addressRange, dllName, sourceName, fileName, conditionalExpr, threadId, context, action, engineSession);
	}

	/**
	 * Construct an object to represent an Address range breakpoint replace request.
	 */
	public EReqBreakpointAddressRange(short attr, EEveryClause onClause, String addressRange, String dllName, String sourceName, String fileName,
			EStdExpression2 conditionalExpr, int threadId, int bkpID, EStdView context, String action, EPDC_EngineSession engineSession)
	{
		super((short) (attr | ADDRESS_RANGE_ATTR), onClause, addressRange, dllName, sourceName, fileName, conditionalExpr, threadId, bkpID, context, action, engineSession);
	}

	public String getDescription()
	{
		return "Address range breakpoint"; //$NON-NLS-1$
	}
}
