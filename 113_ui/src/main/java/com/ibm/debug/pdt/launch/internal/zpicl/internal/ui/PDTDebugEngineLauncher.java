/*
 * Forwards debug-engine launch requests to the local zPICL debug engine, when one exists, and
 * reports whether the launch succeeded.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.internal.ui;

import com.ibm.debug.pdt.core.IPDTzPICLDebuggerEngine;
import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.ftt.rse.debug.extensionpoints.IDebugEngineLauncher;

public class PDTDebugEngineLauncher implements IDebugEngineLauncher
{
	public boolean launchEngine(String hostName, int port, String key, String probeVersion, boolean usingSSL, String keystoreLocation, String keystorePassword)
	{
		boolean result = false;

		IPDTzPICLDebuggerEngine engine = PDTDebugUtils.getLocalZPICLDebugEngine();
		// With no local engine, nothing is launched and false is returned.
		if (engine != null)
		{
			// The engine takes probeVersion last, unlike this method's parameter order.
			result = engine.launchEngine(hostName, port, key, usingSSL, keystoreLocation,keystorePassword, probeVersion);
		}
		return result;
	}

	@Override
	public boolean usePKCSKeystore() {
		return true;
	}

}
