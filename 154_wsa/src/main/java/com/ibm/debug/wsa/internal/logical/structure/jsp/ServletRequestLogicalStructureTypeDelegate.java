package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;

/**
 * Provides a JSP-specific logical structure view for objects that provide an
 * HttpServletRequest.
 */
public class ServletRequestLogicalStructureTypeDelegate extends JSPLogicalStructureTypeDelegate {

    private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";

    /**
     * Returns true if the given value provides a logical structure; false if
     * not (in this case an HttpServletRequest implementation typeName).
     */
    public boolean providesLogicalStructure(IValue value) {
        // Any value whose type implements HttpServletRequest qualifies, so container-specific
        // request classes get this view too.
        return (JSPUtils.implementsInterface(value, "javax.servlet.http.HttpServletRequest") != null);
    }

    /**
     * Returns a logical structure value that contains the attributes, headers
     * and parameters associated with the HttpServletRequest object represented
     * by the specified value.
     */
    public IValue getLogicalStructure(IValue value) throws CoreException {
        ServletRequestValue variable = null;
        // The Class for IJavaObject is resolved by name on first use and kept in javaObjectClass
        // for later calls. A null adapter means the value is not a Java object.
        IJavaObject javaValue = (IJavaObject) value.getAdapter(javaObjectClass == null ? (javaObjectClass = classForName("org.eclipse.jdt.debug.core.IJavaObject")) : javaObjectClass);

        // Without a Java object there is nothing to build the view from, so the shared logical
        // structure error is raised.
        if (javaValue == null) {
            JSPUtils.abort(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message")); //Logical Structure Exception
        }

        JSPCache mgr = JSPCache.getInstance();
        // One logical value is cached per request object. A hit is reset to this object and
        // initialized again before it is returned. Only a miss creates and caches a new value.
        variable = mgr.getServletRequestLogicalValue(javaValue);

        if (variable != null) {
            variable.reset(javaValue);
            variable.initialize();
        } else {
            variable = new ServletRequestValue(javaValue);
            mgr.putServletRequestLogicalValue(javaValue, variable);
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
        }
        catch (ClassNotFoundException e) {
            // Rethrown as an Error so callers need not declare ClassNotFoundException. The
            // original message is kept.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
