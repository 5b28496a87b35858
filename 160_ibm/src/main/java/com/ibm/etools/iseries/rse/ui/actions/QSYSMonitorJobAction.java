/*
 * Adds selected remote jobs to the job monitor. run first opens the job status view, then wraps
 * each selected job in a ticket and registers it with the shared ticket manager. Enablement
 * depends on whether the first selected item's host is offline.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.subsystems.qsys.jobs.IRemoteJobContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicket;
import com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicketManager;
import com.ibm.etools.iseries.subsystems.qsys.jobs.QSYSRemoteJob;

import java.util.Iterator;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class QSYSMonitorJobAction extends SystemBaseAction 
{


	/**
	 * Constructor for QSYSMonitorJobAction
	 */
	public QSYSMonitorJobAction(Shell shell) 
	{
		super(IBMiUIResources.RESID_JOBMONITOR_ADD_TITLE, IBMiUIResources.RESID_JOBMONITOR_ADD_TOOLTIP, shell);
		// Multiple selection is allowed, so several jobs can be added in one invocation.
		allowOnMultipleSelection(true);
		SystemWidgetHelpers.setHelp(this, "com.ibm.etools.iseries.rse.ui.addToJobMonitorAction");
	}
	/**
	 * @see org.eclipse.rse.ui.actions.SystemBaseAction#checkObjectType(Object)
	 */
	public boolean checkObjectType(Object o) 
	{
	    // Accepts any object, yet run casts every selected element to QSYSRemoteJob, so each
	    // selection must contain only jobs.
	    return true;
	}

	/**
	 * The action has been invoked by the user.
	 */
	public void run() 
	{
		IStructuredSelection selection = getSelection();
		if (selection == null || selection.isEmpty())
			return;

        // The view is shown before any tickets are added; if it fails to open, showJobStatusView
        // logs the error and adding still goes ahead.
        showJobStatusView();
        
        Iterator i = selection.iterator();
        JobTicketManager manager = JobTicketManager.getDefault();
        while (i.hasNext())
        {
        	QSYSRemoteJob element = (QSYSRemoteJob) i.next();
        	// Each ticket pairs the job with the job subsystem taken from that job's own context.
        	JobTicket ticket = new JobTicket(element.getRemoteJobContext().getJobSubsystem(), element);
	        manager.add(ticket);
        }
	}


	public static void showJobStatusView() 
	{
		try 
		{
			IWorkbenchPage p = IBMiRSEPlugin.getActiveWorkbenchWindow().getActivePage();
			IViewPart viewPart = p.showView("com.ibm.etools.iseries.rse.ui.JobStatusView");
			p.bringToTop(viewPart);
		}
		catch (PartInitException e) 
		{
			IBMiRSEPlugin.logError("IBMiMonitorJobAction.showJobMonitorView", e);
		}
	}
	
	public boolean isEnabled() 
	{
		Object selection = getFirstSelection();
		
		// Only the first selected item is checked; the other items do not affect enablement, and a
		// first item that is not a job falls back to the base rule.
		if(selection instanceof IRemoteJobContextProvider) {
			
			IRemoteJobContextProvider jobContext = (IRemoteJobContextProvider) selection;
			return !jobContext.getRemoteJobContext().getJobSubsystem().getHost().isOffline();
		}
		else
			return super.isEnabled();
	}
}
