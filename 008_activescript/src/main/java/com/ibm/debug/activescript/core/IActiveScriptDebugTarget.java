package com.ibm.debug.activescript.core;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * A script debugging session with a browser or a script host.
 */
public interface IActiveScriptDebugTarget extends IDebugTarget {

	/** Fires the creation event of the target (and so adds it to its launch). */
	public void fireCreation();
}
