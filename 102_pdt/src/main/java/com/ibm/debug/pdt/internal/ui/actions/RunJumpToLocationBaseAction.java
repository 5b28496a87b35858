package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Common base class for Run To Location and Jump To Location
 * 
 */
public class RunJumpToLocationBaseAction extends Action implements IUpdate
{
	/*- Members -*/
    private ITextEditor fEditor = null;
    private IVerticalRulerInfo fRulerInfo = null;
    protected boolean fIsRulerAction = false;
    protected boolean fIsJumpAction = false;
    
    /**
     * Constructor 
     * 
     * @param textEditor - where the action was initiated
     * @param verticalRulerInfo - interface for vertical ruler
     * @param setAsRulerAction - whether from vertical ruler or not
     * @param setAsJumpAction - whether jumping to line or running to line
     */
    public RunJumpToLocationBaseAction(ITextEditor textEditor,
                                       IVerticalRulerInfo verticalRulerInfo,
                                       boolean setAsRulerAction, boolean setAsJumpAction)
    {
        fEditor = textEditor;
        fRulerInfo = verticalRulerInfo;
        
        fIsJumpAction = setAsJumpAction;
        fIsRulerAction = setAsRulerAction;
        
        // Jump and run differ only in label, command id and help context. Only the non-ruler
        // variants get a command id.
        if (fIsJumpAction)
        {
        	setText(PICLLabels.RunJumpToLocationBaseAction_jumpaction);
        	
    		if (!fIsRulerAction)
    			setActionDefinitionId("com.ibm.debug.pdt.ui.jumpToLocationAction");	//  $NON-NLS-1$
        }
        else
        {
        	setText(PICLLabels.RunJumpToLocationBaseAction_runaction);
        	
    		if (!fIsRulerAction)
        		setActionDefinitionId("com.ibm.debug.pdt.ui.runToLocationAction");	//  $NON-NLS-1$
        }
        
        // The help context depends on both flags, so update must run after they are assigned.
        update();
    }    
    
    /**
     * gets the line number of the menu item that was selected
     * 
     * @return line number
     */
    protected int getLineNumber()
    {
    	/* If we are running the action from the vertical ruler, we need to get the
    	 * line of the last mouse button click
    	 */
    	if (fIsRulerAction)
    	{
    		if (fRulerInfo == null)
        {
        	if (PICLDebugPlugin.fPDT)
        		PICLUtils.logString(this, "RunJumpToLocationBaseAction: ruler is null, failing", IStatus.ERROR); //$NON-NLS-1$
				
			return 0;
        }

            // The ruler line is 0-based, so a click on the third line gives 2, which becomes 3
            // before mapping through the editor input.
            return PICLUtils.getRealLineNumber(fEditor.getEditorInput(), fRulerInfo.getLineOfLastMouseButtonActivity() + 1);
        }
    	
    	/* Not running from vertical ruler, get line number from the file the editor represents */
		return PICLUtils.getLineNumber(fEditor);
    }
    
