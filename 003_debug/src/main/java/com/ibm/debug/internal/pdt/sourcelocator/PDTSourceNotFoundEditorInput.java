package com.ibm.debug.internal.pdt.sourcelocator;

import com.ibm.debug.common.sourcelocation.CommonSourceNotFoundEditorInput;

/**
 * The input of the source not found editor, for an element of the debugger (a stack frame or a
 * function) whose source could not be shown.
 */
public class PDTSourceNotFoundEditorInput extends CommonSourceNotFoundEditorInput
{
	/** The editor that shows this input */
	public static final String EDITOR_ID = "com.ibm.debug.common.sourcelocation.CommonSourceNotFoundEditor"; //$NON-NLS-1$

	public PDTSourceNotFoundEditorInput(Object element)
	{
		super(element);
	}
}
