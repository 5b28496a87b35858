package com.ibm.debug.workbench.tests;

import java.util.concurrent.TimeUnit;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IThread;

import com.ibm.debug.spd.oracle.internal.launch.SPDLaunchMainTab;

/** The Database URL of the "Oracle PL/SQL Stored Procedure" launch type. */
class OracleMainTabChecks {

	/**
	 * The debug target of a configuration of project "oracleurl" (its profile ORCL) that names no Database URL is named
	 * by the connection's URL, and the main tab of a new configuration, its project chosen with Browse..., shows that URL.
	 */
	static String projectUrl() throws Exception {
		ILaunchConfigurationWorkingCopy wc = LaunchChecks.oracleLaunch("oracleurl", "PLURL",
				"CREATE OR REPLACE PROCEDURE DEVUSER.PLURL\nIS\n  V NUMBER := 1;\nBEGIN\n  V := V + 1;\nEND;\n");
		LaunchChecks.SUSPENDED.clear();
		ILaunch launch = wc.doSave().launch(ILaunchManager.DEBUG_MODE, null);
		String target;
		try {
			IThread thread = LaunchChecks.SUSPENDED.poll(60, TimeUnit.SECONDS);
			target = thread.getDebugTarget().getName();
			thread.resume();
			for (int i = 0; i < 100 && !launch.isTerminated(); i++)
				Thread.sleep(100);
		} finally {
			if (!launch.isTerminated())
				launch.terminate();
		}
		String url = SpdMainTabChecks.urlOfChosenProject(SPDLaunchMainTab::new, DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.debug.spd.oracle.SPDLaunchConfiguration").newInstance(null, "url"), "oracleurl");
		return "Database URL " + url + ", target " + target;
	}
}
