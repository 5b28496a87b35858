package com.ibm.debug.idebug.engine;

import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.pdt.core.IPDTDebuggerEngine;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * The class <b>PiclEngineLauncher</b> is used to start the debugger engine. It is an
 * implementation of the interface IPDTDebuggerEngine.
 * 
 * 
 * @see IPDTDebuggerEngine
 */

public class PiclEngineLauncher implements IPDTDebuggerEngine
{

	/**
	 * A vector containing <b>EngineProcess</b> objects that wrap all of the running debugger engine
	 * processes for a given session.
	 */
	protected static Vector<EngineProcess> _engines = new Vector<EngineProcess>();

	/**
	 * The file name of the debugger engine executable.
	 */
	protected String _engineName = null;

	/**
	 * The full path where the pdebug engine is.
	 */
	protected String _enginePath = null;

	/**
	 * The only constructor. Gets the installation directory where the pdebug is located.
	 */

	public PiclEngineLauncher()
	{
		// Name only; validateEnginePath looks for it in the search path.
		_engineName =
			Platform.getOS().equals(Platform.OS_WIN32)
				? EngineConstants.IRMTDBGC_EXE
				: EngineConstants.IRMTDBGC;
		// Leaves _enginePath null when no engine file is found.
		validateEnginePath();
	}

	/**
	 * Returns an <b>Iterator</b> that iterates over a set of <b>EngineProcess</b> representing the
	 * current running pdebug processes. All running process are running in the local machine under
	 * the same account that Eclipse is running. The list does not contain Eclipse processes running
	 * in other machines.
	 */
	public Iterator<EngineProcess> getRunningEngines()
	{
		// _engines is a shared static Vector changed by monitor threads; a snapshot is iterated.
		return (_engines == null) ? null : new Vector<EngineProcess>(_engines).iterator();
	}

	/**
	 * Returns the URL of the PICL engine installation location. You can get a <b>java.io.File</b>
	 * or a string from this by doing ANY of the following:
	 * <ul>
	 * <li>URL url = getInstallDirectory(); File f = new File(url.getPath()); ...</li>
	 * <li>URL url = getInstallDirectory(); String s = url.getPath(); ...</li>
	 * </ul>
	 * 
	 * @return The location, or null if not installed.
	 */
	public URL getInstallDirectory()
	{
		// The _enginePath may end in the actual executable name
		// and also the 'bin' directory.
		if (_enginePath == null || !org.eclipse.core.runtime.Path.EMPTY.isValidPath(_enginePath))
		{
			return null;
		}

		IPath installRoot = new Path(_enginePath);

		// Example: /opt/x/engine/bin/irmtdbgc drops the name to give /opt/x/engine/bin, and the
		// next step drops bin to give /opt/x/engine.
		if (installRoot.lastSegment().equals(_engineName))
		{
			installRoot = installRoot.removeLastSegments(1);
		}

		// bin is matched ignoring case.
		if (installRoot.lastSegment().toLowerCase().equals(EngineConstants.BIN_DIR_NAME))
		{
			installRoot = installRoot.removeLastSegments(1);
		}

		try
		{
			// File.toURI produces a file: URL with special characters encoded.
			return new File(installRoot.toOSString()).toURI().toURL();
		}
		catch (Exception e)
		{
			EnginePlugin.logError(e);
		}

		return null;
	}

	/**
	 * Searches the engine search path for the debugger executable and stores its canonical path.
	 * 
	 * Once we find our executable we get this information also as installation directory.
	 */
	protected void validateEnginePath()
	{
		File engine = EnginePlugin.getDefault().findEngineFile(_engineName);

		try
		{
			if (engine != null)
			{
				// When no file is found, _enginePath keeps its previous value.
				_enginePath = engine.getCanonicalPath();
			}
		}
		catch (Exception e)
		{
			EnginePlugin.logError(e);
			// Leaves no path, so launchEngine returns false.
			_enginePath = null;
		}
	}

	/**
	 * Implementation of the IPDTDebuggerEngine interface method. Launches a new debugger engine.
	 * 
	 * @see com.ibm.debug.pdt.core.IPDTDebuggerEngine#launchEngine
	 */
	public boolean launchEngine(int key, String[] environment)
	{
		return launchEngine(key, environment, null);
	}

