/*
 * Wraps an attributes node whose JSPAttributesValue reads its attributes from a parent object.
 * initialize re-points an existing value at a new parent, or builds a new one if the current value
 * is of another type.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;

public class JSPAttributesVariable extends JSPVariable {
	
	public JSPAttributesVariable(String name, IJavaObject parent) throws DebugException {
		super(name, new JSPAttributesValue(parent, null));	
	}

	public void initialize(IJavaObject parent) throws DebugException {
		JSPAttributesValue value = null;
		
		if (getValue() instanceof JSPAttributesValue) {
			value = (JSPAttributesValue)getValue();
			value.initialize(parent);
		} else {
			value = new JSPAttributesValue(parent, null);
		}
		super.initialize(value);
	}
}
