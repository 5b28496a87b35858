package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

import java.util.Map;

/**
 * Breakpoint that stops execution when the program reaches a macro (a function named together
 * with its module and part).
 */
public class MacroBreakpoint extends LocationBreakpoint
{
	private static final long serialVersionUID = 20090325L;

	/**
	 * Constructor for object serialization
	 */
	MacroBreakpoint()
	{
		super();
	}

	public MacroBreakpoint(DebuggeeProcess owningProcess, ECPBreakpoint epdcBkp, Map<Integer, Object> properties)
	{
		super(owningProcess, epdcBkp, properties);
	}

	@Override
	boolean restore(DebuggeeProcess targetProcess)
	{
		return restore(targetProcess, new EPDC_Request.EProperty(3, getWorkingSetName()));
	}

	/**
	 * Sets this breakpoint again, deferred, on the same macro of the given process. A breakpoint
	 * the engine set in error is removed again.
	 * 
	 * @return true if the breakpoint was restored
	 */
	boolean restore(DebuggeeProcess targetProcess, EPDC_Request.EProperty property)
	{
		try
		{
			targetProcess.setDeferredMacroBreakpoint(isEnabled(), getFunctionName(), getModuleName(), getPartName(),
					new OptionalBreakpointData(this), property);
			return true;
		}
		catch (EngineRequestErrorException ere)
		{
			// we got a breakpoint but it was somehow in error: remove it
			Object bkpt = ere.getReply() == null ? null : ere.getReply().retrieveObject(4);
			if (bkpt instanceof Breakpoint)
			{
				try
				{
					((Breakpoint) bkpt).remove();
				}
				catch (EngineRequestException e)
				{
				}
			}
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
