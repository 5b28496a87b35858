package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorResources;

import java.util.ResourceBundle;

import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

/**
 * The editor's "action.source": gives the Source menu (SourceMenuManager) its text.
 */
public class DefaultSourceMenuAction extends TextEditorAction
{
	public DefaultSourceMenuAction(ITextEditor editor)
	{
		super(ResourceBundle.getBundle("com.ibm.etools.systems.editor.SystemEditorResources"), "", editor); //$NON-NLS-1$ //$NON-NLS-2$
		setText(SystemEditorResources.Action_Source);
		setId("action.source"); //$NON-NLS-1$
	}
}
