package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

/**
 * Terminates the program of a debug target with the given kind of termination.
 */
public class TerminateWithOptionAction extends Action
{
   private PICLDebugTarget fDebugTarget;

   private byte fTerminateType;

   private IAction fDelegatedAction = null;

   /**
    * @param action the contributed action that shows this option, or null
    * @param dt the debug target whose program is terminated
    * @param terminateType the kind of termination the engine is asked for
    */
   public TerminateWithOptionAction( IAction action, PICLDebugTarget dt, byte terminateType )
   {
      super( PICLUtils.getResourceString( "DebugTargetOptions.terminateAbend" ) ); //$NON-NLS-1$
      fDelegatedAction = action;
      fDebugTarget = dt;
      fTerminateType = terminateType;
      setEnabled( !fDebugTarget.isBusy() );
      PlatformUI.getWorkbench().getHelpSystem().setHelp( this, PICLUtils.getHelpResourceString( "terminate_abend_action" ) ); //$NON-NLS-1$

      if( fDelegatedAction != null )
      {
        fDelegatedAction.setText( getText() );
        fDelegatedAction.setEnabled( isEnabled() );
        PlatformUI.getWorkbench().getHelpSystem().setHelp( fDelegatedAction, PICLUtils.getHelpResourceString( "terminate_abend_action" ) ); //$NON-NLS-1$
      }
   }

   /**
    * Terminates in the background so the workbench does not wait on the engine.
    */
   public void run()
   {
      Job job = new Job( "Terminate Engine action" ) //$NON-NLS-1$
      {
         protected IStatus run( IProgressMonitor monitor )
         {
            try
            {
               fDebugTarget.terminate( fTerminateType );
            }
            catch( DebugException e )
            {
               return new Status( IStatus.ERROR, PICLDebugPlugin.getPluginID(), e.getMessage() );
            }
            return Status.OK_STATUS;
         }
      };
      job.schedule();
   }
}
