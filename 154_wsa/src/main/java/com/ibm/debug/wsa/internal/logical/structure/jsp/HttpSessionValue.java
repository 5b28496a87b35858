/*
 * Builds the children shown for an HttpSession in the debugger: an "attributes" node plus five
 * properties, each read by invoking one of the session's getter methods in the debugged JVM. The
 * child array is computed once into fVariables and returned as-is on later calls. An attributes
 * variable found in fVariableHash from an earlier pass is re-pointed at the session rather than
 * created again. If any evaluation fails, the error is logged and shown, and the object's plain
 * Java variables are returned instead.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

public class HttpSessionValue extends JSPImplicitObjectValue {	
	
	public HttpSessionValue(IJavaValue iJavaObject) throws DebugException {
		super(iJavaObject);
	}

	public IVariable[] getVariables() throws DebugException {
		if (!hasVariables()) {
			return new IVariable[0];
		}

		Vector children = new Vector(0);
			
		if (fVariables == null) {
			try {
				// When the wrapped value is not an object, no evaluations run and an empty array
				// is cached.
				if (getJavaValue() instanceof IJavaObject) {
					IJavaObject sessionObject = (IJavaObject)getJavaValue();
					IJavaValue javaValue = null;
					
					// attributes variable
					JSPAttributesVariable attribVariable = (JSPAttributesVariable)fVariableHash.get("attributes");
					// Reusing the variable keeps the same node across refreshes, with its value
					// re-pointed at this session object.
					if (attribVariable != null) {
						
						JSPAttributesValue value = (JSPAttributesValue)attribVariable.getValue();
						value.initialize(sessionObject);
						attribVariable.initialize(value);
					} else {
						attribVariable = new JSPAttributesVariable("attributes", sessionObject);
					}
					children.add(attribVariable);

					// creationTime variable
					javaValue = JSPUtils.doEvaluation(getEvaluationThread(), sessionObject, "getCreationTime", "()J");
					// The strings are JVM method descriptors: "()J" returns a long,
					// "()Ljava/lang/String;" a String, "()Z" a boolean and "()I" an int, each
					// matching its getter.
					children.add(createVariable("creationTime", javaValue));
			
					// id variable
					javaValue = JSPUtils.doEvaluation(getEvaluationThread(), sessionObject, "getId", "()Ljava/lang/String;");
					children.add(createVariable("id", javaValue));
					
					// isNew variable
					javaValue = JSPUtils.doEvaluation(getEvaluationThread(), sessionObject, "isNew", "()Z");
					children.add(createVariable("isNew", javaValue));
					
					// lastAccessedTime variable
					javaValue = JSPUtils.doEvaluation(getEvaluationThread(), sessionObject, "getLastAccessedTime", "()J");
					children.add(createVariable("lastAccessedTime", javaValue));
					
					// maxInactiveInterval variable
					javaValue = JSPUtils.doEvaluation(getEvaluationThread(), sessionObject, "getMaxInactiveInterval", "()I");
					children.add(createVariable("maxInactiveInterval", javaValue));
				}
				
				// Child order is fixed: attributes, creationTime, id, isNew, lastAccessedTime,
				// maxInactiveInterval.
				fVariables = (IVariable[])children.toArray(new IVariable[children.size()]);
			} catch (CoreException e) {
				// log the exception
				JSPUtils.logError(e);
				JSPUtils.displayErrorDialog(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"), e);		
				// A failure part-way through discards the children built so far, and the raw
				// object fields are shown instead.
				fVariables = getJavaValue().getVariables();
			}
		}
		
		return fVariables;
	}

	public boolean hasVariables() throws DebugException {		
		return super.hasVariables(); 
	}
}
