package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

/**
 * Implementation for the include non-debug stack frames action.
 * 
 */
public class IncludeNonDebugStackframeAction extends Action
{

   private static final String IBMCopyRight = "(C) Copyright Acme Software 2002, 2003. All rights reserved."; //$NON-NLS-1$
      
   // Debug Target
   private PICLDebugTarget fDebugTarget;
   
   // Delegated action
   private IAction fDelegatedAction = null;

   /**
    * Constructor; sets up the label, enablement and help of this action
    * and of the delegated action.
    */
   public IncludeNonDebugStackframeAction( IAction action, PICLDebugTarget dt )
   {
      super( PICLUtils.getResourceString( "DebugTargetOptions.excludeDebugEntries" ) ); //$NON-NLS-1$
      fDelegatedAction = action;
      fDebugTarget = dt;
      // Disabled while the target is busy; run does nothing.
      setEnabled( !fDebugTarget.isBusy() );
      PlatformUI.getWorkbench().getHelpSystem().setHelp( this, PICLUtils.getHelpResourceString( "include_nondebug_stackframes_action" ) );
      
      if( fDelegatedAction != null )
      {
        // Unlike the heap-check action, no checked state is copied to the delegated action.
        fDelegatedAction.setText( getText() );
        fDelegatedAction.setEnabled( isEnabled() );
        PlatformUI.getWorkbench().getHelpSystem().setHelp( fDelegatedAction, PICLUtils.getHelpResourceString( "include_nondebug_stackframes_action" ) );
      }
   }

   /**
    * Performs this action; does nothing.
    */
   public void run()
   {
   }
}
