/*
 * Enables a view action only when the current selection resolves to a debug target that is still
 * running and supports restart, and keeps that target so running the action restarts it. The run
 * method relies on the target stored by the latest selectionChanged call.
 */
package com.ibm.debug.internal.pdt.restart;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Action delegate to restart the selected debug target
 */
public class RestartActionDelegate implements IViewActionDelegate {

		private PICLDebugTarget fTarget = null;
				

		public void init(IViewPart viewPart) {
		}

		public void run(IAction action) {
			try {
				// A DebugException from the restart is swallowed, so a failed restart shows no
				// message.
				fTarget.restartProgram();
			} catch (DebugException ex) {
				// Ignore
			}
		}
	
		public void selectionChanged(IAction action, ISelection selection) {
			PICLDebugTarget target = PICLDebugPlugin.getDebugTarget(selection);
			// Each rejected case both disables the action and clears the stored target.
			if ((target == null) || (target.isTerminated()) || (!target.supportsRestart())) {
				action.setEnabled(false);
				fTarget = null;
			} else {
				action.setEnabled(true);
				fTarget = target;
			}			
		}
		
}
