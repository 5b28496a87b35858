package com.ibm.etools.systems.editor;

import org.eclipse.rse.files.ui.resources.ISystemTextEditor;

/**
 * An editor (such as a multi-page designer) that holds a system text editor for its source.
 */
public interface ISystemEditor
{
	/** The system text editor embedded in this editor, or null when it has none. */
	public ISystemTextEditor getSystemTextEditor();
}
