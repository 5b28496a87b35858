/*
 * Extends the platform debug target contract with a step-by-step switch and access to an
 * underlying debug target.
 */
package com.ibm.debug.javascript;

import org.eclipse.debug.core.model.IDebugTarget;

public interface IJavascriptDebugTarget extends IDebugTarget
{
	public static final String IBMCopyRight = "(C) Copyright Example Systems Inc. 2002. All rights reserved."; 
	public void setStepByStep(boolean stepByStep);
	public IDebugTarget getDebugTarget();
}
