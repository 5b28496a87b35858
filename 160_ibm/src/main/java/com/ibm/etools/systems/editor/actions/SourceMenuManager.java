package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorUtilities;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The Source menu of a system text editor: refresh, resequence and remove messages, and a
 * group GROUP_LANGUAGE where the languages (parsers) add their own source actions.
 */
public class SourceMenuManager extends MenuManager
{
	public static final String GROUP_LANGUAGE = "group.language"; //$NON-NLS-1$

	protected ITextEditor _editor;

	public SourceMenuManager(String text, String id, ITextEditor editor)
	{
		super(text, id);
		_editor = editor;
		add(new GroupMarker(GROUP_LANGUAGE));
		add(new Separator("group.source")); //$NON-NLS-1$
		addAction("action.refresh"); //$NON-NLS-1$
		addAction("action.resequence"); //$NON-NLS-1$
		addAction("action.removeMessages"); //$NON-NLS-1$
	}

	private void addAction(String actionId)
	{
		IAction action = SystemEditorUtilities.getBaseEditorAction(_editor, actionId);
		if (action != null)
			add(action);
	}
}
