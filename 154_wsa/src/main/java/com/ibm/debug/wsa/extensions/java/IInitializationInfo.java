package com.ibm.debug.wsa.extensions.java;

import org.eclipse.debug.core.ILaunch;

/**
 * Information handed to an extension debug target (or a Java debug target wrapper)
 * when the application server debug target initializes it.
 */
public interface IInitializationInfo {

	/**
	 * @return the launch the application server debug target belongs to
	 */
	public ILaunch getLaunch();
}
