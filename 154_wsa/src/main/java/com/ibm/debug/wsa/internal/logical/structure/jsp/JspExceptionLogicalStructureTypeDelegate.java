/*
 * Supplies a logical structure for debug values whose class is java.lang.Throwable or one of its
 * subclasses. The test walks the superclass chain through JSPUtils.extendsJavaClassType. Building
 * the structure adapts the value to an IJavaObject and looks for a JSPExceptionObjectValue already
 * cached in JSPCache for that object. A cached wrapper is refreshed and reused; otherwise a new
 * one is created and cached.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;

/**
 *  This class provides a logical structure for exception objects. 
 */
public class JspExceptionLogicalStructureTypeDelegate extends JSPLogicalStructureTypeDelegate {
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";
	
	public boolean providesLogicalStructure(IValue value) {
		// Only class types can match, so interface or array types give false.
		return JSPUtils.extendsJavaClassType(value, "java.lang.Throwable") != null;
	}

	public IValue getLogicalStructure(IValue value) throws CoreException {
		JSPExceptionObjectValue jspExceptionValue = null;
		IJavaObject exceptionObject = null;
		
		Object javaObjectObject = value.getAdapter(javaObjectClass != null ? javaObjectClass :
            (javaObjectClass = classForName("org.eclipse.jdt.debug.core.IJavaObject")));
		if (javaObjectObject != null) {
			exceptionObject = (IJavaObject) javaObjectObject;
		} else { 
			// A value without an IJavaObject adapter is aborted with the resource-bundle error
			// message.
			JSPUtils.abort(JSPUtils.getResourceString(JSPValue.PREFIX + ".error_message"));
		}
		
		// reset rebinds the cached wrapper to the current object, and initialize rebuilds its
		// contents, so later requests for the same exception never see stale data.
		jspExceptionValue = JSPCache.getInstance().getJspExceptionLogicalValue(exceptionObject);
		if (jspExceptionValue != null) {
			jspExceptionValue.reset(exceptionObject);
			jspExceptionValue.initialize();
		} else {
			jspExceptionValue = new JSPExceptionObjectValue(exceptionObject);
			JSPCache.getInstance().putJspExceptionLogicalValue(exceptionObject,jspExceptionValue);
		}
		return jspExceptionValue;
	}

	static Class javaObjectClass;
	static Class classForName(String s)
	  {   try
	      {   return Class.forName(s);
	      }
	      catch (ClassNotFoundException e)
	      {   throw new NoClassDefFoundError(e.getMessage());
	      }
	  }
}
