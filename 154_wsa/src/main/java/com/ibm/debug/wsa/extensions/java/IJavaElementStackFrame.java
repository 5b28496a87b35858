package com.ibm.debug.wsa.extensions.java;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IStackFrame;

/**
 * Stack frame of an extension debug target.
 */
public interface IJavaElementStackFrame extends IStackFrame {

	/**
	 * @return the place this frame is executing
	 */
	public IExecutionLocation getExecutionLocation() throws CoreException;
}
