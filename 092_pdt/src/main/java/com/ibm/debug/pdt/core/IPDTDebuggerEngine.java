package com.ibm.debug.pdt.core;

import java.net.URL;

/**
 * A local debugger engine that the core plug-in can start for a debug session. Contributed
 * through the com.ibm.debug.pdt.core.debuggerengines extension point (see
 * PDTCorePlugin.getLocalPICLEngine).
 */
public interface IPDTDebuggerEngine
{
	/**
	 * Launches a new debugger engine.
	 *
	 * @param key the key used to associate the new engine and an active debug session
	 * @param environment the engine environment; with null the engine gets the environment of
	 * the workbench process
	 * @return whether the engine was launched
	 */
	public boolean launchEngine(int key, String[] environment);

	/**
	 * Launches a new debugger engine with extra command line options.
	 *
	 * @param key the key used to associate the new engine and an active debug session
	 * @param environment the engine environment, or null
	 * @param commandLineOptions additional arguments for the engine, or null
	 * @return whether the engine was launched
	 */
	public boolean launchEngine(int key, String[] environment, String commandLineOptions);

	/**
	 * @return the directory the engine is installed in, or null when it is not known
	 */
	public URL getInstallDirectory();
}
