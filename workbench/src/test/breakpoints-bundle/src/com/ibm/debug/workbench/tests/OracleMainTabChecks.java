package com.ibm.debug.workbench.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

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
		ILaunchConfigurationWorkingCopy fresh = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.debug.spd.oracle.SPDLaunchConfiguration").newInstance(null, "url");
		String[] url = new String[1];
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			ILaunchConfigurationTab tab = new SPDLaunchMainTab();
			tab.createControl(shell);
			tab.initializeFrom(fresh);
			Runnable[] answer = new Runnable[1];
			answer[0] = () -> { // in the project dialog, once it is open: "oracleurl", OK
				for (Shell dialog : Display.getDefault().getShells())
					for (Control c : controls(dialog))
						if (c instanceof org.eclipse.swt.widgets.List && Arrays.asList(((org.eclipse.swt.widgets.List) c).getItems()).contains("oracleurl")) {
							((org.eclipse.swt.widgets.List) c).setSelection(new String[] { "oracleurl" });
							EditorChecks.press(dialog, "OK");
							return;
						}
				Display.getDefault().timerExec(100, answer[0]);
			};
			Display.getDefault().asyncExec(answer[0]);
			List<Control> controls = controls(shell);
			controls.stream().filter(c -> c instanceof Button && ((Button) c).getText().equals("Browse...")).findFirst().get()
					.notifyListeners(SWT.Selection, new Event()); // the project's Browse...
			controls.removeIf(c -> !(c instanceof Text));
			url[0] = ((Text) controls.get(1)).getText(); // project, URL, routine, arguments
			shell.dispose();
		});
		return "Database URL " + url[0] + ", target " + target;
	}

	private static List<Control> controls(Composite parent) {
		List<Control> out = new ArrayList<>();
		for (Control c : parent.getChildren()) {
			out.add(c);
			if (c instanceof Composite)
				out.addAll(controls((Composite) c));
		}
		return out;
	}
}
