package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorResources;
import com.ibm.etools.systems.editor.SystemEditorUtilities;
import com.ibm.lpex.alef.LpexTextEditor;

import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

/**
 * Removes the message lines (show lines) from all views of the editor.
 */
public class RemoveMessagesAction extends TextEditorAction
{
	public RemoveMessagesAction(ITextEditor editor)
	{
		super(null, null, editor);
		setText(SystemEditorResources.Action_RemoveMessages);
		setId("action.removeMessages"); //$NON-NLS-1$
	}

	public void run()
	{
		ITextEditor editor = getTextEditor();
		if (editor instanceof LpexTextEditor && ((LpexTextEditor)editor).getLpexView() != null)
			SystemEditorUtilities.removeAllShowLines((LpexTextEditor)editor);
	}
}
