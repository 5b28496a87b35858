package com.ibm.debug.internal.pdt;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.epdc.EReqThreadThaw;

/**
 * Thaws a frozen thread (see FreezeThreadRequest): it runs again with the program. The reply's
 * thread change packet gives the thread its new state.
 */
public class ThawThreadRequest
{
	private final PDTDebugElement fDebugTarget;
	private final DebuggeeThread fThread;

	public ThawThreadRequest(PDTDebugElement debugTarget, DebuggeeThread thread)
	{
		fDebugTarget = debugTarget;
		fThread = thread;
	}

	/**
	 * Sends the request to the engine of the debug target.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void execute() throws EngineRequestException
	{
		fDebugTarget.getDebugEngine().processRequest(new EReqThreadThaw(fThread.getId(), fDebugTarget.getEngineSession()));
	}
}
