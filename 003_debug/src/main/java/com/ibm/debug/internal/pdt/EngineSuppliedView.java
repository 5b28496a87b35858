package com.ibm.debug.internal.pdt;

import com.ibm.debug.pdt.internal.core.EngineEditorFile;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

/**
 * The lines of a view file that the debug engine supplies, as the storage of an editor.
 */
public class EngineSuppliedView extends EngineEditorFile
{
	public EngineSuppliedView(ViewFile viewFile)
	{
		super(viewFile, false);
	}

	/**
	 * @return the debug target of the view file
	 */
	public PICLDebugTarget getPICLDebugTarget()
	{
		return (PICLDebugTarget) getViewFile().getDebugTarget();
	}
}
