/*
 * Supplies the default install directory, executable name and command-line arguments that the base
 * launcher uses to start the debug engine against a local port.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DebugEngineLauncher extends AbstractDebugEngineLauncher {

	private static final String DEFAULT_INSTALL_PATH = "/usr/idebug/engine/bin"; //$NON-NLS-1$
	private static final String DEBUG_COMMAND = "irmtdbgc"; //$NON-NLS-1$

	@Override
	public String getPlatformDefaultInstallPath() {
		return DEFAULT_INSTALL_PATH;
	}

	@Override
	public List<String> getDebugEngineParameters(int port, String programName, String programParams) {
		List<String> parmList = new ArrayList<String>();

		parmList.add("-qquiet"); //$NON-NLS-1$
		// The engine is pointed at localhost on the given port, so port 8001 gives
		// -qhost=localhost:8001.
		parmList.add("-qhost=localhost:" + String.valueOf(port)); //$NON-NLS-1$
		parmList.add("-startupKey=CC"); //$NON-NLS-1$
		parmList.add(programName);

		// Null or empty parameters add nothing; otherwise the whole string is passed as one
		// argument.
		if (programParams != null && programParams.length() > 0) {
			parmList.add(programParams);
		}

		return parmList;
	}

	@Override
	public String getDebugEngineCommand(boolean useDefaultInstallPath) {
		if (useDefaultInstallPath) {
			return DEFAULT_INSTALL_PATH + File.separator
					+ DEBUG_COMMAND;
		} else {
			return DEBUG_COMMAND;
		}
	}
}
