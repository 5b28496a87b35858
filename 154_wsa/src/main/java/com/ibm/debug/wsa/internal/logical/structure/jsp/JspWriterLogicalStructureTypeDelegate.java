/*
 * Supplies a logical structure for values whose class extends javax.servlet.jsp.JspWriter,
 * matching along the superclass chain. It adapts the value to an IJavaObject and reuses the
 * JspWriterValue that JSPCache holds for that writer. A reused value is rebound and reinitialized;
 * otherwise a new one is built and stored in the cache.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;

/**
 *  This class provides a logical structure for the JspWriter objects. 
 */
public class JspWriterLogicalStructureTypeDelegate extends JSPLogicalStructureTypeDelegate {
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";
	
	public boolean providesLogicalStructure(IValue value) {
		// Only the superclass chain is checked, not interfaces.
		return JSPUtils.extendsJavaClassType(value, "javax.servlet.jsp.JspWriter") != null;
	}

	public IValue getLogicalStructure(IValue value) throws CoreException {
		JspWriterValue jspWriterValue = null;
		IJavaObject jspWriter = null;
		Object javaObjectObject = value.getAdapter(javaObjectClass != null ? javaObjectClass :
            (javaObjectClass = classForName("org.eclipse.jdt.debug.core.IJavaObject")));
		if (javaObjectObject != null) {
			jspWriter = (IJavaObject) javaObjectObject;
		} else {
			// Without an IJavaObject adapter the request is aborted with the resource-bundle
			// message.
			JSPUtils.abort(JSPUtils.getResourceString(JSPValue.PREFIX + ".error_message"));
		}
		// The cache lookup is keyed by the writer object. Reuse calls reset before initialize, so
		// the contents are rebuilt against the current object.
		jspWriterValue = JSPCache.getInstance().getJspWriterLogicalValue(jspWriter);
		if (jspWriterValue != null) {
			jspWriterValue.reset(jspWriter);
			jspWriterValue.initialize();
		} else {
			jspWriterValue = new JspWriterValue(jspWriter);
			JSPCache.getInstance().putJspWriterLogicalValue(jspWriter,jspWriterValue);
		}
		return jspWriterValue;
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
