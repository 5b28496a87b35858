package com.ibm.debug.pdt.internal.ui.actions;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.IAction;

/**
 * Action delegate that runs the Monitor Expression action when it is enabled.
 */
public class MonitorExpressionActionDelegate extends AbstractEditorActionDelegate
{
	public void run(IAction action)
	{
		// A new action is built per run, so enablement reflects the Debug view selection at that
		// moment.
		MonitorExpressionAction monitorExpressionAction = new MonitorExpressionAction(false, fWindow);
		if (monitorExpressionAction.isEnabled())
		{
			monitorExpressionAction.run();
		}
		// The action listens to debug context changes from construction on; it lives for this run
		// only.
		DebugUITools.getDebugContextManager().removeDebugContextListener(monitorExpressionAction);
	}
}
