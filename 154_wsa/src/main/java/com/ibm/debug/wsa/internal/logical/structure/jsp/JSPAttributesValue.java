/*
 * Models the attribute set of a parent object such as a session. Names come from enumerating
 * getAttributeNames() in the debugged JVM, and each name's value is fetched with
 * getAttribute(name); every step is a remote method evaluation on the evaluation thread.
 * getVariables builds the children once into fVariables and reuses variables cached in
 * fVariableHash by name. hasVariables walks the full enumeration each time it is asked.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

public class JSPAttributesValue extends JSPElementValue {

	public JSPAttributesValue(IJavaObject parent, IJavaValue javaValue) throws DebugException {
		super(parent, javaValue);
	}
	
	/**
	 * Returns the enumeration elements as IJavaValue objects in enumeration order. The Vector is
	 * empty when there is no parent or the call gives back no object.
	 */
	private Vector getAttributeNames() throws CoreException {
		IJavaValue attributeNames = null;
		IJavaValue attributeName = null;
		Vector attributeNameValues = new Vector(0);

		if (getParent() != null) {
			attributeNames = JSPUtils.doEvaluation(getEvaluationThread(), getParent(), "getAttributeNames", "()Ljava/util/Enumeration;");
		}

		if (attributeNames != null && attributeNames instanceof IJavaObject) {
			IJavaValue hasNext = JSPUtils.doEvaluation(getEvaluationThread(), (IJavaObject)attributeNames, "hasMoreElements", "()Z");
            // The remote boolean is compared through its display string, so anything other than
            // "true", including a null result, ends the loop.
            while (hasNext != null && hasNext.getValueString().equals("true")) {
	            attributeName = JSPUtils.doEvaluation(getEvaluationThread(), (IJavaObject)attributeNames, "nextElement", "()Ljava/lang/Object;");
	           	// Elements that come back null, or whose display string is null, are dropped.
	           	if (attributeName != null && attributeName.getValueString() != null) {
					attributeNameValues.add(attributeName); 	
	           	}
				hasNext = JSPUtils.doEvaluation(getEvaluationThread(), (IJavaObject)attributeNames, "hasMoreElements", "()Z");
            }
			
		}

		return attributeNameValues;
	}
	
	public boolean hasVariables() throws DebugException {
		Vector childrenNames = null;

		try {
			childrenNames = getAttributeNames();
		} catch (CoreException e) {
			// A failed enumeration is reported and then treated as having no attributes, so this
			// returns false.
			JSPUtils.requestFailed(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"), e);
		}

		if (childrenNames != null && childrenNames.size() > 0) {
			return true;
		}

		return false;
	}

	public IVariable[] getVariables() throws DebugException {
		if (fVariables == null) {
			Vector attributeNames = null;
			Vector children = new Vector(0);
			JSPAttributeVariable jspVariable = null;

			try {
				attributeNames = getAttributeNames();
			} catch (CoreException e) {
				JSPUtils.requestFailed(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"), e);
			}

			if (attributeNames != null && attributeNames.size() > 0) {
				for (int i = 0; i < attributeNames.size(); i++) {
					IJavaValue attributeName = (IJavaValue)attributeNames.elementAt(i);
					
					if (attributeName != null) {
						try {
							// The enumeration element itself is passed as the argument, so the
							// lookup uses the exact name object from the target.
							IJavaValue attributeValue = JSPUtils.doEvaluation(getEvaluationThread(), getParent(), "getAttribute", "(Ljava/lang/String;)Ljava/lang/Object;", new IJavaValue[] { attributeName });
							
							// Attributes whose lookup yields null are left out. For example, names
							// "user" and "cart" where getAttribute("cart") gives null produce one
							// child, "user".
							if (attributeValue != null) {							
								jspVariable = (JSPAttributeVariable)fVariableHash.get(attributeName.getValueString());
								if (jspVariable != null) {
									jspVariable.initialize(getParent(), attributeName.getValueString(), attributeValue, true);
								} else {
									jspVariable = new JSPAttributeVariable(getParent(), attributeName.getValueString(), attributeValue, true);
								}							
								children.add(jspVariable);
							}
						} catch (CoreException e) {
							// A failure on one attribute is reported, and the loop goes on with
							// the rest.
							JSPUtils.requestFailed(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"), e);
						}
					}
				}
			}
			
			int numOfAttributes = children.size();
			if (numOfAttributes > 0) {
				fVariables = (IVariable[])children.toArray(new IVariable[numOfAttributes]);
			} else {
				// An empty array is stored rather than null, so the set is not enumerated again on
				// the next call.
				fVariables = new IVariable[0];
			}
		}
		return fVariables;
	}
}
