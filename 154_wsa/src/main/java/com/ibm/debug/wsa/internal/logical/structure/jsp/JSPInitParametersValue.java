package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Lists the init parameters of the ServletConfig or ServletContext as children. Each child maps a name to its String value.
 */
public class JSPInitParametersValue extends JSPElementValue
{
	public JSPInitParametersValue(IJavaObject parent, IJavaValue javaValue) throws DebugException
	{
		super(parent, javaValue);
	}

	public IVariable[] getVariables() throws DebugException
	{
		return getElementVariables("getInitParameterNames", "getInitParameter", "(Ljava/lang/String;)Ljava/lang/String;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public boolean hasVariables() throws DebugException
	{
		return hasElements("getInitParameterNames"); //$NON-NLS-1$
	}
}
