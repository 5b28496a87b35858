/*
 * Minimizes the view "org.eclipse.rse.ui.view.systemView" the first time the perspective
 * "com.ibm.etools.iseries.rse.ui.perspective.ibmitableviewid" is shown, then records this in a
 * plugin preference so later runs return at once. If that perspective is already active in the
 * active window, the job does the work directly. Otherwise it registers a perspective listener on
 * that window, which does the same work on a later activation and then removes itself. The flag is
 * set only after the view is minimized.
 */
package com.ibm.etools.iseries.rse.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

/**
 * This Job handles the one-time setup for the PDM "like" perspective.
 * <ul>
 *   <li>Minimizes the RSE System View</li>
 * </ul>
 */
  
public class PdmPerspectiveSetupJob extends UIJob {

	/**
	 * The string passed to the superclass is the job's name.
	 */
	public PdmPerspectiveSetupJob() {
        super("Setup PDM Perspective");
    }
    
    
    /**
     * @see UIJob#runInUIThread(IProgressMonitor)
     */
    public IStatus runInUIThread(IProgressMonitor monitor) {

        // check if the setup has been run before
        if (IBMiRSEPlugin.getDefault().getPreferenceStore().getBoolean(
                "com.ibm.etools.iseries.rse.ui.preferences.pdmPerspectiveSetup")) return Status.OK_STATUS; //$NON-NLS-1$

    	// Stays false when there is no active page, another perspective is active, or the view is
    	// absent; this decides below whether a listener is needed.
    	boolean done = false;
    	IWorkbenchWindow wbWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    	// With no active window, nothing is done and the flag stays unset, so a later run of this
    	// job tries again.
    	if (wbWindow != null)
    	{
	    	IWorkbenchPage page = wbWindow.getActivePage();
	
	        // only when the PDM perspective is the active one
	    	if (page != null && page.getPerspective() != null && page.getPerspective().getId().equals("com.ibm.etools.iseries.rse.ui.perspective.ibmitableviewid")) //$NON-NLS-1$
	    	{
		        IWorkbenchPartReference view = page.findViewReference("org.eclipse.rse.ui.view.systemView"); //$NON-NLS-1$
		        if (view != null)
		        {
	                // set system view minimized
	                page.setPartState(view, IWorkbenchPage.STATE_MINIMIZED);
			        done = true;
			        IBMiRSEPlugin.getDefault().getPreferenceStore().setValue("com.ibm.etools.iseries.rse.ui.preferences.pdmPerspectiveSetup", true); //$NON-NLS-1$
		        }
	    	}
    	}
    	
    	// otherwise wait until the PDM perspective gets activated
    	if (!done && wbWindow != null)
    	{
    		// The listener stays registered, and checks each activation, until it finds the view
    		// in the target perspective.
    		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(new IPerspectiveListener() {

				// Required by the listener interface; changes within a perspective are ignored.
				public void perspectiveChanged(IWorkbenchPage changedPage, IPerspectiveDescriptor perspective, String changeId) {
				}

				public void perspectiveActivated(IWorkbenchPage activatedPage, IPerspectiveDescriptor perspective) {
			    	IWorkbenchPage page = activatedPage;
			    	if (page != null && page.getPerspective() != null && page.getPerspective().getId().equals("com.ibm.etools.iseries.rse.ui.perspective.ibmitableviewid")) //$NON-NLS-1$
			    	{
				        IWorkbenchPartReference view = page.findViewReference("org.eclipse.rse.ui.view.systemView"); //$NON-NLS-1$
				        if (view != null)
				        {
			                // set system view minimized
			                page.setPartState(view, IWorkbenchPage.STATE_MINIMIZED);
					        // The flag is written before the listener is removed, so any later run
					        // of the job stops at the first preference check.
					        IBMiRSEPlugin.getDefault().getPreferenceStore().setValue("com.ibm.etools.iseries.rse.ui.preferences.pdmPerspectiveSetup", true); //$NON-NLS-1$
					        PlatformUI.getWorkbench().getActiveWorkbenchWindow().removePerspectiveListener(this);
				        }
			    	}
				}
    		});
    	}
    		    	
        // Returns OK in every path, whether the view was minimized, a listener was registered, or
        // nothing happened.
        return Status.OK_STATUS;
    }
}
