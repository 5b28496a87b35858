package com.ibm.debug.internal.pdt.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Base of the debugger's editor action delegates: keeps the active editor so that run can
 * work on it. Subclasses implement run.
 */
public abstract class AbstractEditorActionDelegate implements IEditorActionDelegate
{
   private ITextEditor fEditor;

   /**
    * Keeps the editor if it is a text editor; any other editor leaves none.
    *
    * @see org.eclipse.ui.IEditorActionDelegate#setActiveEditor(IAction, IEditorPart)
    */
   public void setActiveEditor( IAction action, IEditorPart targetEditor )
   {
      if ( targetEditor instanceof ITextEditor )
         fEditor = (ITextEditor)targetEditor;
      else
         fEditor = null;
   }

   /**
    * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction, ISelection)
    */
   public void selectionChanged( IAction action, ISelection selection )
   {
      // The editor, not the selection, decides what the actions work on.
   }

   /**
    * @return the active text editor, or null if there is none
    */
   protected ITextEditor getEditor()
   {
      return fEditor;
   }
}
