package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;

/**
 * The variable that holds the request headers of the HttpServletRequest.
 */
public class JSPHeadersVariable extends JSPVariable
{
	public JSPHeadersVariable(String name, IJavaObject parent) throws DebugException
	{
		super(name, new JSPHeadersValue(parent, null));
	}
}
