/*
 * Builds the expanded debugger view of an HttpServletRequest object, with getVariables assembling
 * the child variables once and caching them in fVariables. The first three children, attributes,
 * headers and parameters, are taken from fVariableHash and re-initialized against the current
 * request object when present, or created new otherwise. The rest come from invoking request
 * getter methods in the target through JSPUtils.doEvaluation on the evaluation thread, each result
 * wrapped by createVariable. If any step throws a CoreException, the error is logged and shown,
 * and the plain Java variables of the underlying value are used instead.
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
 * HttpServletRequest.
 */
public class ServletRequestValue extends JSPImplicitObjectValue {

    private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";
    
    public ServletRequestValue(IJavaValue underlyingValue) throws DebugException {
        super(underlyingValue);
    }

    /**
     * Returns the variables associated with the HttpServletRequest object cached
     * as a special value associated with this logical structure variable.
     */
    public IVariable[] getVariables() throws DebugException {
        // When the superclass reports no variables, a new empty array is returned and fVariables
        // is neither read nor set, so nothing is cached in this case.
        if (!hasVariables()) {
            return new IVariable[0];
        }

        // Collects children in display order, and the array built from it keeps that order, so
        // moving an add call moves the row in the view.
        Vector children = new Vector(0);

        // Children are built only while fVariables is null; once it is set, later calls return the
        // same array without evaluating anything in the target again.
        if (fVariables == null) {

            try {
                // If the underlying value is not an IJavaObject, no child is added and fVariables
                // becomes an empty array, which is then cached like any other result.
                if (getJavaValue() instanceof IJavaObject) {
                    IJavaObject variable = (IJavaObject) getJavaValue();
                    IJavaValue result = null;
                    // A cached entry under the key attributes is reused rather than replaced: its
                    // value is first re-initialized with the current request object, and only then
                    // is the variable re-initialized with that value. A missing entry yields a new
                    // variable, which is not stored back into fVariableHash here.
                    JSPAttributesVariable attributesVar = (JSPAttributesVariable)fVariableHash.get("attributes");
                    if (attributesVar != null) {
                        JSPAttributesValue value = (JSPAttributesValue)attributesVar.getValue();
                        value.initialize(variable);
                        attributesVar.initialize(value);
                    }
                    else {
                        attributesVar =
                            new JSPAttributesVariable("attributes", variable); //$NON-NLS-1$
                    }
                    children.add(attributesVar);

                    // Same reuse-or-create rule as for attributes, keyed by headers.
                    JSPHeadersVariable headersVar = (JSPHeadersVariable)fVariableHash.get("headers");
                    if (headersVar != null) {
                        JSPHeadersValue value = (JSPHeadersValue)headersVar.getValue();
                        value.initialize(variable);
                        headersVar.initialize(value);
                    }
                    else {
                        headersVar =
                            new JSPHeadersVariable("headers", variable);
                    }
                    children.add(headersVar);

                    // Same reuse-or-create rule, keyed by parameters.
                    JSPParametersVariable parametersVar = (JSPParametersVariable)fVariableHash.get("parameters");
                    if (parametersVar != null) {
                        JSPParametersValue value = (JSPParametersValue)parametersVar.getValue();
                        value.initialize(variable);
                        parametersVar.initialize(value);
                    }
                    else {
                        parametersVar =
                            new JSPParametersVariable("parameters", variable);
                    }
                    children.add(parametersVar);

                    // calculated values
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getAuthType", "()Ljava/lang/String;");
                    children.add(createVariable("authType", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getCharacterEncoding", "()Ljava/lang/String;");
                    children.add(createVariable("characterEncoding", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getContentLength", "()I");
                    children.add(createVariable("contentLength", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getContentType", "()Ljava/lang/String;");
                    children.add(createVariable("contentType", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getContextPath",  "()Ljava/lang/String;");
                    children.add(createVariable("contextPath", result));
                    // getCookies is declared to return an array of javax.servlet.http.Cookie,
                    // written in descriptor form as [Ljavax/servlet/http/Cookie;.
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getCookies", "()[Ljavax/servlet/http/Cookie;");
                    children.add(createVariable("cookies", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "isRequestedSessionIdFromCookie", "()Z");
                    children.add(createVariable("isRequestedSessionIdFromCookie", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "isRequestedSessionIdFromURL", "()Z");
                    children.add(createVariable("isRequestedSessionIdFromURL", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "isRequestedSessionIdValid", "()Z");
                    children.add(createVariable("isRequestedSessionIdValid", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "isSecure", "()Z");
                    children.add(createVariable("isSecure", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getLocales", "()Ljava/util/Enumeration;");
                    // The Enumeration returned by getLocales is shown as the raw object; none of
                    // its elements are read here.
                    children.add(createVariable("locales", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getMethod", "()Ljava/lang/String;");
                    children.add(createVariable("method", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getPathInfo", "()Ljava/lang/String;");
                    children.add(createVariable("pathInfo", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getPathTranslated", "()Ljava/lang/String;");
                    children.add(createVariable("pathTranslated", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getLocale", "()Ljava/util/Locale;");
                    // The display name differs from the getter here, as getLocale is listed as
                    // preferredLocale; remoteAddress below likewise comes from getRemoteAddr.
                    children.add(createVariable("preferredLocale", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getProtocol", "()Ljava/lang/String;");
                    children.add(createVariable("protocol", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getQueryString", "()Ljava/lang/String;");
                    children.add(createVariable("queryString", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getRemoteAddr", "()Ljava/lang/String;");
                    children.add(createVariable("remoteAddress", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getRemoteHost", "()Ljava/lang/String;");
                    children.add(createVariable("remoteHost", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getRequestURI", "()Ljava/lang/String;");
                    children.add(createVariable("requestURI", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getRemoteUser", "()Ljava/lang/String;");
                    children.add(createVariable("remoteUser", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getRequestedSessionId", "()Ljava/lang/String;");
                    children.add(createVariable("requestedSessionId", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getScheme", "()Ljava/lang/String;");
                    children.add(createVariable("scheme", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getServerName", "()Ljava/lang/String;");
                    children.add(createVariable("serverName", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getServerPort", "()I");
                    children.add(createVariable("serverPort", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getServletPath", "()Ljava/lang/String;");
                    children.add(createVariable("servletPath", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getSession", "()Ljavax/servlet/http/HttpSession;");
                    children.add(createVariable("session", result));
                    result = JSPUtils.doEvaluation(getEvaluationThread(), variable, "getUserPrincipal",
                        "()Ljava/security/Principal;");
                    children.add(createVariable("userPrincipal", result));
                }
                // Assigned inside the try, so fVariables is set only after every evaluation
                // succeeded; a failure part way through discards the partly filled list.
                fVariables = (IVariable[]) children.toArray(new IVariable[children.size()]);
            }
            catch (CoreException exception) {
                // Any CoreException from a lookup, an initialize call or an evaluation lands here:
                // it is logged, reported in an error dialog, and the unstructured variables of the
                // underlying Java value become the cached result, so the dialog is not shown again
                // while fVariables stays set.
                JSPUtils.logError(exception);
                JSPUtils.displayErrorDialog(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"), exception);
                //Logical Structure Exception
                fVariables = getJavaValue().getVariables();
            }
        }
       // Returns the cached array itself, so every caller shares the same array.
       return fVariables;
    }
    
    /**
     * Only delegates to the superclass; its result decides whether getVariables builds anything at
     * all.
     */
    public boolean hasVariables() throws DebugException {
        return super.hasVariables();
    }
}
