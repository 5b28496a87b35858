package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;

/**
 * Provides a JSP-specific logical structure view for objects of typeName
 * ServletResponse.
 */
public class ServletResponseLogicalStructureTypeDelegate extends
        JSPLogicalStructureTypeDelegate {

    private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";

    
    /**
     * Returns true if the given value provides a logical structure; false if not
     * (in this case an ServletResponse implementation typeName).
     */
    public boolean providesLogicalStructure(IValue value) {
        // Matches the generic ServletResponse interface, not only the HTTP subinterface, so any
        // servlet response gets this view.
        return (JSPUtils.implementsInterface(value, "javax.servlet.ServletResponse") != null);
    }

    /**
     * Returns a logical structure value that contains the buffer size, encoding,
     * locale, etc. associated with the ServletResponse object represented
     * by the specified value.
     */
    public IValue getLogicalStructure(IValue value)
        throws CoreException {
          
        ServletResponseValue variable = null;
        // This javaObjectClass is separate from the request delegate's field. Each class resolves
        // its own copy on first use.
        IJavaObject javaValue = (IJavaObject) value.getAdapter(javaObjectClass == null ? (javaObjectClass = classForName("org.eclipse.jdt.debug.core.IJavaObject")) : javaObjectClass);

        // A non-Java value cannot be shown as a response, so the shared logical structure error is
        // raised.
        if (javaValue == null) {
            JSPUtils.abort(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message")); //Logical Structure Exception
        }
   
        JSPCache mgr = JSPCache.getInstance();
        // One logical value is cached per response object. A hit is reset and initialized again;
        // only a miss creates and caches a new value.
        variable = mgr.getServletResponseLogicalValue(javaValue);

        if (variable != null) {
            variable.reset(javaValue);
            variable.initialize();
        } else {
            variable = new ServletResponseValue(javaValue);
            mgr.putServletResponseLogicalValue(javaValue, variable);
        }

        return variable;
    }

    static Class javaObjectClass;

    /**
     * Returns the <code>Class</code> object associated with the class
     * or interface with the given string name.
     */
    static Class classForName(String typeName) {
        try {
            return Class.forName(typeName);
        } catch (ClassNotFoundException e) {
            // Rethrown as an Error so callers need not declare ClassNotFoundException.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
