/*
 * Placeholder Java value for a value that could not be determined; it shows the localized
 * unknown-value text, reports no type or signature and has no children. Evaluation returns it as
 * its fallback result.
 */
package com.ibm.debug.logical.structure.dom.internal;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Class used to represent a value that is unknown
 */
public class DOMUnknownValue extends DOMDebugElement implements IJavaValue
{
	/**
	 * Shared empty array, so getVariables allocates nothing.
	 */
	private static final IVariable[] EMPTY_VARS = new IVariable[0];


	public DOMUnknownValue(IDebugTarget debugTarget)
	{
		super(debugTarget);
	}

	public String getText()
	{
		return DOMMessages.dom_model_presentation_unknown_value;
	}


	public String getGenericSignature() throws DebugException {
		return null;
	}

	public IJavaType getJavaType() throws DebugException {
		return null;
	}

	public String getSignature() throws DebugException {
		return null;
	}


	public String getReferenceTypeName() throws DebugException {
		return ""; //$NON-NLS-1$
	}

	public String getValueString() throws DebugException {
		return DOMMessages.dom_model_presentation_unknown_value;
	}


	public IVariable[] getVariables() throws DebugException
	{
		return EMPTY_VARS;
	}


	public boolean hasVariables() throws DebugException {
		return false;
	}


	/**
	 * Reports itself as allocated and non-null, so it is shown as a real value with the unknown
	 * text rather than as null.
	 */
	public boolean isAllocated() throws DebugException {
		return true;
	}

	public boolean isNull() {
		return false;
	}
}
