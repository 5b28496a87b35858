package com.ibm.debug.wsa;

import com.ibm.debug.wsa.extensions.java.IInitializationInfo;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * A debug target that wraps the Java debug target of an application server
 * (contributed by the javaDebugWrappers extension, attribute "debugTarget").
 * The wrapped target is the debug target of the initialization info.
 */
public interface IJavaDebugTargetWrapper extends IDebugTarget {

	/**
	 * Initializes the wrapper with the launch and the target to wrap.
	 */
	public void initialize(IInitializationInfo info) throws CoreException;
}
