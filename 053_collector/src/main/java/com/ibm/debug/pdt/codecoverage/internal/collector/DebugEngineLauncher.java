package com.ibm.debug.pdt.codecoverage.internal.collector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Debug engine launcher service
 */
public class DebugEngineLauncher extends AbstractDebugEngineLauncher {

	/** Default install path for the debug engine */
	private static final String DEFAULT_INSTALL_PATH = "/opt/IBM/idebug/bin"; //$NON-NLS-1$
	private static final String DEBUG_COMMAND = "irmtdbgc"; //$NON-NLS-1$
	
	/**
	 * @see com.ibm.debug.pdt.codecoverage.internal.collector.IDebugEngineLauncher#getPlatformDefaultInstallPath()
	 */
	@Override
	public String getPlatformDefaultInstallPath() {
		return DEFAULT_INSTALL_PATH;
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.internal.collector.IDebugEngineLauncher#getDebugEngineParameters(int,String,
	 *      java.lang.String)
	 */
	@Override
	public List<String> getDebugEngineParameters(int port, String programName, String programParams) {
		ArrayList<String> params = new ArrayList<>();

		// Engine options come first, then the program name, then its parameters.
		params.add("-qquiet"); //$NON-NLS-1$

		// Port 8001, for example, gives "-qhost=localhost:8001".
		String hostParam = "-qhost=localhost:" + String.valueOf(port); //$NON-NLS-1$
		params.add(hostParam);

		// Used by the IRMTDBGC command
		params.add("-startupKey=CC"); // $NON-NLS-1$

		// The program to debug for code coverage
		params.add(programName);

		// A null or empty string adds nothing; otherwise the whole string goes in as one argument,
		// unsplit.
		if (programParams != null && programParams.length() > 0) {
			params.add(programParams);
		}
		return params;
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.internal.collector.IDebugEngineLauncher#getDebugEngineCommand(boolean)
	 */
	@Override
	public String getDebugEngineCommand(boolean useDefaultInstallPath) {
		if (useDefaultInstallPath) {
			// With '/' as separator this gives "/opt/IBM/idebug/bin/irmtdbgc"; otherwise only the
			// bare command name is returned.
			return DEFAULT_INSTALL_PATH + File.separator + DEBUG_COMMAND;
		} else {
			return DEBUG_COMMAND;
		}
	}
}
