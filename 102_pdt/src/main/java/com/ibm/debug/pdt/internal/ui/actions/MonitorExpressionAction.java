/*
 * Action that opens the monitor-expression dialog for the thread selected in the Debug view. From
 * construction on, it listens to debug context changes. Each change re-reads the selected thread
 * into fThread and enables the action only when that thread is suspended and belongs to a PDT
 * debug target that supports monitoring expressions. run then opens the dialog for the cached
 * thread, after checking again that it is still suspended.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.MonitorExpressionDialog;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Monitor an expression
 */
public class MonitorExpressionAction extends Action implements IDebugContextListener
{
	protected final static String PREFIX = "MonitorExpressionAction."; //$NON-NLS-1$

	// -------------------------------------------------------------------------
	// Member variables
	// -------------------------------------------------------------------------
	private DebuggeeThread fThread = null;

	public MonitorExpressionAction(boolean defaultIsStorageMonitor, IWorkbenchWindow window)
	{
		super(PICLLabels.MonitorExpressionAction_label);

		setToolTipText(PICLLabels.MonitorExpressionAction_tooltip);

		// The listener is registered before the first check, so later context changes keep the
		// enabled state current. Callers that discard the action remove the listener themselves,
		// as the delegate does after one run.
		DebugUITools.getDebugContextManager().addDebugContextListener(this);

		// The initial state comes from the window's current Debug view selection, because no
		// context event has arrived yet.
		ISelection selection = window.getSelectionService().getSelection("org.eclipse.debug.ui.DebugView"); //$NON-NLS-1$

		setEnabled(checkValidSelection(selection));

		setActionDefinitionId("com.ibm.debug.pdt.ui.monitorExpressionAction"); //$NON-NLS-1$

		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("monitor_expression_action")); //$NON-NLS-1$
	}

	public void run()
	{
		if (fThread != null && fThread.isSuspended())
		{
			MonitorExpressionDialog expressionDlg = new MonitorExpressionDialog(CommonUtils.getShell(), fThread);
			expressionDlg.open();
			return;
		}
	}

	// -------------------------------------------------------------------------
	// IDebugContextListener methods
	// -------------------------------------------------------------------------
	public void debugContextChanged(DebugContextEvent event)
	{
		ISelection selection = event.getContext();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("monitor_expression_action")); //$NON-NLS-1$

		fThread = null;
		setEnabled(checkValidSelection(selection));
	}

	// -------------------------------------------------------------------------
	// Private methods
	// -------------------------------------------------------------------------

	private boolean checkValidSelection(ISelection selection)
	{
		// The thread is cached as a side effect even when the method returns false; for example, a
		// running thread is stored but the action stays disabled. For that reason run checks
		// suspension again.
		fThread = PICLDebugPlugin.getThread(selection);
		if (fThread != null && fThread.isSuspended())
		{
			if (fThread.getDebugTarget() instanceof PDTDebugTarget)
			{
				return ((PDTDebugTarget)fThread.getDebugTarget()).supportsMonitoringExpressions();
			}
		}

		return false;
	}
}
