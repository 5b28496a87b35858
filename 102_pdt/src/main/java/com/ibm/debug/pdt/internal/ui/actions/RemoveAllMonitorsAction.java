package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMonitorParent;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.PlatformUI;

/**
 * Action to remove all monitors.
 */
public class RemoveAllMonitorsAction extends Action {
	private Viewer fViewer;

    public RemoveAllMonitorsAction(Viewer viewer) {
        super(PICLLabels.removeAll);
        setToolTipText(PICLLabels.removeAll);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("remove_all_action")); //$NON-NLS-1$
		fViewer = viewer;
	}
	
    /**
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
		// Only a PICLMonitorParent input can be cleared; with any other input the action does
		// nothing.
		if (fViewer.getInput() instanceof PICLMonitorParent) {
			new Job("Remove all monitors") 
			{
				// The removal runs in a background job so the UI thread is not held. Each
				// monitor's terminate event tells the view it is gone.
				protected IStatus run(IProgressMonitor monitor) 
				{
					PICLMonitorParent parent = (PICLMonitorParent)fViewer.getInput();
					for (PDTDebugElement child : parent.getChildrenNoExpand())
						parent.removeChild(child, true);
					return Status.OK_STATUS;
				}
			}.schedule();
		}
	}
}
