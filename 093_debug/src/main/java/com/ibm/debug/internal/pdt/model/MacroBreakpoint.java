/*
 * Re-creates a saved macro breakpoint as a deferred macro breakpoint on a debuggee process. It
 * uses the same optional-data bundle as the other location breakpoints. When the engine reports an
 * error but still returns a breakpoint, that breakpoint is removed, so an errored one is not left
 * behind.
 */
package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

public class MacroBreakpoint extends LocationBreakpoint
{
	private static final long serialVersionUID = 20090325L;
	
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
			targetProcess.setDeferredMacroBreakpoint(isEnabled(), getFunctionName(), getModuleName(), getPartName(), optData, property);
			// Only a fully successful request returns true; both error paths below fall through to
			// false.
			return true;
		}
		catch (EngineRequestErrorException ere)
		{
			//we got a bkpt but it was somehow in error. Remove the bkpt.
			com.ibm.debug.pdt.internal.core.model.Breakpoint bkpt = (com.ibm.debug.pdt.internal.core.model.Breakpoint) ere.getReply().retrieveObject(4);
			// The error reply may hold no breakpoint object, so removal is tried only when one
			// came back. Any failure while removing is ignored, and restore still returns false.
			if (bkpt != null)
			{
				try
				{
					bkpt.remove();
				}
				catch (Exception e)
				{
				}
			}
		}
		catch (EngineRequestException e)
		{}
		
		return false;
	}
}
