package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorResources;

import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

/**
 * The editor's "action.source": gives the Source menu (SourceMenuManager) its text.
 */
public class DefaultSourceMenuAction extends TextEditorAction
{
	public DefaultSourceMenuAction(ITextEditor editor)
	{
		super(null, null, editor);
		setText(SystemEditorResources.Action_Source);
		setId("action.source"); //$NON-NLS-1$
	}
}
