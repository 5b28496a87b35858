package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.internal.pdt.PICLUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

/**
 * Implementation for the heap checking action.
 * 
 */
public class HeapCheckAction extends Action
{

   private static final String IBMCopyRight = "(C) Copyright Acme Software 2002, 2003. All rights reserved."; //$NON-NLS-1$
      
   // Debug Target
   private PICLDebugTarget fDebugTarget;

   // Heap check state
   private boolean fState;

   // Delegated action
   private IAction fDelegatedAction = null;

   /**
    * Constructor for an action to receive notification when the Toggle Heap
    * Checking menu item is selected.
    */
   public HeapCheckAction( IAction action, PICLDebugTarget dt )
   {
      super( PICLUtils.getResourceString( "HeapCheckAction.label" ) ); //$NON-NLS-1$
      fDelegatedAction = action;
      fDebugTarget = dt;
      try
      {
         // State is read once here; a null process counts as off. run toggles from this captured
         // value, not from a fresh read.
         fState = ( (DebuggeeProcess)fDebugTarget.getProcess() ).isHeapCheckEnabled();
      }
      catch( NullPointerException e )
      {
         fState = false;
      }
      setChecked( fState );
      // Disabled while the target is busy.
      setEnabled( !fDebugTarget.isBusy() );
      PlatformUI.getWorkbench().getHelpSystem().setHelp( this, PICLUtils.getHelpResourceString( "heap_check_action" ) );
      
      if( fDelegatedAction != null )
      {
        // The delegated action mirrors checked state, text, enablement and help so both menu
        // entries look alike.
        fDelegatedAction.setChecked( isChecked() );
        fDelegatedAction.setText( getText() );
        fDelegatedAction.setEnabled( isEnabled() );
        PlatformUI.getWorkbench().getHelpSystem().setHelp( fDelegatedAction, PICLUtils.getHelpResourceString( "heap_check_action" ) );
      }
   }

   /**
    * Toggle the heap check flag to opposite current state.
    */
   public void run()
   {
      try
      {
         ((DebuggeeProcess)fDebugTarget.getProcess()).setHeapCheckEnabled( !fState );
      }
      catch( EngineRequestException e )
      {
         PICLUtils.logError( e );
      }
   }
}
