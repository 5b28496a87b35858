package com.ibm.debug.pdt.internal.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Action delegate to handle "run to location" from the editor.
 */
public class RunToLocationActionDelegate extends AbstractEditorActionDelegate
{
	public RunToLocationActionDelegate()
	{
		super();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action)
	{
		ITextEditor editor = getEditor();
		if (editor != null) 
		{
			// A new non-ruler run action is built on each invocation. No ruler info is needed
			// because the line comes from the editor.
			RunJumpToLocationBaseAction editorAction = new RunJumpToLocationBaseAction(editor, null, false, false);
			editorAction.run();
		}
	}
}
