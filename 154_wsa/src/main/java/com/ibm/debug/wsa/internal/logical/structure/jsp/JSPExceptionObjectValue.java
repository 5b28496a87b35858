/*
 * Shows an exception value in a JSP logical structure as three children, message, cause and stack
 * trace, each found by calling that getter on the exception in the target VM through the
 * evaluation thread. getVariables builds the children once and keeps them in fVariables until
 * initialize clears it, and createVariable reuses older variables of the same name.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * This model object represents the value of an exception (the JSP implicit object exception or
 * any Throwable). It shows the message, the cause and the stack trace of the exception.
 */
public class JSPExceptionObjectValue extends JSPImplicitObjectValue
{
    public JSPExceptionObjectValue(IJavaValue javaValue) throws DebugException
    {
        super(javaValue);
    }

    public IVariable[] getVariables() throws DebugException
    {
        // This check comes before the cache, so no evaluation runs while hasVariables is false.
        if (!hasVariables()) { return new IVariable[0]; }

        if (fVariables == null)
        {
            Vector children = new Vector(0);
            try
            {
                // A value that is not an object gets no children, and that empty array is cached.
                if (getJavaValue() instanceof IJavaObject)
                {
                    IJavaObject exceptionObject = (IJavaObject) getJavaValue();
                    IJavaValue javaValue = JSPUtils.doEvaluation(getEvaluationThread(), exceptionObject, "getMessage", "()Ljava/lang/String;"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("message", javaValue)); //$NON-NLS-1$

                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), exceptionObject, "getCause", "()Ljava/lang/Throwable;"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("cause", javaValue)); //$NON-NLS-1$

                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), exceptionObject, "getStackTrace", "()[Ljava/lang/StackTraceElement;"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("stackTrace", javaValue)); //$NON-NLS-1$
                }
                fVariables = (IVariable[]) children.toArray(new IVariable[children.size()]);
            }
            catch (CoreException e)
            {
                JSPUtils.logError(e);
                JSPUtils.displayErrorDialog(JSPUtils.getResourceString(PREFIX + ".error_message"), e); //$NON-NLS-1$
                // The children of the underlying Java value are shown instead and are also cached,
                // so the error dialog does not come back until initialize.
                fVariables = getJavaValue().getVariables();
            }
        }
        return fVariables;
    }
}
