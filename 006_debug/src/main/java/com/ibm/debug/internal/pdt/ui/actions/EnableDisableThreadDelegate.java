package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.FreezeThreadRequest;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.ThawThreadRequest;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * Implementation of the Enable/Disable thread action
 * 
 * 
 */
public class EnableDisableThreadDelegate implements IObjectActionDelegate
{

   /**
    * Member variable:
    * 
    * fCurrentElement - selected element in the debugger
    */
   DebuggeeThread fCurrentElement = null;

   private static final String IBMCopyRight = "(C) Copyright Acme Software 2002, 2003. All rights reserved."; //$NON-NLS-1$

   /**
    * Runs the EnableDisableThread action: freezes an enabled thread or thaws a disabled one
    * 
    * @param action
    *           the action proxy that handles the presentation portion of the action
    *  
    */
   public void run( IAction action )
   {
      // Logs entry, then freezes the thread if it is enabled and thaws it if it is disabled.
      PICLUtils.logText( "EnableDisableThreadDelegate.run()" ); //$NON-NLS-1$
      try
      {
         // fCurrentElement is assigned only in selectionChanged, for a single DebuggeeThread whose
         // canEnableDisableThread is true, so run acts on the last such selection.
         if( fCurrentElement.isEnabled() )
         {
            // Both requests are built against the thread's own debug target, of either debugger
            // user interface.
            new FreezeThreadRequest( (PDTDebugElement)fCurrentElement.getDebugTarget(), fCurrentElement ).execute();
         }
         else
         {
            new ThawThreadRequest( (PDTDebugElement)fCurrentElement.getDebugTarget(), fCurrentElement ).execute();
         }
      }
      catch( EngineRequestException e )
      {
         // A failed request is only logged; the action's label and icons are left as they were.
         PICLUtils.logText( e.getMessage() );
      }
   }

   /**
    * Allows changes in the selectionChanged
    * 
    * @param action
    *           the action proxy that handles the presentation portion of the action
    * @param s
    *           current selection
    *  
    */
   public void selectionChanged( IAction action, ISelection s )
   {
      // pick up the selected element
      PICLUtils.logText( "EnableDisableDelegate.selectionChanged" ); //$NON-NLS-1$
      // Disabled first so every early exit (non-structured, multiple elements, non-thread, or a
      // thread that cannot be toggled) leaves the action off.
      action.setEnabled( false );
      if( s instanceof IStructuredSelection )
      {
         // With more than one element the action stays disabled and fCurrentElement keeps its
         // previous value.
         if( ( (IStructuredSelection)s ).size() > 1 )
         {
            return; // multiple selected elements
         }
         Object o = ( (IStructuredSelection)s ).getFirstElement();
         if( o instanceof DebuggeeThread )
         {
            DebuggeeThread thread = (DebuggeeThread)o;
            if( thread.canEnableDisableThread() )
            {
               action.setEnabled( true );
               // Set the context sensitive helpId
               PlatformUI.getWorkbench().getHelpSystem().setHelp( action, PICLUtils.getHelpResourceString( "enable_disable_thread" ) );
               // Change menu item labels based upon enablement (DL/EL/CL)
               if( thread.isEnabled() )
               {
                  // Label and icons name what run will do: an enabled thread offers Disable, a
                  // disabled one offers Enable.
                  action.setText( PICLUtils.getResourceString( "DisableThreadAction.label" ) ); //$NON-NLS-1$
                  action.setDisabledImageDescriptor( PICLUtils.getImageDescriptor( "PICL_ICON_DLCL_THREAD_DISABLE" ) ); //$NON-NLS-1$
                  action.setHoverImageDescriptor( PICLUtils.getImageDescriptor( "PICL_ICON_CLCL_THREAD_DISABLE" ) ); //$NON-NLS-1$
                  action.setImageDescriptor( PICLUtils.getImageDescriptor( "PICL_ICON_ELCL_THREAD_DISABLE" ) ); //$NON-NLS-1$
               }
               else
               {
                  action.setText( PICLUtils.getResourceString( "EnableThreadAction.label" ) ); //$NON-NLS-1$
                  action.setDisabledImageDescriptor( PICLUtils.getImageDescriptor( "PICL_ICON_DLCL_THREAD_ENABLE" ) ); //$NON-NLS-1$
                  action.setHoverImageDescriptor( PICLUtils.getImageDescriptor( "PICL_ICON_CLCL_THREAD_ENABLE" ) ); //$NON-NLS-1$
                  action.setImageDescriptor( PICLUtils.getImageDescriptor( "PICL_ICON_ELCL_THREAD_ENABLE" ) ); //$NON-NLS-1$
               }
               // Stored only once the action is enabled, so run never sees a thread that failed
               // canEnableDisableThread.
               fCurrentElement = thread;
            }
         }
      }
   }

   /**
    * The active part is not needed; the thread comes from the selection.
    */
   public void setActivePart( IAction action, IWorkbenchPart targetPart )
   {
   }
}
