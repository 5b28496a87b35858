/*
 * Shows a parent object's buffer size and lets it be edited: initValue reads getBufferSize() and
 * verifyValue writes setBufferSize(int) in the debugged JVM. After an accepted edit, a re-read
 * through initValue refreshes the shown value.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

public class JSPBufferSizeFieldVariable extends JSPModifiableFieldVariable {

	public JSPBufferSizeFieldVariable(IJavaObject parent, String name, IValue value) {
		super(parent, name, value);
	}
	
	protected void initValue() throws CoreException {
		IJavaValue newValue = JSPUtils.doEvaluation(JSPUtils.getJavaThread(), fParent, "getBufferSize", "()I");

		// initialize the value and models the variable
		initialize(newValue);
	}

	/**
	 * @see IValueModification#verifyValue(String)
	 */
	public boolean verifyValue(String expression) throws DebugException {
		// set the new value attribute in the parent object.
		try {
			int bufferSize;
			try {
				// Only positive whole numbers pass. "8192" leads to setBufferSize(8192); "0" or
				// "-5" return false with no evaluation; "abc" is logged and returns false.
				bufferSize = Integer.parseInt(expression);
				if (bufferSize <= 0) {
					return false;
				}
			} catch (NumberFormatException nfe) {
				// log the exception
				JSPUtils.logError(nfe);
				return false;
			}
			IJavaValue value = JSPUtils.doEvaluation(JSPUtils.getJavaThread(), fParent, "setBufferSize", "(I)V", new IJavaValue[] { createIntValue(bufferSize) });

			// A non-null evaluation result is taken as success.
			if (value != null) {
				return true;
			}

			return false;
		} catch (CoreException ex) {
			JSPUtils.requestFailed(JSPUtils.getFormattedString("wsa_jsp_variables.logical_structure.modify_variable_failed", getName()), ex);
			return false;
		}
	}

}
