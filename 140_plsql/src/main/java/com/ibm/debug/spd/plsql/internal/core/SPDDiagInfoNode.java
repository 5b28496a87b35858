package com.ibm.debug.spd.plsql.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * The node that collects a frame's diagnostic variables in the Variables view. Its value holds
 * the diagnostic variables as children; the node itself cannot be changed.
 */
public class SPDDiagInfoNode extends SPDDebugElement implements IVariable {

	private SPDDiagInfoNodeValue fValue;

	public SPDDiagInfoNode(IDebugElement parent) {
		super(parent, parent.getDebugTarget());
		fValue = new SPDDiagInfoNodeValue(this, new IVariable[0]);
	}

	/**
	 * Sets the diagnostic variables shown under this node.
	 */
	public void initialize(IVariable[] vars) {
		fValue.setValues(vars);
	}

	public String getName() throws DebugException {
		return SPDMessages.VariableDiagnosticInformationLabel;
	}

	public String getReferenceTypeName() throws DebugException {
		return "";
	}

	public IValue getValue() throws DebugException {
		return fValue;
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
