/*
 * Presents a JSP pageContext object as a logical structure for the debugger. getVariables builds
 * the children once and caches them in the inherited fVariables. It adds one attributes child per
 * scope, reusing any found in the inherited fVariableHash, then adds eight children from getter
 * calls run on the debuggee through JSPUtils.doEvaluation on the evaluation thread. If any step
 * throws a CoreException, the error is logged and shown, and the object's raw variables are
 * returned instead.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * This model object represents the value of a PageContext object. It provides
 * logical structure support for the jsp implicit object pageContext logical
 * structure type.
 * 
 */
public class PageContextValue extends JSPImplicitObjectValue
{
    /**
     * These scope numbers match the PAGE, REQUEST, SESSION and APPLICATION scope constants of
     * javax.servlet.jsp.PageContext. They are handed to each attributes child so that it reads
     * only the attributes of its own scope.
     */
    private static final int    APPLICATION_SCOPE = 4;
    private static final int    PAGE_SCOPE        = 1;
    private static final int    REQUEST_SCOPE     = 2;
    private static final int    SESSION_SCOPE     = 3;

    /**
     * Each string is both the name given to a new attributes child and the key looked up in
     * fVariableHash to find a child built before.
     */
    static final private String APPLICATION_ATTRIBUTES = "application_attributes";  //$NON-NLS-1$
    static final private String PAGE_ATTRIBUTES        = "page_attributes";  //$NON-NLS-1$
    static final private String REQUEST_ATTRIBUTES     = "request_attributes";  //$NON-NLS-1$
    static final private String SESSION_ATTRIBUTES     = "session_attributes";  //$NON-NLS-1$
    
    private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved."; //$NON-NLS-1$

    /**
     * Creates a new PageContext value.
     * 
     * @param javaValue the value passed in by the debugger
     * @throws DebugException
     */
    public PageContextValue(IJavaValue javaValue) throws DebugException
    {
        // All state is held by the superclass; this class adds only how the children are built.
        super(javaValue);
    }
    
