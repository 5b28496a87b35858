/*
 * Background job that calls retrieveInput on an OTVInput off the UI thread and then resets the
 * input's refresh-scheduled state. If the job was not cancelled and the view still shows the same
 * input, it stores the results on the input and schedules a UI job that refreshes the viewer and
 * the view title.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.progress.UIJob;

/**
 * <p>
 * A job that retrieves the input for a table view input.
 */
public class OTVRetreiveInputJob extends Job {

	public static final String copyright = "© Copyright IBM Corporation 2008."; //$NON-NLS-1$

	private OTVInput tableInput;
	
	
	public OTVRetreiveInputJob(String taskName, OTVInput inputHandler){
		// The job name is the retrieving-status message filled in with the given task name.
		super(NLS.bind(IBMiUIResources.MSG_TABLEVIEW_STATUS_RETRIEVING, taskName));
		this.tableInput = inputHandler;
    }

	
	protected IStatus run(IProgressMonitor monitor) {
		
		monitor.beginTask("", IProgressMonitor.UNKNOWN); //$NON-NLS-1$
		
		Object[] _elements = null;
		
		_elements = tableInput.retrieveInput(monitor);
        // Reset straight after retrieval, before the cancel check, so a new refresh can be
        // scheduled even when this one was cancelled.
        tableInput.resetRefreshJobScheduled();

        if (monitor.isCanceled()) {
            return Status.CANCEL_STATUS;
        }

        // The identity check drops results when the viewer's input changed during retrieval, and
        // null results leave the view untouched.
        if (_elements != null && tableInput == tableInput.tableView.getViewer().getInput()) {
        	tableInput.newResults = _elements;
        	
                UIJob uiJob = new UIJob(IBMiUIResources.ACTION_NFS_REFRESHTABLEVIEW_LABEL) {
                    public IStatus runInUIThread(IProgressMonitor monitor)
                    {                    	
                        monitor.beginTask("", IProgressMonitor.UNKNOWN); //$NON-NLS-1$
                        // The refresh has to run on the UI thread, which is why it is scheduled as
                        // a UIJob instead of being done here.
                        tableInput.tableView.getViewer().refresh();
                        tableInput.tableView.updateTitle();
                        return Status.OK_STATUS;
                    }
                };
                    uiJob.schedule();
        }
        
        return Status.OK_STATUS;
	}


}
