/*
 * Removes one selected load module from the debugger, acting on a tree viewer's selection. run
 * checks the selection on the calling thread and then passes the removal to a background system
 * job. The job asks the engine of the module's debug target to remove the program. Engine failures
 * are shown in a message dialog and are not rethrown, so the job always ends with OK status.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLModule;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.PlatformUI;

/**
 * Action to remove a load module from the debugger.
 * Only works when there is one load module selected.
 */
public class RemoveProgramAction extends Action
{
    private TreeViewer fTreeViewer;
    
    public RemoveProgramAction(TreeViewer treeViewer) 
    {
        super(PICLLabels.RemoveProgramAction_label);
        fTreeViewer = treeViewer;
        setImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_ELCL_COLLAPSE_ALL")); //$NON-NLS-1$
        PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("remove_program_action")); //$NON-NLS-1$
    }

    /**
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run()
    {
        StructuredSelection sel = (StructuredSelection) fTreeViewer.getSelection();
        // The action acts only when exactly one element is selected and that element is a
        // PICLModule. An empty selection, a multiple selection or any other element type does
        // nothing.
        if (sel != StructuredSelection.EMPTY  && sel.size() == 1 && sel.getFirstElement() instanceof PICLModule)
        {
            /* Remove the module in the background. */
            final PICLModule module = (PICLModule) sel.getFirstElement();
            // The module is captured in a final local before the job is scheduled, so the job
            // removes the module that was selected when the action ran, even if the selection
            // changes afterwards.
            Job job = new Job("Remove Program Action") //$NON-NLS-1$
            {
                protected IStatus run(IProgressMonitor monitor)
                {
                    try
                    {
                        ((PDTDebugTarget)module.getDebugTarget()).getDebugEngine().removeProgram(module.getModule());
                    }
                    catch (EngineRequestException e)
                    {
                        // An engine rejection is reported to the user here instead of failing the
                        // job, which is why the OK status below is returned on both paths.
                        PICLDebugPlugin.showMessageDialog(null, e.getMessage(), true);  
                    }
                    return Status.OK_STATUS;
                }
            };
            // As a system job it is not shown in the standard progress UI.
            job.setSystem(true);
            job.schedule();
        }
    }
}
