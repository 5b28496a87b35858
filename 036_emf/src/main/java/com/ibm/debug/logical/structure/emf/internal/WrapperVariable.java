package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Wraps a Java variable of the debug target (an element of a list). Name, type and changes come
 * from the wrapped variable; its value is shown as an EMF value when it is an EMF object.
 */
public class WrapperVariable extends EMFDebugElement implements IVariable {
	private IVariable fSubVariable;
	private IValue fValue;

	public WrapperVariable(IDebugTarget debugTarget, IVariable subVariable) {
		super(debugTarget);
		fSubVariable = subVariable;
	}

	/**
	 * Points this wrapper at the variable now at its place; the value wrapper is kept for reuse.
	 */
	public synchronized void initialize(IVariable subVariable) {
		fSubVariable = subVariable;
	}

	public IVariable getSubVariable() {
		return fSubVariable;
	}

	public synchronized IValue getValue() throws DebugException {
		IValue value = fSubVariable.getValue();
		if (value instanceof IJavaValue) {
			fValue = EMFValue.createValue((IJavaValue) value, fValue, null);
			return fValue;
		}
		return value;
	}

	public String getName() throws DebugException {
		return fSubVariable.getName();
	}

	public String getReferenceTypeName() throws DebugException {
		return fSubVariable.getReferenceTypeName();
	}

	public boolean hasValueChanged() throws DebugException {
		return fSubVariable.hasValueChanged();
	}

	public void setValue(String expression) throws DebugException {
		fSubVariable.setValue(expression);
	}

	public void setValue(IValue value) throws DebugException {
		fSubVariable.setValue(value);
	}

	public boolean supportsValueModification() {
		return fSubVariable.supportsValueModification();
	}

	public boolean verifyValue(String expression) throws DebugException {
		return fSubVariable.verifyValue(expression);
	}

	public boolean verifyValue(IValue value) throws DebugException {
		return fSubVariable.verifyValue(value);
	}

	public Object getAdapter(Class adapter) {
		if (adapter == WrapperVariable.class) {
			return this;
		}
		Object result = super.getAdapter(adapter);
		if (result != null) {
			return result;
		}
		return fSubVariable.getAdapter(adapter);
	}
}
