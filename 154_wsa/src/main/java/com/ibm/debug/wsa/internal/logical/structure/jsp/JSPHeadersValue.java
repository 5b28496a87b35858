package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Lists the request headers of the HttpServletRequest as children. Each child maps a name to its String value.
 */
public class JSPHeadersValue extends JSPElementValue
{
	public JSPHeadersValue(IJavaObject parent, IJavaValue javaValue) throws DebugException
	{
		super(parent, javaValue);
	}

	public IVariable[] getVariables() throws DebugException
	{
		return getElementVariables("getHeaderNames", "getHeader", "(Ljava/lang/String;)Ljava/lang/String;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public boolean hasVariables() throws DebugException
	{
		return hasElements("getHeaderNames"); //$NON-NLS-1$
	}
}
