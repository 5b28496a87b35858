package com.ibm.debug.workbench.tests;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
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
		File root = new File(System.getProperty("com.ibm.db2.jcc.standin.root"));
		new File(root, "ORCL").mkdirs();
		Files.write(new File(root, "ORCL/PLNOTE.sql").toPath(), PLNOTE.getBytes(StandardCharsets.UTF_8));
		LaunchChecks.oracleProfile().connect();
		IProject project = LaunchChecks.project("oraclenote");
		ProjectScope scope = new ProjectScope(project);
		scope.getNode("com.ibm.datatools.project.dev").put("connectionProfile", "ORCL");
		scope.getNode("com.ibm.datatools.project.dev").flush();
		LaunchChecks.routineModel(project, "PLNOTE", PLNOTE);
		ILaunchConfigurationWorkingCopy wc = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.debug.spd.oracle.SPDLaunchConfiguration").newInstance(null, "PLNOTE");
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.CONINFO", "ORCL");
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", "oraclenote");
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", "PLNOTE");
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.SCHEMA", "DEVUSER");
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.ARGCOUNT", 0);
		BlockingQueue<IThread> suspended = new LinkedBlockingQueue<>();
		IDebugEventSetListener listener = events -> {
			for (DebugEvent event : events)
				if (event.getKind() == DebugEvent.SUSPEND && event.getSource() instanceof IThread)
					suspended.add((IThread) event.getSource());
		};
		DebugPlugin.getDefault().addDebugEventListener(listener);
		ILaunch launch = wc.doSave().launch(ILaunchManager.DEBUG_MODE, null);
		String note;
		try {
			IThread thread = suspended.poll(60, TimeUnit.SECONDS); // at the declaration
			thread.stepOver();
			thread = suspended.poll(60, TimeUnit.SECONDS); // before NOTE := NOTE || '!'
			thread.getTopStackFrame().getVariables()[0].setValue("it's done");
			thread.stepOver();
			thread = suspended.poll(60, TimeUnit.SECONDS);
			IVariable v = thread.getTopStackFrame().getVariables()[0];
			note = v.getName() + " = " + v.getValue().getValueString();
			thread.resume();
			for (int i = 0; i < 100 && !launch.isTerminated(); i++)
				Thread.sleep(100);
		} finally {
			DebugPlugin.getDefault().removeDebugEventListener(listener);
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
