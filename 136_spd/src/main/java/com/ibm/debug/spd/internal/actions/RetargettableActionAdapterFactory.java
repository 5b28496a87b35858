package com.ibm.debug.spd.internal.actions;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.ui.actions.IRunToLineTarget;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;

/**
 * Lets us load the run to line adapter in a lazy way.
 * 
 */
public class RetargettableActionAdapterFactory implements IAdapterFactory
{
	/** (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// A new adapter is created per request. Any type other than IRunToLineTarget, including
		// IToggleBreakpointsTarget, yields null.
		if (adapterType == IRunToLineTarget.class) {
			return new SQLRunToLineAdapter(); 
		}
		return null;
	}

	/** (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
	 */
	public Class[] getAdapterList() {
		// These are the types this factory is registered for.
		return new Class[] { IToggleBreakpointsTarget.class, IRunToLineTarget.class };
	}

}
