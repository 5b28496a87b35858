/*
 * Supplies a debugger logical structure for values whose runtime type implements
 * javax.servlet.http.HttpSession, and builds an HttpSessionValue for them. Built values are kept
 * in the shared JSPCache per underlying object. A later request for the same object refreshes the
 * cached value instead of creating a new one.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;

public class HttpSessionLogicalStructureTypeDelegate extends JSPLogicalStructureTypeDelegate {

	public boolean providesLogicalStructure(IValue value) {
		// value is part of logical structure only if it is javax.servlet.http.HttpSession		
		if (JSPUtils.implementsInterface(value, "javax.servlet.http.HttpSession") != null) {
			return true;
		} 
		return false;
	}

	public IValue getLogicalStructure(IValue originalValue) throws CoreException {
		// The IJavaObject Class is looked up by name once and kept in the static field, and the
		// value is then adapted to it.
		IJavaObject javaObject = (IJavaObject)originalValue.getAdapter(iJavaObjectClass == null ? (iJavaObjectClass = loadClass("org.eclipse.jdt.debug.core.IJavaObject")) : iJavaObjectClass);
		
		if (javaObject == null) {
			JSPUtils.abort(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"));
		}
		
		// On a cache hit the value is reset onto the current object and initialized again, so its
		// children show the session's present state.
		HttpSessionValue logicalValue = JSPCache.getInstance().getHttpSessionLogicalValue(javaObject);
		if (logicalValue != null) {
			logicalValue.reset(javaObject);
			logicalValue.initialize();
		} else {
			logicalValue = new HttpSessionValue(javaObject);
			JSPCache.getInstance().putHttpSessionLogicalValue(javaObject, logicalValue);
		}
		
		return logicalValue;
	}
	
	/**
	 * Filled on the first getLogicalStructure call and null before it.
	 */
	static Class iJavaObjectClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is turned into an Error rather than a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
