/*
 * Starts a debug engine process for a port, program and program parameters, with subclasses
 * supplying the executable and argument list. The public launch first tries the command for
 * defaultInstall false. If starting that throws IOException, it retries once with defaultInstall
 * true, and a second failure reaches the caller.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDebugEngineLauncher
{
	public abstract String getPlatformDefaultInstallPath();

	public abstract String getDebugEngineCommand(boolean defaultInstall);

	public abstract List<String> getDebugEngineParameters(int port, String programName, String programParams);

	public Process launch(int port, String programName, String programParams) throws IOException
	{
		try
		{
			return launch(port, programName, programParams, false);
		}
		catch (IOException e)
		{
			//try the default installation path
			return launch(port, programName, programParams, true);
		}
	}

	private Process launch(int port, String programName, String programParams, boolean defaultInstall) throws IOException
	{
		ArrayList<String> command = new ArrayList<String>();
		
		command.add(getDebugEngineCommand(defaultInstall));
		command.addAll(getDebugEngineParameters(port, programName, programParams));
		
		ProcessBuilder pb = new ProcessBuilder(command);
		// Merges the engine's standard error into its standard output, so a caller reading the
		// returned process sees both on one stream.
		pb.redirectErrorStream(true);

		return pb.start();
	}
}
