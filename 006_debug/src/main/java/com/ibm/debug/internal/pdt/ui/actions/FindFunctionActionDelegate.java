package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.ui.editor.DebuggerEditor;
import com.ibm.lpex.alef.LpexTextEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * This class is the  Find function UI delegate action.
 * 
 */
 public class FindFunctionActionDelegate extends AbstractEditorActionDelegate
{
  private static final String IBMCopyRight = "(C) Copyright Acme Software  2003. All rights reserved."; //$NON-NLS-1$
    
   public void run( IAction action )
   {
     ITextEditor editor = getEditor();
      // Only a DebuggerEditor (the first or the newer debug UI's) is handled; a fresh action is built
      // per run, and its constructor calls update.
      if ( editor instanceof DebuggerEditor || editor instanceof com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor )
      {
         FindFunctionAction find = new FindFunctionAction( (LpexTextEditor)editor);
         find.run();
      }
   }
}
