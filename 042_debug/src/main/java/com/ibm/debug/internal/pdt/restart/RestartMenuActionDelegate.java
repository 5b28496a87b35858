/*
 * Gives a workbench window action the same enable-and-restart behavior as the view action. Each
 * selection change resolves the selected debug target and enables the action only for a target
 * that is still running and supports restart. It stores that target, and run restarts it.
 */
package com.ibm.debug.internal.pdt.restart;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Action delegate to restart the selected debug target
 */
public class RestartMenuActionDelegate implements IWorkbenchWindowActionDelegate {

		private PICLDebugTarget fTarget = null;
				

		public void init(IWorkbenchWindow window) {
		}

		public void run(IAction action) {
			try {
				fTarget.restartProgram();
			} catch (DebugException ex) {
				// Ignore
			}
		}
	
		public void selectionChanged(IAction action, ISelection selection) {
			PICLDebugTarget target = PICLDebugPlugin.getDebugTarget(selection);
			// The stored target is cleared whenever the action is disabled, keeping the two in
			// step.
			if ((target == null) || (target.isTerminated()) || (!target.supportsRestart())) {
				action.setEnabled(false);
				fTarget = null;
			} else {
				action.setEnabled(true);
				fTarget = target;
			}			
		}
	
		public void dispose() {}
		
}
