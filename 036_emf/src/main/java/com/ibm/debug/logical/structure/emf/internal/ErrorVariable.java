package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * Child shown where reading an EMF logical structure failed: its name tells the user that the
 * details are in the log; its value is an empty ErrorValue.
 */
public class ErrorVariable extends EMFDebugElement implements IVariable {
	private ErrorValue fValue;

	public ErrorVariable(IDebugTarget debugTarget) {
		super(debugTarget);
		fValue = new ErrorValue(debugTarget);
	}

	public IValue getValue() throws DebugException {
		return fValue;
	}

	public String getName() throws DebugException {
		return EMFMessages.emf_common_error_see_log;
	}

	public String getReferenceTypeName() throws DebugException {
		return ""; //$NON-NLS-1$
	}

	public boolean hasValueChanged() throws DebugException {
		return false;
	}

	public void setValue(String expression) throws DebugException {
	}

	public void setValue(IValue value) throws DebugException {
	}

	public boolean supportsValueModification() {
		return false;
	}

	public boolean verifyValue(String expression) throws DebugException {
		return false;
	}

	public boolean verifyValue(IValue value) throws DebugException {
		return false;
	}
}
