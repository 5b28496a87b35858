package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

/**
 * Makes the engine stop at the entry of every function, or no longer.
 */
public class StopAtAllEntryPointsAction extends Action
{
   private PICLDebugTarget fDebugTarget;

   private boolean fState;

   private IAction fDelegatedAction = null;

   /**
    * @param action the contributed action that shows this option, or null
    * @param dt the debug target whose engine stops at all entry points
    */
   public StopAtAllEntryPointsAction( IAction action, PICLDebugTarget dt )
   {
      super( PICLUtils.getResourceString( "StopAtAllEntryPointsAction.label" ) ); //$NON-NLS-1$
      fDelegatedAction = action;
      fDebugTarget = dt;
      fState = fDebugTarget.getDebugEngine() != null && fDebugTarget.getDebugEngine().isAllEntryBreakpointsEnabled();
      setChecked( fState );
      setEnabled( !fDebugTarget.isBusy() );
      PlatformUI.getWorkbench().getHelpSystem().setHelp( this, PICLUtils.getHelpResourceString( "stop_at_all_entry_points_action" ) ); //$NON-NLS-1$

      if( fDelegatedAction != null )
      {
        fDelegatedAction.setChecked( isChecked() );
        fDelegatedAction.setText( getText() );
        fDelegatedAction.setEnabled( isEnabled() );
        PlatformUI.getWorkbench().getHelpSystem().setHelp( fDelegatedAction, PICLUtils.getHelpResourceString( "stop_at_all_entry_points_action" ) ); //$NON-NLS-1$
      }
   }

   /**
    * Toggles the stop at all entry points to the opposite of its state.
    */
   public void run()
   {
      if( fDebugTarget.getDebugEngine() == null )
         return;
      try
      {
         fDebugTarget.getDebugEngine().setAllEntryBreakpointsEnabled( !fState );
      }
      catch( EngineRequestException e )
      {
         PICLUtils.logError( e );
      }
   }
}
