/*
 * Object action that adds monitors for the variables selected in a view. It tracks two selections.
 * The view's own object selection arrives through the IAction overload of selectionChanged. The
 * Debug view selection arrives through the workbench part overload, which enables the proxy action
 * only while the selected debug target accepts requests and the object selection is non-empty. run
 * checks for a suspended thread at the current stack frame, then monitors each selected element in
 * a background job at that frame's location.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.IdentifierParser;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Action to create monitors for a selection of symbols in PICL views.
 * 
 */
public class MonitorLocalExpressionActionDelegate implements IObjectActionDelegate, ISelectionListener
{
	private IWorkbenchWindow fWindow;
	private ISelection fCurrentSelection = null;

	/**
	 * This holds the last action the framework handed in, and the Debug view listener updates its
	 * enablement. It stays null until setActivePart or the IAction overload of selectionChanged
	 * has run.
	 */
	private IAction proxyAction = null;

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
		proxyAction = action;

		fWindow = targetPart.getSite().getWorkbenchWindow();
		fWindow.getSelectionService().addSelectionListener("org.eclipse.debug.ui.DebugView", this); //$NON-NLS-1$

		ISelection selection = fWindow.getSelectionService().getSelection("org.eclipse.debug.ui.DebugView"); //$NON-NLS-1$
		PDTDebugTarget dbgtgt = PICLDebugPlugin.getPDTDebugTarget(selection);
		// Only the target is checked here; the object selection test is applied on later Debug
		// view changes.
		if (dbgtgt != null && dbgtgt.isAcceptingRequests())
		{
			proxyAction.setEnabled(true);
		}
		else
		{
			proxyAction.setEnabled(false);
		}
	}

	public void run(IAction action)
	{
		if (!(fCurrentSelection instanceof IStructuredSelection))
		{
			return;
		}

		final IStructuredSelection structuredSelection = (IStructuredSelection)fCurrentSelection;

		StackFrame stackframe = PICLDebugPlugin.getCurrentStackFrame();
		if (stackframe == null)
		{
			return;
		}

		final Location location = stackframe.getLocation();
		final DebuggeeThread thread = (DebuggeeThread)stackframe.getThread();

		// Monitoring needs a location and a suspended thread, so a running thread makes run do
		// nothing.
		if (location == null || thread == null || !thread.isSuspended())
		{
			return;
		}
		
		Job monitorJob = new Job("Monitor Local Variable") //$NON-NLS-1$
		{
			protected IStatus run(IProgressMonitor monitor)
			{
				IdentifierParser parser = null;
				try
				{
					parser = location.getViewFile().getPart().getLanguage().getIdentifierParser();
				}
				catch (NullPointerException ex)
				{
					// No identifier parser available; use the names unchanged
				}

				boolean atLeastOneSuccess = false;
				// The selection is captured when the action runs, so a later selection change
				// does not change which elements are monitored.
				for (Iterator<?> iter = structuredSelection.iterator(); iter.hasNext();)
				{
					// Each selected element is cast to ExprNodeBase, so the selection is expected
					// to contain only expression tree nodes.
					ExprNodeBase element = (ExprNodeBase)iter.next();
					try
					{
						String localVarName = element.getNodeExpression(false);
						if (parser != null)
						{
							localVarName = parser.doLanguageSpecifics(localVarName, localVarName, 0);
						}
						thread.monitorExpression(location, localVarName);
						atLeastOneSuccess = true;
					}
					catch (EngineRequestException e)
					{
						// A failure shows its message and the loop goes on. For example, with
						// three names selected and one rejected, two monitors are added and the
						// Monitor view is still shown.
						PICLDebugPlugin.showMessageDialog(null, e.getMessage(), true);
					}
				}

				if (atLeastOneSuccess)
				{
					CommonUtils.asyncShowView("com.ibm.debug.pdt.ui.MonitorView"); //$NON-NLS-1$
				}

				return Status.OK_STATUS;
			}
		};

		monitorJob.schedule();	
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		fCurrentSelection = selection;
		proxyAction = action;
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection)
	{
		if (proxyAction == null)
		{
			return;
		}

		PDTDebugTarget dbgtgt = PICLDebugPlugin.getPDTDebugTarget(selection);
		if (dbgtgt != null && dbgtgt.isAcceptingRequests() && fCurrentSelection != null && !fCurrentSelection.isEmpty())
		{
			proxyAction.setEnabled(true);
		}
		else
		{
			proxyAction.setEnabled(false);
		}
	}
}
