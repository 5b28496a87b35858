package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.common.CommonUtils;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.ui.dialogs.GlobalListDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Presents PICL global symbol information to the user.
 * 
 * 
 */
public class GlobalListAction extends Action
{

   private static final String IBMCopyRight = "(C) Copyright Acme Software 2003. All rights reserved."; //$NON-NLS-1$

   // The target for which to show global variables
   private PICLDebugTarget fDebugTarget;

   /**
    * Constructor
    * 
    * @param target
    *           the active debug target (PICLDebugTarget)
    */
   public GlobalListAction( PICLDebugTarget target )
   {
      // The label is fixed at construction; run holds no state beyond the target.
      super( PICLUtils.getResourceString( "MonitorGlobalsAction.select.label" ) ); //$NON-NLS-1$
      fDebugTarget = target;
   }
   
   /**
    * Performs this action: presents the Monitor Global Variables dialog.
    * 
    */
   public void run()
   {
      // Get the current shell.
      Shell shell = CommonUtils.getShell();
      
      // The dialog is parented to the plugin's shell and lists globals for the target given at
      // construction.
      final Window dlg = new GlobalListDialog( shell, fDebugTarget );
      dlg.open();      
   }   
}
