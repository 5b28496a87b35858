package com.ibm.debug.idebug.engine;

import java.io.File;

import org.eclipse.core.runtime.Platform;

/**
 * Constants used by the PICL plug-in to describe the plug-in and the engine.
 * 
 */
public class EngineConstants
{
	/**
	 * Plug-in id, also used as the prefix of the debug option read in EnginePlugin.start.
	 */
	public static final String ID_PLUGIN = "com.ibm.debug.idebug.engine"; //$NON-NLS-1$

	public static final String RESOURCE_BUNDLE_BASE_NAME =
		"com.ibm.debug.idebug.engine.EnginePluginResources"; //$NON-NLS-1$

	/**
	 * Engine executable name; the launcher picks the .exe form only on Windows.
	 */
	public static final String IRMTDBGC = "irmtdbgc"; //$NON-NLS-1$

	public static final String IRMTDBGC_EXE = "irmtdbgc.exe"; //$NON-NLS-1$

	/**
	 * Argument prefixes: the value is appended directly after the equals sign.
	 */
	public static final String ARG_STARTUP_KEY = "-startupKey="; //$NON-NLS-1$

	public static final String ARG_QHOST = "-qhost="; //$NON-NLS-1$

	public static final String ARG_QUIPORT = "-quiport="; //$NON-NLS-1$

	/**
	 * Path inside the engine bundle, fixed at class load from the running platform, e.g.
	 * linux/x86_64/engine/bin on 64-bit Linux.
	 */
	public static final String FRAGMENT_ENGINE_PATH =
		Platform.getOS() + File.separator + Platform.getOSArch() + File.separator + "engine" + File.separator + "bin"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public static final String RELATIVE_ENGINE_INSTALL_PATH = "engine" + File.separator + "bin"; //$NON-NLS-1$ //$NON-NLS-2$

	public static final String BIN_DIR_NAME = "bin"; //$NON-NLS-1$

	public static final String UP_DIR = ".."; //$NON-NLS-1$
}
