/*
 * Builds the expanded debugger view of a ServletResponse object from four getter calls evaluated
 * in the target: buffer size, character encoding, committed state and locale. getVariables
 * computes the children once, caches them in fVariables, and on any CoreException logs it, shows
 * an error dialog and falls back to the underlying value's own variables.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Represents a JSP-specific logical structure view for objects of typeName
 * ServletResponse.
 */
public class ServletResponseValue extends JSPImplicitObjectValue {

    private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";

    public ServletResponseValue(IJavaValue underlyingValue) throws DebugException {
        super(underlyingValue);
    }

    /**
     * Returns the variables associated with the ServletResponse object cached
     * as a special value associated with this logical structure variable.
     */
    public IVariable[] getVariables() throws DebugException {
        // No variables from the superclass means a fresh empty array, with nothing cached.
        if (!hasVariables()) {
            return new IVariable[0];
        }

        Vector children = new Vector(0);

        // Cached after the first successful build, so later calls skip all evaluations.
        if (fVariables == null) {

            try {
                // A value that is not an IJavaObject yields an empty array, which is cached.
                if (getJavaValue() instanceof IJavaObject) {
                    IJavaObject variable = (IJavaObject) getJavaValue();
                    IJavaValue result = null;
                                      
                    // calculated values
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getBufferSize", "()I");
                    // There are no reused children here; each row comes straight from one
                    // evaluation, named separately from its getter, and its descriptor must match
                    // the getter's return type.
                    children.add(createVariable("bufferSize", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getCharacterEncoding", "()Ljava/lang/String;");
                    children.add(createVariable("characterEncoding", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "isCommitted", "()Z");
                    children.add(createVariable("isCommitted", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getLocale", "()Ljava/util/Locale;");
                    children.add(createVariable("locale", result));
                }
                // Assigned only after all four evaluations succeed, and the order of the add calls
                // is the display order.
                fVariables = (IVariable[]) children.toArray(new IVariable[children.size()]);
            }
            catch (CoreException exception) {
                JSPUtils.logError(exception);
                JSPUtils.displayErrorDialog(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"), exception);
                //Logical Structure Exception
                fVariables = getJavaValue().getVariables();
            }
        }
        return fVariables;
    }
    
    public boolean hasVariables() throws DebugException {
        return super.hasVariables();
    }
}
