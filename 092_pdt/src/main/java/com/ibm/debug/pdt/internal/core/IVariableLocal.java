package com.ibm.debug.pdt.internal.core;

/**
 * This interface is for local variables only. In model terms, these are children of an
 * IStackFrame.
 *
 * The PICL plugin provides this interface for local variables that can provide additional
 * information.
 */
public interface IVariableLocal {

	/**
	 * Fires the event that tells the debug views the local is gone.
	 */
	public void fireTerminateEvent();

	/**
	 * Fires the event that tells the debug views the local was created.
	 */
	public void fireCreationEvent();
}
