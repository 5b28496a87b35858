/*
 * A menu action that works only in an LPEX text editor with a view, and leaves the removal itself
 * to SystemEditorUtilities.removeAllShowLines.
 */
package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorResources;
import com.ibm.etools.systems.editor.SystemEditorUtilities;
import com.ibm.lpex.alef.LpexTextEditor;

import java.util.ResourceBundle;

import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

/**
 * Removes the message lines (show lines) from all views of the editor.
 */
public class RemoveMessagesAction extends TextEditorAction
{
	public RemoveMessagesAction(ITextEditor editor)
	{
		// The empty key prefix takes no text from the bundle, so the text and id are set just
		// below.
		super(ResourceBundle.getBundle("com.ibm.etools.systems.editor.SystemEditorResources"), "", editor); //$NON-NLS-1$ //$NON-NLS-2$
		setText(SystemEditorResources.Action_RemoveMessages);
		setId("action.removeMessages"); //$NON-NLS-1$
	}

	public void run()
	{
		ITextEditor editor = getTextEditor();
		// Other editor kinds, or a null view, make run do nothing.
		if (editor instanceof LpexTextEditor && ((LpexTextEditor)editor).getLpexView() != null)
			SystemEditorUtilities.removeAllShowLines((LpexTextEditor)editor);
	}
}
