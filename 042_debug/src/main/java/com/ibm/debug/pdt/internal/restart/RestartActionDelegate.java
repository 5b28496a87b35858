/*
 * Enables and runs a restart of the current debug target from a view or workbench window action.
 * Each selection change rereads the plugin's current target and caches it in fTarget only if it is
 * live and supports restart. run then restarts that cached target. The init and dispose hooks do
 * nothing.
 */
package com.ibm.debug.pdt.internal.restart;

import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Action delegate for PICL restart
 */
public class RestartActionDelegate implements IViewActionDelegate, IWorkbenchWindowActionDelegate {

	// debug target to restart, or null when restart is not available
	private PICLDebugTarget fTarget= null;

	public void run(IAction action) {
		try
		{
			if (fTarget != null)
			{
				// A DebugException from the restart is caught with no handling, so run returns
				// normally either way.
				fTarget.restartProgram();
			}
		}
		catch (DebugException e)
		{
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// The selection argument is ignored, so whether the action is enabled depends only on the
		// target the plugin reports as current.
		PICLDebugTarget dbgTarget = PICLDebugPlugin.getCurrentDebugTarget();

		if (dbgTarget != null  &&  !dbgTarget.isTerminated() && dbgTarget.supportsRestart())
		{
			fTarget = dbgTarget;
			action.setEnabled (true);
		}
		else {
			action.setEnabled (false);
			fTarget = null;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IViewActionDelegate#init(org.eclipse.ui.IViewPart)
	 */
	public void init(IViewPart view) {}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {}

}
