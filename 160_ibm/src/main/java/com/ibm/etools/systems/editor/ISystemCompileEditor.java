package com.ibm.etools.systems.editor;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * An editor whose source can be compiled: it answers the object the compile actions work on.
 */
public interface ISystemCompileEditor
{
	/** The remote object to compile, as a selection, or null when the source can't be compiled. */
	public StructuredSelection getCompileSelectionObject();
}
