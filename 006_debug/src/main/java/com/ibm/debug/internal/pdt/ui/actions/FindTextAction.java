package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.ui.dialogs.FindTextDialog;
import com.ibm.debug.internal.pdt.ui.editor.DebuggerEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

/**
 * This class is the Find text UI action.
 *
 */
public class FindTextAction extends Action
{
   private DebuggerEditor fEditor;

   /**
    * This class requires the debugger editor as a parameter.
    * @param aEditor is the debugger editor
    */
   public FindTextAction( DebuggerEditor aEditor )
   {
      super( PICLUtils.getResourceString( "FindTextAction.label1" ) ); //$NON-NLS-1$
      fEditor = aEditor;
      // Help is set once here; this action has no update step.
      PlatformUI.getWorkbench().getHelpSystem().setHelp( this, PICLUtils.getHelpResourceString( "find_text_action" ) ); //$NON-NLS-1$
   }

   /* (non-Javadoc)
    * @see org.eclipse.jface.action.IAction#run()
    */
   public void run()
   {
      // Create the dialog.
      final Window dlg = new FindTextDialog( fEditor );
      // The dialog gets the debugger editor, so the search runs against that editor's view.
      dlg.open();
   }
}