    /**
     * Find the value of all the variables available from the jsp implicit object
     * pageContext and return them as a collection of <code>IVariables</code>.
     * 
     * @return IVariable[] - an array of variables found for pageContext
     * @throws DebugException
     */
    public IVariable[] getVariables() throws DebugException
    {
        // The empty result is returned without touching fVariables, so a later call can still
        // build and cache the children.
        if (!hasVariables()) { return new IVariable[0]; }
        Vector children = new Vector(0);

        // Children are built only while fVariables is null; otherwise the cached array is returned
        // unchanged and no new evaluation runs in the debuggee.
        if (fVariables == null)
        {
            try
            {
                if (getJavaValue() instanceof IJavaObject)
                {
                    IJavaObject pageContext = (IJavaObject) getJavaValue();
                    IJavaValue  javaValue = null;
                    JSPPageContextAttributesVariable attribVariable = null;

					// Create the Structures Attribute Variables listed
					// in the PageContext, create the attribute variable
					// for each scope of the pageContext implicit object
                    attribVariable = (JSPPageContextAttributesVariable) fVariableHash.get(APPLICATION_ATTRIBUTES);
                    // An existing child is refreshed in place: its value is re-pointed at the
                    // current pageContext and scope, and then the variable is re-initialized with
                    // that value. The view then keeps the same variable objects across suspends
                    // instead of getting new ones.
                    if (attribVariable != null)
                    {
                        JSPPageContextAttributesValue value = (JSPPageContextAttributesValue) attribVariable.getValue();
                        value.initialize(pageContext, APPLICATION_SCOPE);
                        attribVariable.initialize(value);
                    }
                    else
                    {
                        attribVariable = new JSPPageContextAttributesVariable(APPLICATION_ATTRIBUTES, pageContext, APPLICATION_SCOPE);
                    }
                    children.add(attribVariable);

                    // The same find-or-create step is repeated for the page, request and session
                    // scopes. The order of these blocks fixes the order of the first four
                    // children.
                    attribVariable = (JSPPageContextAttributesVariable) fVariableHash.get(PAGE_ATTRIBUTES);
                    if (attribVariable != null)
                    {
                        JSPPageContextAttributesValue value = (JSPPageContextAttributesValue) attribVariable.getValue();
                        value.initialize(pageContext, PAGE_SCOPE);
                        attribVariable.initialize(value);
                    }
                    else
                    {
                        attribVariable = new JSPPageContextAttributesVariable(PAGE_ATTRIBUTES, pageContext, PAGE_SCOPE);
                    }
                    children.add(attribVariable);

                    attribVariable = (JSPPageContextAttributesVariable) fVariableHash.get(REQUEST_ATTRIBUTES);
                    if (attribVariable != null)
                    {
                        JSPPageContextAttributesValue value = (JSPPageContextAttributesValue) attribVariable.getValue();
                        value.initialize(pageContext, REQUEST_SCOPE);
                        attribVariable.initialize(value);
                    }
                    else
                    {
                        attribVariable = new JSPPageContextAttributesVariable(REQUEST_ATTRIBUTES, pageContext, REQUEST_SCOPE);
                    }
                    children.add(attribVariable);

                    attribVariable = (JSPPageContextAttributesVariable) fVariableHash.get(SESSION_ATTRIBUTES);
                    if (attribVariable != null)
                    {
                        JSPPageContextAttributesValue value = (JSPPageContextAttributesValue) attribVariable.getValue();
                        value.initialize(pageContext, SESSION_SCOPE);
                        attribVariable.initialize(value);
                    }
                    else
                    {
                        attribVariable = new JSPPageContextAttributesVariable(SESSION_ATTRIBUTES, pageContext, SESSION_SCOPE);
                    }
                    children.add(attribVariable);

                    // Evaluate and create the variables
                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), pageContext, "getException", "()Ljava/lang/Exception;"); //$NON-NLS-1$ //$NON-NLS-2$
                    // The first argument names the method to invoke and the second is its JVM
                    // descriptor. For example, "()Ljava/lang/Exception;" means a method with no
                    // arguments that returns java.lang.Exception. The result is wrapped by
                    // createVariable under a display name chosen here.
                    children.add(createVariable("exception", javaValue)); //$NON-NLS-1$

                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), pageContext, "getOut", "()Ljavax/servlet/jsp/JspWriter;"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("out", javaValue)); //$NON-NLS-1$

                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), pageContext, "getPage", "()Ljava/lang/Object;"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("page", javaValue)); //$NON-NLS-1$

                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), pageContext, "getRequest", "()Ljavax/servlet/ServletRequest;"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("request", javaValue)); //$NON-NLS-1$

                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), pageContext, "getResponse", "()Ljavax/servlet/ServletResponse;"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("response", javaValue)); //$NON-NLS-1$

                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), pageContext, "getServletConfig", "()Ljavax/servlet/ServletConfig;"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("servletConfig", javaValue)); //$NON-NLS-1$

                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), pageContext, "getServletContext", "()Ljavax/servlet/ServletContext;"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("servletContext", javaValue)); //$NON-NLS-1$
                    
                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), pageContext, "getSession", "()Ljavax/servlet/http/HttpSession;"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("session", javaValue)); //$NON-NLS-1$                    
                }
                // On success the array holds twelve children: the four attribute scopes in
                // application, page, request, session order, then exception, out, page, request,
                // response, servletConfig, servletContext and session.
                fVariables = (IVariable[]) children.toArray(new IVariable[children.size()]);
            }
            catch (CoreException e)
            {
                // Any children already collected are dropped. The fallback caches the object's raw
                // variables, so the error dialog is not shown again on later calls.
                JSPUtils.logError(e);
                JSPUtils.displayErrorDialog(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"), e); //$NON-NLS-1$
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
        // This override adds no behaviour; the result is decided by the superclass.
        return super.hasVariables();
    }
}
