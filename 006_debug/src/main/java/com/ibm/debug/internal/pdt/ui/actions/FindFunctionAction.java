package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.EngineSuppliedViewEditorInput;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.ui.dialogs.FindFunctionDialog;
import com.ibm.lpex.alef.LpexTextEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * This class defines the Find Function action. When the action is run it
 * displays the Find Function dialog for the debugger editor.
 */
public class FindFunctionAction extends Action implements IUpdate
{
   private LpexTextEditor fEditor;

   /**
    * This class requires the debugger editor as a parameter.
    * @param aEditor
    *           is the debugger editor (the first or the newer debug UI's)
    */
   public FindFunctionAction( LpexTextEditor aEditor )
   {
      // label1 is the default text; update may replace it with the procedure label.
      super( PICLUtils.getResourceString( "FindFunctionAction.label1" ) ); //$NON-NLS-1$
      fEditor = aEditor;
      // Called at construction so the label and help match the target before the menu first shows.
      update();
   }

   /**
    * Constructs the action of the editor contributor, which sets the editor when one becomes
    * active.
    */
   public FindFunctionAction()
   {
      super( PICLUtils.getResourceString( "FindFunctionAction.label1" ) ); //$NON-NLS-1$
   }

   /**
    * Binds the action to the active debugger editor, and updates its label for it.
    */
   public void setEditor( LpexTextEditor aEditor )
   {
      fEditor = aEditor;
      update();
   }

   /**
    * This method displays the <code>FindFunctionDialog</code>.
    */
   public void run()
   {
      final Window dlg = new FindFunctionDialog( fEditor );
      dlg.open();
   }

   /**
    * This method is invoked just prior to displaying an action bar item or a context menu.
    */
   public void update()
   {
      IEditorInput input = fEditor.getEditorInput();
      
      // For any other input the text and help are left as they are.
      if( input instanceof EngineSuppliedViewEditorInput )
      {
         EngineSuppliedViewEditorInput ei = (EngineSuppliedViewEditorInput)input;
         PICLDebugTarget dt = ei.getPICLDebugTarget();
         
         // iSeries targets get the procedure label and the procedure help topic; all others get
         // the function wording.
         if( dt.isiSeriesOS() )
         {
            this.setText( PICLUtils.getResourceString("FindFunctionAction.label4") ); //$NON-NLS-1$
            PlatformUI.getWorkbench().getHelpSystem().setHelp( this, PICLUtils.getHelpResourceString( "find_procedure_action" ) ); //$NON-NLS-1$
         }
         else
         {
            this.setText( PICLUtils.getResourceString("FindFunctionAction.label1") ); //$NON-NLS-1$       
            PlatformUI.getWorkbench().getHelpSystem().setHelp( this, PICLUtils.getHelpResourceString("find_function_action")); //$NON-NLS-1$
         }
      }  
   }
}
