/*
 * A debug value that only holds a list of child variables, filled through addChild; it has no text
 * of its own, so getValueString gives null and hasVariables is true once a child is added.
 */
package com.ibm.debug.sca.internal.model;

import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;

public class SCAContextValue extends SCAValue {

	private ArrayList<IVariable> fChildren = new ArrayList<IVariable>();
	
	public SCAContextValue(IDebugTarget target) {
		super(target);
	}

	@Override
	public String getValueString() throws DebugException {
		return null;
	}

	public void addChild(SCAVariable var) {
		fChildren.add(var);
	}

	@Override
	public IVariable[] getVariables() throws DebugException {
		// Builds a new array on each call, so changing the returned array leaves the child list
		// untouched.
		return fChildren.toArray(new IVariable[fChildren.size()]);
	}

	@Override
	public boolean hasVariables() throws DebugException {
		if (fChildren.size() > 0) {
			return true;
		}
		return false;
	}
}
