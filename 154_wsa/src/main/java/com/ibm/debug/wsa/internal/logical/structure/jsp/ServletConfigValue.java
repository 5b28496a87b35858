package com.ibm.debug.wsa.internal.logical.structure.jsp;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * This model object represents the value of a ServletConfig object. It provides
 * logical structure support for the ServletConfig logical structure type.
 * 
 */
public class ServletConfigValue extends JSPImplicitObjectValue
{
    private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved."; //$NON-NLS-1$

    /**
     * Creates a new ServletConfig value.
     * 
     * @param javaValue the value passed in by the debugger
     * @throws DebugException
     */
    public ServletConfigValue(IJavaValue javaValue) throws DebugException
    {
        super(javaValue);
    }

    /**
     * Finds the value of all the variables available from the ServletConfig
     * and returns them as a collection of <code>IVariables</code>.
     * 
     * @return IVariable[] - an array of variables found for servletConfig
     * @throws DebugException
     */
    public IVariable[] getVariables() throws DebugException
    {
        // An object without variables gets a fresh empty array, which is not cached.
        if (!hasVariables()) { return new IVariable[0]; }
        Vector children = new Vector(0);

        // Built once; later calls return the cached array.
        if (fVariables == null)
        {
            try
            {
                if (getJavaValue() instanceof IJavaObject)
                {
                    IJavaObject configObject = (IJavaObject) getJavaValue();
                    IJavaValue javaValue = null;
                    JSPInitParametersVariable paramVariable = null;

                    // Create the initParameters Structures Variable
                    paramVariable = (JSPInitParametersVariable) fVariableHash.get("initParameters"); //$NON-NLS-1$
                    // A cached initParameters variable is reused, with its value pointed at this
                    // config object before being handed back. A new one is not stored in
                    // fVariableHash here.
                    if (paramVariable != null)
                    {
                        JSPInitParametersValue value = (JSPInitParametersValue) paramVariable.getValue();
                        value.initialize(configObject);
                        paramVariable.initialize(value);
                    }
                    else
                    {
                        paramVariable = new JSPInitParametersVariable("initParameters", configObject); //$NON-NLS-1$
                    }
                    children.add(paramVariable);

                    // Evaluate and create the variables
                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), configObject, "getServletContext", "()Ljavax/servlet/ServletContext;"); //$NON-NLS-1$ //$NON-NLS-2$
                    // Values come from calling getServletContext and getServletName on the config
                    // object in the target VM.
                    children.add(createVariable("servletContext", javaValue)); //$NON-NLS-1$

                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), configObject, "getServletName", "()Ljava/lang/String;"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("servletName", javaValue)); //$NON-NLS-1$
                }
                // A value that is not an IJavaObject caches an empty array.
                fVariables = (IVariable[]) children.toArray(new IVariable[children.size()]);
            }
            catch (CoreException e)
            {
                JSPUtils.logError(e);
                JSPUtils.displayErrorDialog(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"), e); //$NON-NLS-1$
                // On any failure the raw fields are cached. Later calls return them without
                // showing the dialog again.
                fVariables = getJavaValue().getVariables();
            }
        }
        return fVariables;
    }

    /**
     * Returns true if there are variables beneath this logical structure.
     * 
     * @see org.eclipse.jdt.debug.core.IJavaValue#hasVariables()
     */
    public boolean hasVariables() throws DebugException
    {
        return super.hasVariables();
    }

}
