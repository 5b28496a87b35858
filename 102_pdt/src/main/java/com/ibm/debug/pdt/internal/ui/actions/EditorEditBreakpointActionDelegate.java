package com.ibm.debug.pdt.internal.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * EditorEditBreakpointActionDelegate is an action delegate that runs an
 * EditorEditBreakpointAction on the current text editor.
 */
public class EditorEditBreakpointActionDelegate extends AbstractEditorActionDelegate
{

	public EditorEditBreakpointActionDelegate()
	{
		super();
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#run(IAction)
	 */
	public void run(IAction action)
	{
		// Does nothing without an active text editor. A new action is built on each run, so it
		// always works on the current editor.
		ITextEditor editor = getEditor();
		if (editor != null)
		{
			EditorEditBreakpointAction editorAction = new EditorEditBreakpointAction(
					editor, null, null, false);
			editorAction.run();
		}
	}
}
