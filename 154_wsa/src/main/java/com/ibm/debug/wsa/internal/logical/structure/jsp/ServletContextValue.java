package com.ibm.debug.wsa.internal.logical.structure.jsp;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * This model object represents a Logical Structure view of a ServletContext
 * object.
 * 
 */
public class ServletContextValue extends JSPImplicitObjectValue
{
    private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved."; //$NON-NLS-1$

    /**
     * Creates a new ServletContext value.
     * 
     * @param javaValue the value passed in by the debugger
     * @throws DebugException
     */
    public ServletContextValue(IJavaValue javaValue) throws DebugException
    {
        super(javaValue);
    }

    /*
     * Find the value of all the variables available from the
     * jsp implicit object application and return them as
     * a collection of <code>IVariables</code>
     * @return IVariable[] - an array of variables found for the
     * application object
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
                    IJavaObject applicationObject = (IJavaObject) getJavaValue();
                    IJavaValue javaValue = null;
                    JSPAttributesVariable attribVariable = null;
                    JSPInitParametersVariable paramVariable = null;

                    // Create the attributes Structures Variable
                    attribVariable = (JSPAttributesVariable) fVariableHash.get("attributes"); //$NON-NLS-1$
                    // A cached attributes variable is reused, with its value pointed at this
                    // context object before being handed back. A new one is not stored in
                    // fVariableHash here.
                    if (attribVariable != null)
                    {
                        JSPAttributesValue value = (JSPAttributesValue) attribVariable.getValue();
                        value.initialize(applicationObject);
                        attribVariable.initialize(value);
                    }
                    else
                    {
                        attribVariable = new JSPAttributesVariable("attributes", applicationObject);	 //$NON-NLS-1$
                    }
                    children.add(attribVariable);

                    // Create the initParameters Structures Variable
                    paramVariable = (JSPInitParametersVariable) fVariableHash.get("initParameters"); //$NON-NLS-1$
                    // Same reuse rule as attributes, applied to the initParameters child.
                    if (paramVariable != null)
                    {
                        JSPInitParametersValue value = (JSPInitParametersValue) paramVariable.getValue();
                        value.initialize(applicationObject);
                        paramVariable.initialize(value);
                    }
                    else
                    {
                        paramVariable = new JSPInitParametersVariable("initParameters", applicationObject); //$NON-NLS-1$
                    }
                    children.add(paramVariable);

                    // Evaluate and create the variables
                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), applicationObject, "getMajorVersion", "()I"); //$NON-NLS-1$ //$NON-NLS-2$
                    // These three getters are called on the context in the target VM. The versions
                    // are ints ("()I") and serverInfo is a String.
                    children.add(createVariable("majorVersion", javaValue)); //$NON-NLS-1$

                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), applicationObject, "getMinorVersion", "()I"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("minorVersion", javaValue)); //$NON-NLS-1$

                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), applicationObject, "getServerInfo", "()Ljava/lang/String;"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("serverInfo", javaValue)); //$NON-NLS-1$
                }
                // A value that is not an IJavaObject caches an empty array.
                fVariables = (IVariable[]) children.toArray(new IVariable[children.size()]);
            }
            catch (CoreException e)
            {
                JSPUtils.logError(e);
                JSPUtils.displayErrorDialog(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"), e); //$NON-NLS-1$
                // A failure in any step drops the children gathered so far and caches the raw
                // fields. Later calls return them without showing the dialog again.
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
