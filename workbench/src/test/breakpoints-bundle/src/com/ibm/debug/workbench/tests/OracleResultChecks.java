/*
 * Launches the Oracle procedure PLNOTE in debug mode, steps it past its declaration and sets its
 * first variable to a text with a quote, then steps once more, reads the variable back and lets
 * the run end. Afterwards it opens the SQL Results view on the UI thread and collects the rows
 * that name PLNOTE. Stops are taken from the shared LaunchChecks.SUSPENDED queue, which is cleared
 * before the launch so only this run's stops are read.
 */
package com.ibm.debug.workbench.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

/**
 * An Oracle routine's VARCHAR2 variable changed at a stop to a text with a quote holds that text in
 * the routine, and the finished debug run is listed in the SQL Results view.
 */
class OracleResultChecks {

	private static final String PLNOTE = "CREATE OR REPLACE PROCEDURE DEVUSER.PLNOTE\nIS\n  NOTE VARCHAR2(40) := 'hello';\nBEGIN\n" //
			+ "  NOTE := NOTE || '!';\n  NOTE := NOTE || '?';\nEND;\n";

	static String noteAndResult() throws Exception {
		ILaunchConfigurationWorkingCopy wc = LaunchChecks.oracleLaunch("oraclenote", "PLNOTE", PLNOTE);
		LaunchChecks.SUSPENDED.clear();
		ILaunch launch = wc.doSave().launch(ILaunchManager.DEBUG_MODE, null);
		String note;
		try {
			IThread thread = LaunchChecks.SUSPENDED.poll(60, TimeUnit.SECONDS); // at the declaration
			thread.stepOver();
			thread = LaunchChecks.SUSPENDED.poll(60, TimeUnit.SECONDS); // before NOTE := NOTE || '!'
			// Set before the line that appends '!', so the value read after the next step is the
			// set text with '!' added.
			thread.getTopStackFrame().getVariables()[0].setValue("it's done");
			thread.stepOver();
			thread = LaunchChecks.SUSPENDED.poll(60, TimeUnit.SECONDS);
			IVariable v = thread.getTopStackFrame().getVariables()[0];
			note = v.getName() + " = " + v.getValue().getValueString();
			thread.resume();
			// Waits up to about ten seconds (100 × 100 ms) for the run to end; the finally block
			// terminates it if it has not.
			for (int i = 0; i < 100 && !launch.isTerminated(); i++)
				Thread.sleep(100);
		} finally {
			if (!launch.isTerminated())
				launch.terminate();
		}
		List<String> results = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			try {
				TreeViewer viewer = (TreeViewer) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView("org.eclipse.datatools.sqltools.result.resultView").getSite().getSelectionProvider();
				viewer.refresh();
				for (TreeItem item : viewer.getTree().getItems())
					if (item.getText().contains("PLNOTE"))
						results.add(item.getText().replaceAll(":\\d+  \\(", "  (").replaceAll("\\)  .*$", ")")); // without the run's number and time
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return note + ", SQL Results: " + results;
	}
}
