/*
 * Window action delegate that resets the active page's perspective and then reports the reset,
 * with the page and its perspective, to the debugger's WorkbenchEventRegistry.
 */
package com.ibm.debug.idebug.platform.ui.actions;

import com.ibm.debug.idebug.platform.ui.IBMDebuggerWorkbenchAdvisor;
import com.ibm.debug.idebug.platform.ui.WorkbenchEventRegistry;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ResetPerspectiveAction implements IWorkbenchWindowActionDelegate
{
	IWorkbenchWindow _window = null;

	public void dispose()
	{
	}

	public void init(IWorkbenchWindow window)
	{
		_window = window;
	}

	public void run(IAction action)
	{
		IWorkbenchPage page = _window.getActivePage();
		// With no active page there is nothing to reset, and no event is fired.
		if(page == null)
			return;
		page.resetPerspective();
		// The event is fired only after resetPerspective returns, so listeners see the restored
		// layout.
		WorkbenchEventRegistry registry = IBMDebuggerWorkbenchAdvisor.getInstance().getWorkbenchEventRegistry();
		IPerspectiveDescriptor desc = page.getPerspective();
		registry.firePerspectiveResetEvent(page, desc);
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		
	}
}
