/*
 * Stack frame contract for script debugging that adds the URI name of the frame's source.
 */
package com.ibm.debug.javascript;

import org.eclipse.debug.core.model.IStackFrame;

public interface IJavascriptStackFrame extends IStackFrame
{
	public static final String IBMCopyRight = "(C) Copyright Example Systems Inc. 2002. All rights reserved.";
	public String getURIName();
}
