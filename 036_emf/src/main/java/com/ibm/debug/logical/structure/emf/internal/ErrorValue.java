package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * Value of an EMF logical structure that could not be built. Its type name and value string are
 * empty strings, never null; it has no children.
 */
public class ErrorValue extends EMFDebugElement implements IValue {

	public ErrorValue(IDebugTarget debugTarget) {
		super(debugTarget);
	}

	public String getReferenceTypeName() throws DebugException {
		return ""; //$NON-NLS-1$
	}

	public String getValueString() throws DebugException {
		return ""; //$NON-NLS-1$
	}

	public boolean isAllocated() throws DebugException {
		return true;
	}

	public IVariable[] getVariables() throws DebugException {
		return new IVariable[0];
	}

	public boolean hasVariables() throws DebugException {
		return false;
	}
}
