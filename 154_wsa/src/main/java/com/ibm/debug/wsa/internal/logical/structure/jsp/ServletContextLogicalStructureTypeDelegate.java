package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;

/**
 * This delegate provides JSP ServletContext support for the Logical Structures
 * mechanism in the debugger. It will construct and return the
 * <code>ServletContextValue</code> object as the model object to represent
 * the ServletContext object.
 * 
 */

public class ServletContextLogicalStructureTypeDelegate extends JSPLogicalStructureTypeDelegate
{
    private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved."; //$NON-NLS-1$
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.debug.core.model.ILogicalStructureTypeDelegate#providesLogicalStructure(org.eclipse.debug.core.model.IValue)
	 */
	public boolean providesLogicalStructure(IValue value)
	{
		// True for any object whose type implements ServletContext.
		if (JSPUtils.implementsInterface(value, "javax.servlet.ServletContext") != null) //$NON-NLS-1$
			return true;
		
		return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.debug.core.model.ILogicalStructureTypeDelegate#getLogicalStructure(org.eclipse.debug.core.model.IValue)
     */
    public IValue getLogicalStructure(IValue value) throws CoreException
    {
        // The IJavaObject class is loaded on first use and kept in the static field for later
        // calls.
        IJavaObject javaObject = (IJavaObject) value.getAdapter(iJavaObjectClass != null ? iJavaObjectClass : (iJavaObjectClass = classForName("org.eclipse.jdt.debug.core.IJavaObject"))); //$NON-NLS-1$

        if (javaObject == null)
        {
            JSPUtils.abort(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message")); //$NON-NLS-1$
        }

        // One logical value is kept per object. A cached one is reset to this object and
        // reinitialized instead of being rebuilt.
        ServletContextValue logicalValue = JSPCache.getInstance().getServletContextLogicalValue(javaObject);

        if (logicalValue != null)
        {
            logicalValue.reset(javaObject);
            logicalValue.initialize();
        }
        else
        {
            logicalValue = new ServletContextValue(javaObject);
            // A new value is cached without calling initialize here.
            JSPCache.getInstance().putServletContextLogicalValue(javaObject, logicalValue);
        }

        return logicalValue;
    }

    /**
     * The IJavaObject Class object, loaded by name on first use.
     */
    static Class iJavaObjectClass;

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            // Rethrown as an Error so callers need not declare ClassNotFoundException.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
