/*
 * Represents a Java stack frame in the WSA model. Requests for the JDT IJavaStackFrame interface
 * go to the wrapped sub-frame, and all other adapter types go to the base frame. The interface
 * class is looked up by name once and then cached.
 */
package com.ibm.debug.wsa.internal.core;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.model.IDebugTarget;

public class WSAJavaStackFrame extends WSAJavaBaseStackFrame
{
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002. All rights reserved.";

	static Class iJavaStackFrameClass = null;

	public WSAJavaStackFrame(IDebugTarget target, WSAJavaThread thread)
	{
		super(target, thread);
	}

	public Object getAdapter(Class adapter)
	{
		// The first call fills the static cache, and later calls reuse it.
		if (adapter ==
			 (iJavaStackFrameClass==null ?
			 (iJavaStackFrameClass = classForName("org.eclipse.jdt.debug.core.IJavaStackFrame")) :
			 iJavaStackFrameClass))
			return ((IAdaptable)fSubStackFrame).getAdapter(adapter);

		return super.getAdapter(adapter);
	}

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class surfaces from getAdapter as an unchecked error.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
