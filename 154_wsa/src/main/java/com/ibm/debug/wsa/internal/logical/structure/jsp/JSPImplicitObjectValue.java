package com.ibm.debug.wsa.internal.logical.structure.jsp;

import java.util.Hashtable;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 *  The logical value of a JSP implicit object. Its children are built on demand and kept in
 *  fVariables; initialize drops them so they are built again, keeping the old variables by
 *  name in fVariableHash so they can be reused (and show which values changed).
 */
public abstract class JSPImplicitObjectValue extends JSPValue {
	protected IVariable[] fVariables = null;
	protected Hashtable fVariableHash = new Hashtable();

	public JSPImplicitObjectValue(IJavaValue javaValue) throws DebugException {
		super(javaValue.getDebugTarget(), javaValue);
	}

	/**
	 * Makes the children be built again on the next getVariables.
	 */
	public void initialize() throws DebugException {
		if (fVariables != null) {
			for (int i = 0; i < fVariables.length; i++) {
				fVariableHash.put(fVariables[i].getName(), fVariables[i]);
			}
		}
		fVariables = null;
	}

	/**
	 * Returns the child variable of the given name, reusing the one from before the last
	 * initialize when there is one.
	 */
	protected IVariable createVariable(String name, IJavaValue javaValue) throws DebugException {
		Object old = fVariableHash.get(name);
		if (old instanceof JSPVariable) {
			JSPVariable variable = (JSPVariable) old;
			variable.initialize(name, javaValue);
			return variable;
		}
		return new JSPVariable(name, javaValue);
	}
}
