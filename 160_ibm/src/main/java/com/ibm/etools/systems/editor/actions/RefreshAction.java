package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorResources;
import com.ibm.etools.systems.editor.SystemTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

import java.util.ResourceBundle;

import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

/**
 * Loads the editor's source again from its file, dropping unsaved changes. A system text editor
 * asked to force browse mode (see SystemTextEditor#setForceBrowseOnRefresh) is switched to browse
 * mode first.
 */
public class RefreshAction extends TextEditorAction implements LpexAction
{
	public static final String ACTION_ID = "refreshEditorView"; //$NON-NLS-1$

	public RefreshAction(ITextEditor editor)
	{
		super(ResourceBundle.getBundle("com.ibm.etools.systems.editor.SystemEditorResources"), "", editor); //$NON-NLS-1$ //$NON-NLS-2$
		setText(SystemEditorResources.Action_Refresh);
		setToolTipText(SystemEditorResources.Action_Refresh_tooltip);
		setId("action.refresh"); //$NON-NLS-1$
		if (editor instanceof SystemTextEditor)
			((SystemTextEditor)editor).setRefreshAction(this);
	}

	/** Makes this the refresh action of a view. */
	public void registerView(LpexView lpexView)
	{
		lpexView.defineAction(ACTION_ID, this);
	}

	public void run()
	{
		ITextEditor editor = getTextEditor();
		if (editor == null)
			return;
		if (editor instanceof SystemTextEditor)
		{
			SystemTextEditor systemEditor = (SystemTextEditor)editor;
			if (systemEditor.isForceBrowseOnRefresh() && !systemEditor.isReadOnly())
				systemEditor.setReadOnly(true);
		}
		editor.doRevertToSaved();
		if (editor instanceof SystemTextEditor)
			((SystemTextEditor)editor).refresh();
	}

	public boolean available(LpexView lpexView)
	{
		return getTextEditor() != null && getTextEditor().getEditorInput() != null;
	}

	public void doAction(LpexView lpexView)
	{
		run();
	}
}
