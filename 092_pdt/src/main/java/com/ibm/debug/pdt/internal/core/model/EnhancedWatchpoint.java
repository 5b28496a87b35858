package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointEnhancedWatchpoint;
import com.ibm.debug.pdt.internal.epdc.EStdEnhancedWatchBPData;
import com.ibm.debug.pdt.internal.epdc.EStdExpression2;
import com.ibm.debug.pdt.internal.epdc.EStdString;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import java.util.Map;

public class EnhancedWatchpoint extends Watchpoint
{
	private static final long serialVersionUID = 20090720L;

	EnhancedWatchpoint()
	{
		super();
	}

	public EnhancedWatchpoint(DebuggeeProcess process, ECPBreakpoint epdcBkp,
			Map<Integer, Object> attributes)
	{
		super(process, epdcBkp, attributes);
	}

	/**
	 * This breakpoint kind holds no extra details to release.
	 */
	@Override
	protected void doCleanupDetails()
	{
	}

	/**
	 * The cast assumes the breakpoint carries enhanced watch data. Any other data throws
	 * ClassCastException.
	 */
	private final EStdEnhancedWatchBPData getBreakpointData()
	{
		return (EStdEnhancedWatchBPData) _epdcBkp.getEventBPData();
	}

	public String getAddrOrExpr()
	{
		return EStdString.toString(getBreakpointData().getAddrOrExpr());
	}

	@Override
	public int getByteCount()
	{
		return getBreakpointData().getByteCount();
	}

	public EStdView getContext()
	{
		return getBreakpointData().getContext();
	}

	public EStdExpression2 getConditionalExpr()
	{
		return getBreakpointData().getConditionalExpr();
	}

	public String getMatchModuleName()
	{
		return EStdString.toString(getBreakpointData().getMatchModuleName());
	}

	public String getMatchPartName()
	{
		return EStdString.toString(getBreakpointData().getMatchPartName());
	}

	public String getRegister()
	{
		return EStdString.toString(getBreakpointData().getRegister());
	}

	public String getMatchContents()
	{
		return EStdString.toString(getBreakpointData().getMatchContents());
	}

	public String getFromAddrRange()
	{
		return EStdString.toString(getBreakpointData().getFromAddrRange());
	}

	public String getToAddrRange()
	{
		return EStdString.toString(getBreakpointData().getToAddrRange());
	}

	public String getAction()
	{
		return EStdString.toString(getBreakpointData().getAction());
	}

	public String getRestoreAddress()
	{
		return EStdString.toString(getBreakpointData().getRestoreAddress());
	}

	/**
	 * Change this enhanced watchpoint, if supported by the engine.
	 * 
	 * @param addrOrExpr the breakpoint address or expression
	 * @param register specifies the register to be watched, if any
	 * @param byteCount specifies the breakpoint length in bytes
	 * @param matchContents specifies the byte pattern to be compared
	 * @param matchModuleName specifies the load module to match
	 * @param matchPartName specifies the part to match
	 * @param fromAddrRange specifies the start of the range within which the breakpoint address 
	 *          must be located in order to be applied
	 * @param toAddrRange specifies the end of the range within which the breakpoint address 
	 *          must be located in order to be applied
	 * @param optData optional breakpoint data
	 * @param esv the context, or null for the default context
	 */
	public void modify(String addrOrExpr, String register, int byteCount, String matchContents,
			String matchModuleName, String matchPartName, String fromAddrRange, String toAddrRange,
			OptionalBreakpointData optData, EStdView esv) throws EngineRequestException
	{
		// Check engine and breakpoint for modify support
		if (!getEngineSession().supportsModifyingBreakpoints() || isReadOnly()
				|| !optData.areAllOptionalDataSupported(getEngineSession()))
		{
			// Rejected before any request is built. optData must not be null, since it is
			// dereferenced here.
			throw new EngineRequestUnsupportedException();
		}

		// Set the context to default if not supplied.
		EStdView context = (esv != null) ? esv : EStdView.EMPTY_VIEW;

		// A fresh data object is built, so every field is replaced by the caller's values.
		EStdEnhancedWatchBPData updateBkpData = new EStdEnhancedWatchBPData(addrOrExpr, byteCount,
			context, getEngineSession());
		// The restore address comes from the current breakpoint, not from the caller.
		updateBkpData.setRestoreAddress(_epdcBkp.getAddress());
		updateBkpData.setRegister(register);
		updateBkpData.setMatchContents(matchContents);
		updateBkpData.setMatchModuleName(matchModuleName);
		updateBkpData.setMatchPartName(matchPartName);
		updateBkpData.setFromAddrRange(fromAddrRange);
		updateBkpData.setToAddrRange(toAddrRange);

		updateBkpData.setAction(optData.getBreakpointAction());

		// Update the conditional expression only if the engine supports it
		if (getEngineSession().supportsChgAddrContionalBkp())
		{
			EStdExpression2 newConditionalExpr = optData.getEStdExpression2(context,
					getEngineSession());
			updateBkpData.setConditionalExpr(newConditionalExpr);
		}

		EReqBreakpointEnhancedWatchpoint request = new EReqBreakpointEnhancedWatchpoint(
			_epdcBkp.getId(), getRequestAttributes(), optData.getEEveryClause(),
			optData.getThreadId(), updateBkpData, getEngineSession());
		// The user label travels as a request property.
		request.putProperty(new EPDC_Request.EProperty(6, optData
				.getUserLabel()));
		getDebugEngine().processRequest(request);
	}

	/**
	 * Re-creates this watchpoint on targetProcess, keeping its enabled state and context. An
	 * unsupported engine and a failed request both return false instead of throwing.
	 */
	boolean restore(DebuggeeProcess targetProcess, EPDC_Request.EProperty userLabelProp)
	{
		// Check engine for support
		if (!targetProcess.getEngineSession().supportsChangeAddrBreakpoints())
		{
			return false;
		}

		try
		{
			targetProcess.setEnhancedWatchpoint(_epdcBkp.isEnabled(), getAddrOrExpr(), getRegister(),
				getByteCount(), getMatchContents(), getMatchModuleName(), getMatchPartName(),
				getFromAddrRange(), getToAddrRange(), new OptionalBreakpointData(this),
				userLabelProp, getContext());
			return true;
		}
		catch (EngineRequestException e)
		{
			return false;
		}
	}
}
