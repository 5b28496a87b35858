package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.pdt.internal.ui.actions.MonitorExpressionAction;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

/**
 * Add a monitor for the selected expression.
 */

public class MonitorExpressionActionDelegate extends AbstractEditorActionDelegate 
{
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) 
	{
		// Create the monitor action and run it if it is enabled
		MonitorExpressionAction mea = new MonitorExpressionAction(false, PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		// A new action is built on every invocation and run only if it reports itself enabled.
		if (((Action) mea).isEnabled())
		{
			mea.run();
		}
		// The action listens to debug context changes from construction on; it lives for this run only.
		DebugUITools.getDebugContextManager().removeDebugContextListener(mea);
	}

}
