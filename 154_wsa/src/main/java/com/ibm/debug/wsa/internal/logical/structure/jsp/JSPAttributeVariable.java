/*
 * Represents one named attribute of a parent object in the debugger, with edits applied through
 * the parent's attribute methods in the debugged JVM. verifyValue does the write by calling
 * setAttribute(name, expression as a String). setValue then re-reads the stored value with
 * getAttribute and fires a state change event. The write therefore happens only in verifyValue,
 * and setValue by itself changes nothing in the target.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

// JSPAttributeVariable models the jsp attributes' data value exposed by the IJavaValue
public class JSPAttributeVariable extends JSPVariable {
	/**
	 * The object whose getAttribute and setAttribute calls back this variable.
	 */
	protected IJavaObject fParent;

	public JSPAttributeVariable(IJavaObject parent, String name, IValue value, boolean modifiable) {
		super(name, value, modifiable);
		fParent = parent;
	}
	
	/**
	 * Lets a cached instance be reused for a new parent, name or value without building a new
	 * object.
	 */
	public void initialize(IJavaObject parent, String name, IValue value, boolean modifiable) {
		super.initialize(name, value, modifiable);
		fParent = parent;
	}
	
	public IJavaObject getParent() {
		return fParent;
	}
	
	/**
	 * The expression argument is not used here; only the value already stored in the target is
	 * read back.
	 */
	public void setValue(String expression) throws DebugException {
		try {
			initValue();
			fireChangeEvent(DebugEvent.STATE);
		} catch (CoreException exc) {
			throw new DebugException(exc.getStatus());
		}
	}
	
	private void initValue() throws CoreException {
		IJavaValue newValue = JSPUtils.doEvaluation(JSPUtils.getJavaThread(), fParent, "getAttribute", "(Ljava/lang/String;)Ljava/lang/Object;", new IJavaValue[] { createStringValue(getName()) });

		// initialize the value and models the variable
		initialize(newValue);
	}
	
	/**
	 * @see IValueModification#verifyValue(String)
	 */
	public boolean verifyValue(String expression) throws DebugException {
		// set the new value attribute in the parent object.		
		try {
			// The new value is always passed as a String, whatever type the attribute held before.
			IJavaValue value = JSPUtils.doEvaluation(JSPUtils.getJavaThread(), fParent, "setAttribute", "(Ljava/lang/String;Ljava/lang/Object;)V", new IJavaValue[] { createStringValue(getName()), createStringValue(expression) });
			
			// A null evaluation result counts as a rejected edit.
			if (value == null) {
				return false;
			}
			
			return true;
		} catch (CoreException ex) {
			// Failures are reported with the attribute name and also count as rejection.
			JSPUtils.requestFailed(JSPUtils.getFormattedString("wsa_jsp_variables.logical_structure.modify_variable_failed", getName()), ex);
			return false;
		}
	}
}
