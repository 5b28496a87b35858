package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

/**
 * Turns the engine's date breakpoints on or off.
 */
public class DateBreakpointAction extends Action
{
   private PICLDebugTarget fDebugTarget;

   private boolean fState;

   private IAction fDelegatedAction = null;

   /**
    * @param action the contributed action that shows this option, or null
    * @param dt the debug target whose engine stops at date breakpoints
    */
   public DateBreakpointAction( IAction action, PICLDebugTarget dt )
   {
      super( PICLUtils.getResourceString( "DateBreakpointAction.label" ) ); //$NON-NLS-1$
      fDelegatedAction = action;
      fDebugTarget = dt;
      fState = fDebugTarget.getDebugEngine() != null && fDebugTarget.getDebugEngine().isDateBreakpointsEnabled();
      setChecked( fState );
      setEnabled( !fDebugTarget.isBusy() );
      PlatformUI.getWorkbench().getHelpSystem().setHelp( this, PICLUtils.getHelpResourceString( "date_breakpoint_action" ) ); //$NON-NLS-1$

      if( fDelegatedAction != null )
      {
        fDelegatedAction.setChecked( isChecked() );
        fDelegatedAction.setText( getText() );
        fDelegatedAction.setEnabled( isEnabled() );
        PlatformUI.getWorkbench().getHelpSystem().setHelp( fDelegatedAction, PICLUtils.getHelpResourceString( "date_breakpoint_action" ) ); //$NON-NLS-1$
      }
   }

   /**
    * Toggles the date breakpoints to the opposite of their state.
    */
   public void run()
   {
      try
      {
         if( fDebugTarget.getDebugEngine() == null )
            return;
         fDebugTarget.getDebugEngine().setDateBreakpointsEnabled( !fState );
      }
      catch( EngineRequestException e )
      {
         PICLUtils.logError( e );
      }
   }
}
