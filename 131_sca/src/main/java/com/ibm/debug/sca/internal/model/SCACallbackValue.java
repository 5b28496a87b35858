/*
 * Shows a callback element as an expandable debug value with an empty label, whose children are
 * one binding variable for each binding in the callback's list. The children are built on the
 * first getVariables call and cached, so later changes to that list are not shown.
 */
package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.SCABindingBase;
import com.ibm.debug.sca.internal.parser.SCACallback;

import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;

/**
 * A simulated variable that displays the value of a <callback> element
 *
 */
public class SCACallbackValue extends SCAValue {

	private static final String BINDING = "binding";

	private SCACallback fCallback = null;
	private IVariable[] fVariables = null;

	public SCACallbackValue(IDebugTarget debugTarget, SCACallback callback) {
		super(debugTarget);
		fCallback = callback;
	}
	
	/**
	 * Get an SCA Callback
	 * @return an SCA Callback
	 */
	public SCACallback getCallback() {
		return fCallback;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.sca.internal.model.SCAValue#getValueString()
	 */
	public String getValueString() throws DebugException {
		return "";
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.sca.internal.model.SCAValue#hasVariables()
	 */
	public boolean hasVariables() throws DebugException {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.sca.internal.model.SCAValue#getVariables()
	 */
	public IVariable[] getVariables() throws DebugException {
		// Cache check; a callback with no bindings yields, and caches, a zero-length array.
		if (fVariables != null)
			return fVariables;
		ArrayList<SCABindingBase> bindings = fCallback.getBindings();
		ArrayList<IVariable> variables = new ArrayList<IVariable>();
		for (int i=0; i<bindings.size(); i++) {
			SCABindingBase binding = bindings.get(i);
			// Every child carries the same label, binding, so the children differ only in their
			// position and in the SCABindingValue each wraps.
			SCAVariable bindingVar = new SCAVariable(getDebugTarget(), BINDING);
			SCABindingValue bindingVal = new SCABindingValue(getDebugTarget(), binding);
			bindingVar.setValue(bindingVal);
			variables.add(bindingVar);
		}
		fVariables = variables.toArray(new IVariable[variables.size()]);
		return fVariables;
	}

}
