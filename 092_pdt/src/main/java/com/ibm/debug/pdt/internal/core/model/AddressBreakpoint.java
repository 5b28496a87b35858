package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.epdc.EEveryClause;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointAddress;
import com.ibm.debug.pdt.internal.epdc.EStdExpression2;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import java.util.Map;

/**
 * Breakpoint that stops execution when the program flow reaches a particular given address
 */
public class AddressBreakpoint extends LocationBreakpoint
{
	private static final long serialVersionUID = 20050525L;
	
	/**
	 * Constructor for object serialization
	 */
	AddressBreakpoint()
	{
	}

	public AddressBreakpoint(DebuggeeProcess owningProcess, ECPBreakpoint epdcBkp, Map<Integer, Object> initMappings)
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
	public void modify(String addrOrExpr, Location loc, OptionalBreakpointData optData) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".modify()"); //$NON-NLS-1$
		
		// Returns silently, with no request sent and no exception, when the engine cannot honour
		// every optional property, cannot modify breakpoints, or this breakpoint is read-only.
		if (!optData.areAllOptionalDataSupported(getEngineSession()) || !getEngineSession().supportsModifyingBreakpoints() || this.isReadOnly())
			return;

		// Build base request
		short reqAttrs = this.getRequestAttributes();
		// The sync stop control bits are OR'ed into this breakpoint's own request attributes, not
		// put in place of them.
		reqAttrs |= optData.getSyncStopControlAttribute();
		EEveryClause everyClause = optData.getEEveryClause();
		EStdView context = null;
		// A view context is used only for a complete location; otherwise both the condition
		// expression and the request get a null context.
		if (loc != null && loc.isComplete())
			context = loc.getEStdView();
		EStdExpression2 conditionalExpr = optData.getEStdExpression2(context, getEngineSession());
		// Carries the id of this breakpoint, so the request targets the existing breakpoint.
		EReqBreakpointAddress baseReq = new EReqBreakpointAddress(reqAttrs, everyClause, addrOrExpr, null, null, null, conditionalExpr,
														optData.getThreadId(), _epdcBkp.getId(), context, optData.getBreakpointAction(), getEngineSession());
		baseReq.putProperty(new EPDC_Request.EProperty(6, optData.getUserLabel()));

		// Send the request to PDTSD to modify this breakpoint
		getDebugEngine().processRequest(baseReq);
	}

	/**
	 * Obtain address or expression at which this breakpoint is set
	 * 
	 * @return Address or expression at which this breakpoint is set
	 */
	@Override
	public String getAddress()
	{
		return _epdcBkp.getAddress();
	}

	/**
	 * Restore this breakpoint to the specified process
	 * 
	 * @param targetProcess  Process in which the
	 *        breakpoint is to be restored
	 * @return true If this breakpoint was restored successfully
	 */
	@Override
	boolean restore(DebuggeeProcess targetProcess)
	{
		// Restores with the working set name sent as property 3 of the request.
		return restore(targetProcess, new EPDC_Request.EProperty(3, getWorkingSetName()));
	}

	/**
	 * Restore this breakpoint to the specified process
	 * 
	 * @param targetProcess  Process in which the
	 *        breakpoint is to be restored
	 * @param wsProp working set property to send with the request
	 * @return true If this breakpoint was restored successfully
	 */
	boolean restore (DebuggeeProcess targetProcess, EPDC_Request.EProperty wsProp)
	{
		boolean restored = false;
		// An EngineRequestException is absorbed and shows up only as a false return.
		try
		{
			targetProcess.setAddressBreakpoint(isEnabled(), _epdcBkp.getAddress(), null, new OptionalBreakpointData(this), wsProp);
			
			restored = true;
		}
		catch (EngineRequestException e)
		{
		}
		return restored;
	}

	@Override
	protected void doCleanupDetails()
	{
	}
}
