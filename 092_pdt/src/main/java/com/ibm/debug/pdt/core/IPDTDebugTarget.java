package com.ibm.debug.pdt.core;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * A debug target of the compiled-language debugger. The core plug-in keeps the active targets
 * by their id (see PDTCorePlugin.addDebugTarget) and finds them by id or by key.
 */
public interface IPDTDebugTarget extends IDebugTarget
{
	/**
	 * @return the id the target is registered under; unique among the active targets
	 */
	public String getId();

	/**
	 * @return the numeric key of the target, unique in the workbench session
	 */
	public int getKey();

	/**
	 * Sets the launch the target belongs to.
	 */
	public void setLaunch(ILaunch launch);

	/**
	 * @return false while a long-running request (run, step, ...) is outstanding
	 */
	public boolean isAcceptingRequests();

	/**
	 * @return the debug engine of the target, or null while none is connected
	 */
	public DebugEngine getDebugEngine();
}
