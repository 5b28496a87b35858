/*
 * Presents one variable that pdb reported for a Jython stack frame to the Eclipse debug views,
 * acting as both the variable and its own value so one object answers the name, value-string and
 * type queries. The value is fixed at construction and is not refreshed by this class.
 */
package com.ibm.debug.jython.internal.model;

import com.ibm.debug.jython.internal.engine.JTStringValue;
import com.ibm.debug.jython.internal.engine.JTValue;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * A variable of a Jython stack frame: its name and the value pdb reported for it (its printed
 * form). It is shown, not changed.
 */
public class JythonVariable extends JythonDebugElement implements IVariable, IValue {
	private String fName;
	private JTValue fValue;

	public JythonVariable(JythonStackFrame frame, String name, JTValue value) {
		super(frame.getJythonDebugTarget());
		fName = name;
		fValue = value;
	}

	public String getName() {
		return fName;
	}

	public JTValue getJTValue() {
		return fValue;
	}

	/** The variable serves as its own value. */
	public IValue getValue() {
		return this;
	}

	public String getValueString() throws DebugException {
		// A JTStringValue yields its own string; any other value goes through String.valueOf, so a
		// null value shows as "null".
		return fValue instanceof JTStringValue ? ((JTStringValue) fValue).getStringValue() : String.valueOf(fValue);
	}

	public String getReferenceTypeName() throws DebugException {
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

	public boolean hasValueChanged() throws DebugException {
		return false;
	}

	public void setValue(String expression) throws DebugException {
	}

	public void setValue(IValue value) throws DebugException {
	}

	/**
	 * Answering false here, together with the empty setters and both verifyValue methods answering
	 * false, keeps the variable read-only.
	 */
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
