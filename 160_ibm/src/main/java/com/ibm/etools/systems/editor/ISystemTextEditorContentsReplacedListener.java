package com.ibm.etools.systems.editor;

import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Told when the whole contents of a system text editor were replaced (e.g. reloaded).
 */
public interface ISystemTextEditorContentsReplacedListener
{
	public void editorContentsReplaced(ITextEditor editor);
}
