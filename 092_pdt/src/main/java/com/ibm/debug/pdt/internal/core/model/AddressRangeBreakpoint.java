package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.epdc.EEveryClause;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointAddressRange;
import com.ibm.debug.pdt.internal.epdc.EStdExpression2;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import java.util.Map;

/**
 * Address breakpoint over a range; its address string holds the start and end joined by
 * RANGE_SEPERATOR, e.g. "1000;2000".
 */
public class AddressRangeBreakpoint extends AddressBreakpoint
{
	private static final long serialVersionUID = 20210525L;
	
	/**
	 * Escaped with a backslash before splitting, because String.split takes a regular expression.
	 */
	static final public String RANGE_SEPERATOR = ";"; //$NON-NLS-1$

	/**
	 * Constructor for object serialization
	 */
	AddressRangeBreakpoint()
	{
	}

	public AddressRangeBreakpoint(DebuggeeProcess owningProcess, ECPBreakpoint epdcBkp, Map<Integer, Object> initMappings)
	{
		super(owningProcess, epdcBkp, initMappings);
	}

	/**
	 * Modify this breakpoint's address and other specified properties
	 * 
	 * @param addrOrExpr  Address value or expression to resolve to a single address
	 * @param optData  Optional breakpoint properties being set
	 * @throws EngineRequestException  If an error occurs while modifying this breakpoint
	 */
	@Override
	public void modify(String addrOrExpr, Location loc, OptionalBreakpointData optData) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".modify()"); //$NON-NLS-1$
		
		if (!optData.areAllOptionalDataSupported(getEngineSession()) || !getEngineSession().supportsModifyingBreakpoints() || this.isReadOnly())
			return;

		// Build base request
		short reqAttrs = this.getRequestAttributes();
		reqAttrs |= optData.getSyncStopControlAttribute();
		EEveryClause everyClause = optData.getEEveryClause();
		EStdView context = null;
		if (loc != null && loc.isComplete())
			context = loc.getEStdView();
		EStdExpression2 conditionalExpr = optData.getEStdExpression2(context, getEngineSession());
		// Same steps as AddressBreakpoint.modify, but an address range request is built.
		EReqBreakpointAddressRange baseReq = new EReqBreakpointAddressRange(reqAttrs, everyClause, addrOrExpr, null, null, null, conditionalExpr,
														optData.getThreadId(), _epdcBkp.getId(), context, optData.getBreakpointAction(), getEngineSession());
		baseReq.putProperty(new EPDC_Request.EProperty(6, optData.getUserLabel()));

		// Send the request to PDTSD to modify this breakpoint
		getDebugEngine().processRequest(baseReq);
	}

	/**
	 * Restore this breakpoint to the specified process
	 * 
	 * @param targetProcess  Process in which the
	 *        breakpoint is to be restored
	 * @return true If this breakpoint was restored successfully
	 */
	@Override
	boolean restore (DebuggeeProcess targetProcess, EPDC_Request.EProperty wsProp)
	{
		boolean restored = false;
		try
		{
			// The trailing true argument is the only difference from the inherited single-address
			// restore.
			targetProcess.setAddressBreakpoint(isEnabled(), _epdcBkp.getAddress(), null, new OptionalBreakpointData(this), wsProp, true);
			
			restored = true;
		}
		catch (EngineRequestException e)
		{
		}
		return restored;
	}
	
	/**
	 * Text before the first separator, e.g. "1000" for "1000;2000"; with no separator, the whole
	 * address.
	 */
	public String getAddressStart() {
		String[] range = _epdcBkp.getAddress().split("\\" + //$NON-NLS-1$
				RANGE_SEPERATOR); 
		return range[0];
	}	
	
	/**
	 * Needs a separator followed by text, e.g. "2000" for "1000;2000". For "1000" or "1000;",
	 * split yields one element and range[1] throws ArrayIndexOutOfBoundsException.
	 */
	public String getAddressEnd() {
		String[] range = _epdcBkp.getAddress().split("\\" + //$NON-NLS-1$
				RANGE_SEPERATOR); 
		return range[1];
	}
	
}
