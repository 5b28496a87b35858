/*
 * Runs the jump-to-location command for this delegate's editor by building a new base action on
 * each run, with no ruler, and running it at once.
 */
package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.pdt.internal.ui.actions.RunJumpToLocationBaseAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * This class is the Jump to location UI delegate action.
 * 
 */
 public class JumpToLocationActionDelegate extends AbstractEditorActionDelegate
{
  private static final String IBMCopyRight = "(C) Copyright Acme Software  2003. All rights reserved."; //$NON-NLS-1$
    
   public void run( IAction action )
   {
     ITextEditor editor = getEditor();
      // Without an editor, the request is dropped silently.
      if ( editor != null )
      {
         RunJumpToLocationBaseAction run = new RunJumpToLocationBaseAction(
            editor,null /*ruler*/, false, true );
         run.run();
      }
   }
}