    public void run() 
    {
		/*	Capture the line number before running the job to issue the request */
		final int lineNumber = getLineNumber();
		
		Job job = new Job("Jump to location") 
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                int line = lineNumber;

                /* fix up error scenarios */
                if (fEditor == null)
                {
                    if (PICLDebugPlugin.fPDT)
                        PICLUtils.logString(this, "RunJumpToLocationBaseAction: editor is null, failing", IStatus.ERROR); //$NON-NLS-1$

                    return Status.OK_STATUS;
                }

                ViewFile viewFile = null;
                PDTDebugTarget viewDbgTgt = null;
                PDTDebugTarget editorDbgTgt = null;
                // Starts from the current thread. With no current thread the request is dropped.
                DebuggeeThread thread = PICLDebugPlugin.getCurrentThread();

                if( thread == null )
                    return Status.OK_STATUS;

                viewDbgTgt = (PDTDebugTarget)thread.getDebugTarget();
                IEditorInput input = fEditor.getEditorInput();

                /* be sure we have a valid thread and location */
                if (input instanceof EngineSuppliedViewEditorInput)
                {
                    EngineSuppliedViewEditorInput viewEI = (EngineSuppliedViewEditorInput)input;
                    viewFile = viewEI.getViewFile();
                    editorDbgTgt = viewEI.getPICLDebugTarget();

                    // The editor shows a view from a different debug target than the current
                    // thread. Use that target's stopping thread, or fall back to the current
                    // thread if it has none.
                    if( viewDbgTgt != editorDbgTgt )
                    {
                        thread = editorDbgTgt.getStoppingThread();
                        if( thread == null)
                            thread = PICLDebugPlugin.getCurrentThread();
                    }
                }
                else 
                {
                    // For other editor inputs, a view file is looked up only while the current
                    // thread's target accepts requests. Otherwise viewFile stays null and the
                    // failure path below is taken.
                    if( (viewDbgTgt != null) && viewDbgTgt.isAcceptingRequests() ) 
                    {
                        viewFile = PICLUtils.getViewFile(input);
                    }
                }

                /*
                    If we found a thread and file with a valid file id, check if we can execute the operation
                */
                if (viewFile != null) 
                {
                    Location location = new Location(viewFile, line);
                    if (thread != null)
                    {
                        /* Run to location and Jump to location are exclusive */
                        if (fIsJumpAction)
                        {
                            try
                            {
                                // If the thread cannot jump, nothing happens and no message is
                                // shown.
                                if (thread.canJumpToLocation())
                                    thread.jumpToLocation(location);
                            }
                            catch (EngineRequestException e)
                            {
                                PICLDebugPlugin.showMessageDialog(null, (PDTDebugTarget)thread.getDebugTarget(), e, false);
                            }
                        }
                        else
                        {
                            //-- read the global "skip breakpoints during run to line" preference
                            boolean skipBPsOnRunToLoc = DebugUITools.getPreferenceStore().getBoolean("org.eclipse.debug.ui.skip_breakpoints_during_run_to_line"); //$NON-NLS-1$

                            try
                            {
                                if (thread.canRunToLocation())
                                {
                                    // True means skip-breakpoint jobs were started; they must
                                    // finish before the run request is sent.
                                    boolean skipProcessed =  ((PDTDebugTarget)thread.getDebugTarget()).enterRunToLocationMode(skipBPsOnRunToLoc);
                                    if (skipProcessed)
                                    {
                                        /* wait for the skip breakpoint jobs to finish before running */
                                        try {
                                            Job.getJobManager().join("SkipJobFamily", null); //$NON-NLS-1$
                                        } catch (OperationCanceledException ce) {
                                            // A failed or interrupted wait is only logged; the run
                                            // to location still proceeds.
                                            PDTCoreUtils.logError(ce);
                                        } catch (InterruptedException ie) {
                                            PDTCoreUtils.logError(ie);
                                        }
                                    }
                                    thread.runToLocation(location);
                                }
                            }
                            catch (EngineRequestException e)
                            {
                                PICLDebugPlugin.showMessageDialog(null, (PDTDebugTarget)thread.getDebugTarget(), e, false);
                            }
                        }
                        // Reached whenever a thread and view file were found, even if the
                        // operation was not allowed or the engine rejected it.
                        return Status.OK_STATUS;
                    }
                }

                // Reached only when no view file or no thread could be resolved.
                if (PICLDebugPlugin.fPDT) 
                    PICLUtils.logString(this, "RunJumpToLocationBaseAction invalid context (debug target, thread or file), failing ", IStatus.ERROR); //$NON-NLS-1$

                monitor.done();

                return Status.OK_STATUS;
            }
		};
			
		// Runs as a system job, so it does not appear in the progress UI.
		job.setSystem(true);
		job.schedule();
    }
    

    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.IUpdate#update()
     */
    public void update() 
    {
        // Picks one of four help contexts from the jump and ruler flags.
        if (fIsJumpAction)
        {
        	if (fIsRulerAction)
				PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("jump_to_location_ruler_action")); //$NON-NLS-1$
			else
				PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("jump_to_location_action")); //$NON-NLS-1$
        }
        else 
        {
        	if (fIsRulerAction)
				PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("run_to_location_ruler_action")); //$NON-NLS-1$
			else
				PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("run_to_location_action")); //$NON-NLS-1$
        }
    }        
}
