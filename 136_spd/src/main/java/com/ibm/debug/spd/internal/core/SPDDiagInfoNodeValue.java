/*
 * Value of a diagnostic-info node whose children are a replaceable array of variables; setValues
 * swaps the array that getVariables hands out.
 */
package com.ibm.debug.spd.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

public class SPDDiagInfoNodeValue extends SPDDebugElement implements IValue {
	
	private IVariable[] fVars;
	
	public SPDDiagInfoNodeValue(IDebugElement parent, IVariable[] vars) {
		super(parent, parent.getDebugTarget());
		fVars = vars;
	}

	public void setValues(IVariable[] vars) {
		fVars = vars;
	}
	
	public String getReferenceTypeName() throws DebugException {
		return "";
	}

	public String getValueString() throws DebugException {
		return "";
	}

	/**
	 * Returns the stored array itself, so a caller that changes it changes what this value
	 * reports.
	 */
	public IVariable[] getVariables() throws DebugException {
		return fVars;
	}

	/**
	 * Reports children even when the array is null or empty, so viewers are told to offer
	 * expansion whatever the array holds.
	 */
	public boolean hasVariables() throws DebugException {
		return true;
	}

	public boolean isAllocated() throws DebugException {
		return true;
	}
}
