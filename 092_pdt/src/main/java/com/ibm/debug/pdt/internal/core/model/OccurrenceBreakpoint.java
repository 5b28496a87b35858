package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointOccurrence;
import com.ibm.debug.pdt.internal.epdc.EStdOccurrenceBPData;
import com.ibm.debug.pdt.internal.epdc.EStdString;

import java.util.Map;

/**
 * Breakpoint that stops execution when a named condition (an occurrence) is raised in the
 * program.
 */
public class OccurrenceBreakpoint extends EventBreakpoint
{
	private static final long serialVersionUID = 20090720L;

	/**
	 * Constructor for object serialization
	 */
	OccurrenceBreakpoint()
	{
		super();
	}

	public OccurrenceBreakpoint(DebuggeeProcess owningProcess, ECPBreakpoint epdcBkp, Map<Integer, Object> properties)
	{
		super(owningProcess, epdcBkp, properties);
	}

	/**
	 * @return the condition (the name of the occurrence) the breakpoint stops on
	 */
	public String getCondition()
	{
		if (_epdcBkp.getEventBPData() instanceof EStdOccurrenceBPData)
		{
			return EStdString.toString(((EStdOccurrenceBPData) _epdcBkp.getEventBPData()).getCondition());
		}
		return null;
	}

	/**
	 * Changes the condition and the optional properties of this breakpoint.
	 * 
	 * @param condition the condition the breakpoint stops on
	 * @param optData the optional breakpoint properties
	 * @throws EngineRequestException if the engine cannot change the breakpoint
	 */
	public void modify(String condition, OptionalBreakpointData optData) throws EngineRequestException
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

		EStdOccurrenceBPData data = new EStdOccurrenceBPData(condition, getEngineSession());
		data.setAction(optData.getBreakpointAction());

		EReqBreakpointOccurrence request = new EReqBreakpointOccurrence(getId(), attributes, optData.getEEveryClause(),
				optData.getThreadId(), data, getEngineSession());
		request.putProperty(new EPDC_Request.EProperty(6, optData.getUserLabel()));
		getDebugEngine().processRequest(request);
	}

	@Override
	boolean restore(DebuggeeProcess targetProcess)
	{
		return restore(targetProcess, new EPDC_Request.EProperty(3, getWorkingSetName()));
	}

	/**
	 * Sets this breakpoint again on the same condition in the given process.
	 * 
	 * @return true if the breakpoint was restored
	 */
	boolean restore(DebuggeeProcess targetProcess, EPDC_Request.EProperty property)
	{
		try
		{
			targetProcess.setOccurrenceBreakpoint(isEnabled(), getCondition(), new OptionalBreakpointData(this), property);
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
}
