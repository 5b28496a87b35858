package com.ibm.etools.systems.editor;

import com.ibm.lpex.alef.LpexTextEditor;

/**
 * Contributes adapters to a system text editor: a language parser (or a helper it names) answers
 * the editor's adapter requests for the classes it supports.
 */
public interface ISystemTextEditorAdapterContributor
{
	/**
	 * Answers the adapter of the editor for the required class, or null when this contributor has
	 * none.
	 */
	public Object getAdapter(LpexTextEditor editor, Class classRequired);
}
