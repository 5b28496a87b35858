package com.ibm.debug.wsa.extensions.java;

import com.ibm.debug.wsa.internal.core.WSABreakpointManager;
import com.ibm.debug.wsa.internal.core.WSAJavaBreakpoint;

import java.net.Socket;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;

/**
 * Debug target of a language that runs on the Java VM of the application server
 * (contributed by the javaDebugElements extension, attribute "debugTarget").
 * The application server debug target creates it, initializes it, lets it listen
 * for its debug agent, and presents its threads beside the Java threads.
 */
public interface IJavaElementDebugTarget extends IDebugTarget {

	/**
	 * Initializes the target for a launch.
	 */
	public void initialize(IInitializationInfo info) throws CoreException;

	/**
	 * Initializes the target with a connection opened by its debug agent.
	 */
	public void initialize(IJavaElementAttachInitInfo info) throws CoreException;

	/**
	 * Starts listening for the connection of the debug agent.
	 */
	public void startListening() throws CoreException;

	/**
	 * Tells the target that the process being debugged is ready.
	 */
	public void processIsReady(IProcess process) throws CoreException;

	/**
	 * @return the identifier of the extension this target belongs to
	 */
	public String getJavaElementId();

	/**
	 * Turns entry/exit reporting on or off.
	 */
	public void setEntryExitMode(boolean enable);

	/**
	 * Hands the target a connection opened by its debug agent.
	 */
	public void addConnection(Socket socket);

	/**
	 * @return the Java methods where execution enters this language
	 */
	public IJavaMethod[] getEntryPoints();

	/**
	 * Sets the hidden breakpoints the target needs in the Java VM.
	 */
	public WSAJavaBreakpoint[] initializeHiddenBreakpoints(WSABreakpointManager manager);
}
