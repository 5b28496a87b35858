package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;

/**
 * The variable that holds the init parameters of the ServletConfig or ServletContext.
 */
public class JSPInitParametersVariable extends JSPVariable
{
	public JSPInitParametersVariable(String name, IJavaObject parent) throws DebugException
	{
		super(name, new JSPInitParametersValue(parent, null));
	}
}
