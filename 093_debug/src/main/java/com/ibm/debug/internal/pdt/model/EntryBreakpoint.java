/*
 * Re-creates a saved function-entry breakpoint as a deferred entry breakpoint on a debuggee
 * process. It passes the function, module and part names along with OptionalBreakpointData built
 * from the saved condition, action, thread and counts.
 */
package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

public class EntryBreakpoint extends LocationBreakpoint
{
	private static final long serialVersionUID = 20050525L;

	EntryBreakpoint()
	{}
	
	@Override
	public boolean restore(DebuggeeProcess targetProcess)
	{		
		return restore(targetProcess, new EPDC_Request.EProperty(3, _workingSetName));
	}
	
	boolean restore(DebuggeeProcess targetProcess, EPDC_Request.EProperty property)
	{
		OptionalBreakpointData optData = new OptionalBreakpointData (
				getConditionalExpression(), getBreakpointAction(), getThreadID(),				
				getEveryVal(), getFromVal(), getToVal(), false);		

		try
		{
			targetProcess.setDeferredEntryBreakpoint(isEnabled(), getFunctionName(), getModuleName(), getPartName(), false, optData, property);
			// Success yields true; any EngineRequestException is swallowed, and the method falls
			// through to return false.
			return true;
		}
		catch (EngineRequestException e)
		{}
		
		return false;
	}
}
