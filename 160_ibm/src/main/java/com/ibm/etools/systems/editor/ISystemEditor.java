package com.ibm.etools.systems.editor;

import org.eclipse.rse.files.ui.resources.ISystemTextEditor;
import org.eclipse.ui.IEditorInput;

/**
 * An editor (such as a multi-page designer) that holds a system text editor for its source.
 */
public interface ISystemEditor
{
	/** The system text editor embedded in this editor, or null when it has none. */
	public ISystemTextEditor getSystemTextEditor();

	/** Sets the input of the editor (after its source was saved under another name). */
	public void setEditorInput(IEditorInput input);

	/** Switches the editor between edit and browse (read-only) mode. */
	public void setReadOnly(boolean readOnly);

	/** Tells the workbench that the editor's dirty state may have changed. */
	public void updateDirtyIndicator();
}
