package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;

/**
 * Error value returned in place of a logical structure: it always has exactly one ErrorVariable
 * child, so the error shows as an entry beneath it.
 */
public class TopLevelErrorValue extends ErrorValue {

	public TopLevelErrorValue(IDebugTarget debugTarget) {
		super(debugTarget);
	}

	public IVariable[] getVariables() throws DebugException {
		return new IVariable[] { new ErrorVariable(getDebugTarget()) };
	}

	public boolean hasVariables() throws DebugException {
		return true;
	}
}
