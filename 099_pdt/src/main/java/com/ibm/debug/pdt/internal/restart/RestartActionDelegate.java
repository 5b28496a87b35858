package com.ibm.debug.pdt.internal.restart;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * This class is the action delegate for the restart action.
 * It acts on the current PDT debug target.
 *
 */
public class RestartActionDelegate implements IViewActionDelegate, IWorkbenchWindowActionDelegate
{
  /**
   * Set only while the action is enabled. Null otherwise, so run then does nothing.
   */
  private PDTDebugTarget fTarget = null; 
  
  
  ///////////////////////////////////////////////////
  // IWorkbenchWindowActionDelegate implementation //
  ///////////////////////////////////////////////////
  
  public void dispose()
  {   
  }
  
  public void init(IWorkbenchWindow window)
  {
  }

  
  /////////////////////////////////////////////
  // IViewActionDelegate interface functions //
  /////////////////////////////////////////////
  
  public void init(IViewPart view) 
  {
  }


  ////////////////////////////////////////////
  // IActionDelegate interface functions    //
  ////////////////////////////////////////////

  
  public void run(IAction action)
  {
    final PDTDebugTarget target = fTarget;
    if (target == null)
      return;
    // The restart waits for the engine's reply to the end of the program, while the program's
    // breakpoints leave the editors on the UI thread: it runs off that thread.
    Job job = new Job("Restart Program") { //$NON-NLS-1$
      protected IStatus run(IProgressMonitor monitor)
      {
        try {
          target.restartProgram();
        } 
        catch (DebugException de) {        
          return de.getStatus();
        }
        return Status.OK_STATUS;
      }
    };
    job.setSystem(true);
    job.schedule();
  }
  

  /**
   * Enables the action only when the current target is live, supports restart and has an engine
   * that can restart. The target is cached in fTarget for run.
   */
  public void selectionChanged(IAction action, ISelection selection) 
  {
    PDTDebugTarget target = PICLDebugPlugin.getCurrentPDTDebugTarget();
    
    if (target != null && !target.isTerminated() && target.supportsRestart()) {
      
      // the debug engine must also be able to restart
      DebugEngine engine = target.getDebugEngine();
      // A null engine counts as unable to restart.
      if (engine != null && engine.canRestart()) {
        fTarget = target;
        action.setEnabled(true);
        return;
      } 
    }
    
    // Any failed check disables the action and clears the cached target.
    action.setEnabled(false);
    fTarget = null;
  }
}
