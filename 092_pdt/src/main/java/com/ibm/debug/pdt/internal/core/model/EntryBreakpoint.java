package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointEntry;
import com.ibm.debug.pdt.internal.epdc.EStdExpression2;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import java.util.Map;

/**
 * Breakpoint that stops execution when the program enters a function.
 */
public class EntryBreakpoint extends LocationBreakpoint
{
	private static final long serialVersionUID = 20050525L;

	/**
	 * Constructor for object serialization
	 */
	EntryBreakpoint()
	{
		super();
	}

	public EntryBreakpoint(DebuggeeProcess owningProcess, ECPBreakpoint epdcBkp, Map<Integer, Object> properties)
	{
		super(owningProcess, epdcBkp, properties);
	}

	/**
	 * Sets this breakpoint on another function and changes its optional properties.
	 * 
	 * @param functionName the name of the function
	 * @param moduleName the module of the function, or null
	 * @param partName the part of the function, or null
	 * @param optData the optional breakpoint properties
	 * @throws EngineRequestException if the engine cannot change the breakpoint
	 */
	public void modify(String functionName, String moduleName, String partName, OptionalBreakpointData optData)
			throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, "[" + getId() + "].modify()"); //$NON-NLS-1$ //$NON-NLS-2$

		if (!getEngineSession().supportsModifyingBreakpoints() || isReadOnly()
				|| !optData.areAllOptionalDataSupported(getEngineSession()))
		{
			throw new EngineRequestUnsupportedException();
		}

		short attributes = getRequestAttributes();
		attributes |= optData.getSyncStopControlAttribute();
		EStdExpression2 condExpr = optData.getEStdExpression2(EStdView.EMPTY_VIEW, getEngineSession());

		EReqBreakpointEntry request = new EReqBreakpointEntry(attributes, optData.getEEveryClause(), functionName,
				moduleName, partName, null, condExpr, optData.getThreadId(), getId(), 0, optData.getBreakpointAction(),
				getEngineSession());
		request.putProperty(new EPDC_Request.EProperty(6, optData.getUserLabel()));
		getDebugEngine().processRequest(request);
	}

	@Override
	boolean restore(DebuggeeProcess targetProcess)
	{
		return restore(targetProcess, new EPDC_Request.EProperty(3, getWorkingSetName()));
	}

	/**
	 * Sets this breakpoint again, deferred, on the same function of the given process.
	 * 
	 * @return true if the breakpoint was restored
	 */
	boolean restore(DebuggeeProcess targetProcess, EPDC_Request.EProperty property)
	{
		try
		{
			targetProcess.setDeferredEntryBreakpoint(isEnabled(), getFunctionName(), getModuleName(), getPartName(),
					isCaseSensitive(), new OptionalBreakpointData(this), property);
			return true;
		}
		catch (EngineRequestException e)
		{
		}
		return false;
	}

	@Override
	protected void doCleanupDetails()
	{
	}

	/**
	 * @return false: the engine's macro breakpoints come as MacroBreakpoint objects, not as entry
	 *         breakpoints
	 */
	public boolean isMacroBreakpoint()
	{
		return false;
	}
}
