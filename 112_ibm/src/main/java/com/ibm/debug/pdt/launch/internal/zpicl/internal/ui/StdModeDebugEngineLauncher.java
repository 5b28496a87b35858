/*
 * Standard-mode engine launcher that starts nothing: launching only shows a fixed message dialog
 * and reports success.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.internal.ui;

import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLMessages;
import com.ibm.ftt.rse.debug.extensionpoints.IDebugEngineLauncher;

public class StdModeDebugEngineLauncher implements IDebugEngineLauncher {

	public StdModeDebugEngineLauncher() {
		super();
	}

	/**
	 * All arguments, including the port and password, are ignored, and true is returned whatever
	 * the dialog outcome.
	 */
	public boolean launchEngine(String filename, int debugPort, String programid, String launchVersion, boolean usingSSL, String sGC, String sPassword) {
		PICLDebugPlugin.showMessageDialog(null, LaunchzPICLMessages.CRRDG7828,true);	
		return true;
	}

	public boolean usePKCSKeystore() {
		return false;
	}
}
