package com.ibm.debug.wsa.extensions.java;

import java.net.Socket;

import org.eclipse.debug.core.ILaunch;

/**
 * Information handed to an extension debug target when it is attached to
 * a connection that a debug agent has already opened.
 */
public interface IJavaElementAttachInitInfo {

	/**
	 * @return the launch the extension debug target belongs to
	 */
	public ILaunch getLaunch();

	/**
	 * @return the socket of the connection made by the debug agent
	 */
	public Socket getSocket();
}
