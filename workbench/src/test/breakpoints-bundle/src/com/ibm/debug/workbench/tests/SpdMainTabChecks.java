package com.ibm.debug.workbench.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.ibm.debug.spd.internal.launch.SPDLaunchMainTab;

/** The main tab of the stored procedure launch types (DB2 and PL/SQL Stored Procedure). */
class SpdMainTabChecks {

	/**
	 * The main tab of a new Stored Procedure configuration, its project chosen with Browse... (routineArgumentsKept's
	 * project "routines", on profile SAMPLE), shows the Database URL of that project's connection.
	 */
	static String projectUrl() throws Exception {
		return "Database URL " + urlOfChosenProject(SPDLaunchMainTab::new, DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.debug.spd.SPDLaunchConfiguration").newInstance(null, "url"), "routines");
	}

	/** The Database URL that a main tab shows once the project is chosen with its Browse... in the project dialog. */
	static String urlOfChosenProject(Supplier<ILaunchConfigurationTab> newTab, ILaunchConfigurationWorkingCopy wc, String project) {
		String[] url = new String[1];
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			ILaunchConfigurationTab tab = newTab.get();
			tab.createControl(shell);
			tab.initializeFrom(wc);
			Runnable[] answer = new Runnable[1];
			answer[0] = () -> { // in the project dialog, once it is open: the project, OK
				for (Shell dialog : Display.getDefault().getShells())
					for (Control c : controls(dialog))
						if (c instanceof org.eclipse.swt.widgets.List && Arrays.asList(((org.eclipse.swt.widgets.List) c).getItems()).contains(project)) {
							((org.eclipse.swt.widgets.List) c).setSelection(new String[] { project });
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
		return url[0];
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