	/**
	 * Launches the default debugger engine, <b>irmtdbgc</b> or <b>irmtdbgc.exe</b>, for the Eclipse
	 * debug session.
	 * <p>
	 * 
	 * @param key The key used to associate the new engine and an active debug session.
	 * 
	 * @param environment The engine environment. If this parameter is null, then the the engine's
	 * process will have the same environment as the parent process.
	 * 
	 * @param commandLineOptions A string containing any additional arguments to pass to
	 * the engine.
	 * 
	 * @return A boolean indicating whether a new debugger session was successfully launched.
	 */
	public boolean launchEngine(int key, String[] environment, String commandLineOptions)
	{
		String command; // the command to the debugger with arguments
		// Repeated on every launch, but against the cached search path.
		validateEnginePath();

		if (_enginePath == null)
		{
			return false;
		}

		command = getCommand(key, commandLineOptions);
		// Written only when debug logging is enabled.
		EnginePlugin.logText("Command = >" + command); // debug //$NON-NLS-1$

		try
		{
			// Start the process
			Process engineProcess =
				(!Platform.getOS().equals(Platform.OS_WIN32) && command.startsWith(_enginePath))
					? Runtime.getRuntime().exec(toCommandArray(command), environment)
					: Runtime.getRuntime().exec(command, environment);
			EngineProcess process =
				new EngineProcess(engineProcess);
			// The engine's monitor thread lists the same object if it is not already present.
			synchronized (_engines)
			{
				if (!_engines.contains(process))
				{
					_engines.add(process);
				}
			}
			return true;
		}
		catch (Exception e)
		{
			// Error trying to execute
			String msg =
				"Problem occurred when executing the command: " + command; //$NON-NLS-1$
			EnginePlugin.logError(e, msg);
			return false;
		}
	}

	/**
	 * Splits a command that starts with the engine path into the path and its whitespace-separated
	 * arguments.
	 */
	private String[] toCommandArray(String command)
	{
		String rest = command.substring(_enginePath.length()).trim();
		if (rest.length() == 0)
		{
			return new String[] { _enginePath };
		}
		String[] args = rest.split("\\s+"); //$NON-NLS-1$
		String[] cmdArray = new String[args.length + 1];
		cmdArray[0] = _enginePath;
		System.arraycopy(args, 0, cmdArray, 1, args.length);
		return cmdArray;
	}

	/**
	 * Construct a command to run the debugger engine.
	 * 
	 * @param key The key used to associate the new engine and an active debug session.
	 * 
	 * @return A String containing the command to launch the engine is returned.
	 */
	protected String getCommand(int key, String commandLineOptions)
	{
		StringBuilder command = new StringBuilder();
		String sep = " "; // point to easy modify the separator //$NON-NLS-1$

		boolean isWin = Platform.getOS().equals(Platform.OS_WIN32);

		if (isWin)
		{
			// On Windows the whole command runs through cmd.exe /C inside an outer pair of quotes
			// closed at the end, e.g. cmd.exe /C ""C:\e\bin\irmtdbgc.exe" -qhost=localhost:8001
			// -startupKey=3".
			command.append("cmd.exe /C \"\"").append(_enginePath).append("\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			command.append(_enginePath);
		}

		// the tcpip hostname and port
		command.append(sep).append(EngineConstants.ARG_QHOST);

		// The host name is always localhost.
		command.append("localhost"); //$NON-NLS-1$
		// The engine connects back to this port on the local host.
		command.append(":").append(new Integer(DaemonCore.getCurrentPort()).toString()); //$NON-NLS-1$

		// the key for this branch
		if (key >= 1)
		{
			command.append(sep).append(EngineConstants.ARG_STARTUP_KEY).append(new Integer(key).toString());
		}

		if (commandLineOptions != null)
		{
			// Appended verbatim; Runtime.exec(String) later splits the whole command on
			// whitespace.
			command.append(sep).append(commandLineOptions);
		}

		if (isWin)
		{
			// Closes the outer quote opened after cmd.exe /C.
			command.append('"');
		}

		return command.toString();
	}
}
