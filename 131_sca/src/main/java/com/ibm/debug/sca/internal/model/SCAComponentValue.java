/*
 * Shows a component as its name and offers exactly one child, an implementation variable that
 * wraps the component's implementation. That child is built on the first getVariables call and
 * reused afterwards.
 */
package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.SCAComponent;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;

/**
 * A simulated variable that displays the value of a <component> element
 *
 */
public class SCAComponentValue extends SCAValue {

	private static final String IMPLEMENTATION = "implementation";
	
	private SCAComponent fComponent = null;
	private IVariable[] fVariables = null;
	
	public SCAComponentValue(IDebugTarget debugTarget, SCAComponent component) {
		super(debugTarget);
		fComponent = component;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.sca.internal.model.SCAValue#getValueString()
	 */
	public String getValueString() throws DebugException {
		return fComponent.getName();
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.sca.internal.model.SCAValue#getVariables()
	 */
	public IVariable[] getVariables() throws DebugException {
		// Built lazily; the same one-element array is returned on every call, so the
		// implementation captured the first time stays shown.
		if (fVariables == null) {
			fVariables = new IVariable[1];
			SCAVariable var = new SCAVariable(getDebugTarget(), IMPLEMENTATION);
			SCAImplementationValue value = new SCAImplementationValue(getDebugTarget(), fComponent.getImplementation());
			var.setValue(value);
			fVariables[0] = var;
		}
		return fVariables;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.sca.internal.model.SCAValue#hasVariables()
	 */
	public boolean hasVariables() throws DebugException {
		// Always reports children, which matches the single implementation variable that
		// getVariables always returns.
		return true;
	}

}
