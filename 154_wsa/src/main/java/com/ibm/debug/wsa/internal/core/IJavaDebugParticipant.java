package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.extensions.java.IInitializationInfo;

/**
 * Adapter of a Java debug target wrapper that decides whether the wrapper
 * takes part for a given target.
 */
public interface IJavaDebugParticipant {

	/**
	 * @return <code>true</code> if the wrapper is to wrap the target of <code>info</code>
	 */
	public boolean isSupported(IInitializationInfo info);
}
