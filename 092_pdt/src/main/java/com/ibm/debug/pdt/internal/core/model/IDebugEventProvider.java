package com.ibm.debug.pdt.internal.core.model;

/**
 * An object of the debug model which events are queued for, and whose listeners receive them.
 */
public interface IDebugEventProvider
{
	/**
	 * @return the listeners currently registered with this object
	 */
	public IModelEventListener[] getListeners();

	public void addListener(IModelEventListener listener);

	public void removeListener(IModelEventListener listener);
}
