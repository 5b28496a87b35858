package com.ibm.debug.pdt.internal.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Action used to Jump directly to a line within a source file.
 * 
 */
public class JumpToLocationActionDelegate extends AbstractEditorActionDelegate
{
	public void run(IAction action)
	{
		ITextEditor editor = getEditor();
		// With no active text editor the action does nothing.
		if (editor != null)
		{
			RunJumpToLocationBaseAction jumpAction = new RunJumpToLocationBaseAction(editor, null, false, true);
			jumpAction.run();
		}
	}
}
