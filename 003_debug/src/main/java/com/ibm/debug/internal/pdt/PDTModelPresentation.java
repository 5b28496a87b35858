package com.ibm.debug.internal.pdt;

import com.ibm.debug.internal.pdt.sourcelocator.PDTSourceNotFoundEditorInput;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.debug.ui.ISourcePresentation;
import org.eclipse.ui.IEditorInput;

/**
 * Chooses the editor input and editor for the debugger's elements: the lines of a view file come
 * from the debug engine and are shown in the debugger editor; an element whose file is not known
 * gets the source not found editor.
 */
public class PDTModelPresentation implements ISourcePresentation
{
	/** The debugger editor */
	public static final String DEBUGGER_EDITOR_ID = "com.ibm.debug.internal.pdt.ui.editor.DebuggerEditor"; //$NON-NLS-1$

	public IEditorInput getEditorInput(Object element)
	{
		ViewFile viewFile = null;
		if (element instanceof ViewFile)
			viewFile = (ViewFile) element;
		else if (element instanceof Function)
			viewFile = ((Function) element).getViewFile();
		if (viewFile == null)
			return new PDTSourceNotFoundEditorInput(element);
		return new EngineSuppliedViewEditorInput(viewFile);
	}

	public String getEditorId(IEditorInput input, Object element)
	{
		if (input instanceof PDTSourceNotFoundEditorInput)
			return PDTSourceNotFoundEditorInput.EDITOR_ID;
		return DEBUGGER_EDITOR_ID;
	}
}
