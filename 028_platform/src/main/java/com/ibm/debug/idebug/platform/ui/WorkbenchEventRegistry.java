package com.ibm.debug.idebug.platform.ui;

import java.util.ArrayList;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Holds the workbench event listeners of the application and tells them of perspective resets
 * and switches. IBMDebuggerWorkbenchAdvisor holds the one instance.
 */
public class WorkbenchEventRegistry
{
	protected ArrayList listeners = new ArrayList();

	/**
	 * Adds a listener; a null listener or one already registered is ignored.
	 */
	public synchronized void addEventListener(IWorkbenchEventListener listener)
	{
		if (listener != null && !listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public synchronized void removeEventListener(IWorkbenchEventListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Listeners are called in the order they were added, on a copy of the list so a listener may
	 * add or remove listeners.
	 */
	public void firePerspectiveResetEvent(IWorkbenchPage page, IPerspectiveDescriptor desc)
	{
		IWorkbenchEventListener[] list = getListeners();
		for (int i = 0; i < list.length; i++)
		{
			list[i].perspectiveReset(page, desc);
		}
	}

	public void firePerspectiveChangeEvent(IWorkbenchPage page, IPerspectiveDescriptor oldDesc, IPerspectiveDescriptor newDesc)
	{
		IWorkbenchEventListener[] list = getListeners();
		for (int i = 0; i < list.length; i++)
		{
			list[i].perspectiveSwitched(page, oldDesc, newDesc);
		}
	}

	protected synchronized IWorkbenchEventListener[] getListeners()
	{
		return (IWorkbenchEventListener[]) listeners.toArray(new IWorkbenchEventListener[listeners.size()]);
	}
}
