package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;

/**
 * This delegate provides PageContext support for the Logical Structures
 * mechanism in the debugger. It will construct and return the
 * <code>PageContextValue</code> object as the model object to represent the
 * PageContext object.
 * 
 */
public class PageContextLogicalStructureTypeDelegate extends JSPLogicalStructureTypeDelegate
{
    private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved."; //$NON-NLS-1$
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.debug.core.model.ILogicalStructureTypeDelegate#providesLogicalStructure(org.eclipse.debug.core.model.IValue)
     */
    public boolean providesLogicalStructure(IValue value)
    {
        // True for PageContext and any subclass of it.
        if (JSPUtils.extendsJavaClassType(value, "javax.servlet.jsp.PageContext") != null) { return true; } //$NON-NLS-1$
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
        IJavaObject javaObject = (IJavaObject) value.getAdapter(iJavaObjectClass != null ? iJavaObjectClass : (iJavaObjectClass = classForName("org.eclipse.jdt.debug.core.IJavaObject"))); // $NON-NLS-1$

        if (javaObject == null)
        {
            JSPUtils.abort(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message")); //$NON-NLS-1$
        }

        // One logical value is kept per object. A cached one is reset to this object and
        // reinitialized, so its child variables are refreshed rather than rebuilt.
        PageContextValue logicalValue = JSPCache.getInstance().getPageContextLogicalValue(javaObject);

        if (logicalValue != null)
        {
            logicalValue.reset(javaObject);
            logicalValue.initialize();
        }
        else
        {
            logicalValue = new PageContextValue(javaObject);
            // A new value is cached without calling initialize here.
            JSPCache.getInstance().putPageContextLogicalValue(javaObject, logicalValue);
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
