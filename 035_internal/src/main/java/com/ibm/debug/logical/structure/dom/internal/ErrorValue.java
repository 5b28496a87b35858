/*
 * DOMValue for an error entry that reports an empty type name and an empty value string rather
 * than null.
 */
package com.ibm.debug.logical.structure.dom.internal;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;

public class ErrorValue extends DOMValue
{
	public ErrorValue(IDebugTarget debugTarget)
	{
		super(debugTarget);
	}

	public String getReferenceTypeName() throws DebugException
	{
		return ""; //$NON-NLS-1$
	}

	/**
	 * Return an empty string.  (instead of null)
	 */
	public String getValueString() throws DebugException
	{
		return ""; //$NON-NLS-1$
	}
}
