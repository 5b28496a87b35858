/*
 * Window action delegate that closes the whole workbench, not just the window it was given. init
 * must run before run, because run reads the stored window.
 */
package com.ibm.debug.idebug.platform.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/*************************************************
 * Action to close the workbench.
 *************************************************/
public class ExitAction implements IWorkbenchWindowActionDelegate
{
	IWorkbenchWindow _workbenchWindow;
	
	@Override
	public void init(IWorkbenchWindow window)
	{
		_workbenchWindow = window;
	}
	
	@Override
	public void run(IAction action)
	{
		// Goes through the workbench rather than the window, so every open window is closed.
		_workbenchWindow.getWorkbench().close();
	}
	
	@Override
	public void selectionChanged(IAction action, ISelection selection)
	{
	}
	
	@Override
	public void dispose()
	{
	}
}
