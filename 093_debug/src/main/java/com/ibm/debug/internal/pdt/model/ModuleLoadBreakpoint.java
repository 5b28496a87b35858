/*
 * Re-creates a saved module-load breakpoint on a debuggee process. It passes the stored entry name
 * from the engine record, together with OptionalBreakpointData holding the condition, action,
 * thread and every/from/to counts.
 */
package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

public class ModuleLoadBreakpoint extends EventBreakpoint
{
	private static final long serialVersionUID = 20050525L;

	ModuleLoadBreakpoint()
	{
	}
	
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
			targetProcess.setModuleLoadBreakpoint(isEnabled(), _epdcBkp.getEntryName(), optData, property);
			// True only when the engine accepts the request; a rejected request is swallowed and
			// yields false.
			return true;
		}
		catch (EngineRequestException ere)
		{}
		
		return false;
	}
}
