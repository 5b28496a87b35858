package com.ibm.debug.wsa.extensions.java;

import java.net.Socket;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Debug target that gathers the extension debug targets of one application server
 * and passes on to them the connections their debug agents open.
 */
public interface IJavaSuperAdapterDebugTarget extends IDebugTarget {

	/**
	 * @return identifier the debug agents send back to find this target
	 */
	public String getUniqueId();

	/**
	 * Passes a connection opened by a debug agent to the extension target with the given id.
	 */
	public void addExtensionElementConnection(Socket socket, String elementId);
}
