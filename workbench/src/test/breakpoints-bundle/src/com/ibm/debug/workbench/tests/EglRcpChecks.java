/*
 * Builds a project that is both an EGL and a plug-in project, holding one EGL program, and drives
 * it either through the Debug EGL Rich Client Program action or the Run As shortcut, returning a
 * short report or throwing on any mismatch. Both paths snapshot the launch manager's launches
 * before acting and then let newLaunch find the one that appeared. The debug path clears the
 * shared LaunchChecks.SUSPENDED queue before running and then waits on it for the first suspended
 * thread. The run paths wait for the launch to end and read its process console.
 */
package com.ibm.debug.workbench.tests;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jface.action.Action;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.actions.LaunchShortcutAction;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchShortcutExtension;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.TextConsole;
import org.eclipse.ui.part.ISetSelectionTarget;

import com.ibm.debug.egl.common.core.EGLLineBreakpoint;
import com.ibm.debug.egl.interpretive.internal.actions.RCPDebugResourceAction;

/**
 * An EGL rich client program (an EGL and plug-in project): Debug EGL Rich Client Program stops at
 * its breakpoint; Run As > EGL Rich Client Program runs it as an Eclipse application in the player
 * and prints its result.
 */
class EglRcpChecks {

	private static final String HELLO = "package demo;\n\nprogram Hello type BasicProgram\n\tfunction main()\n" //
			+ "\t\tcount int = 2;\n" //
			+ "\t\ttotal int = count * 3;\n" // line 6: the breakpoint
			+ "\t\tSysLib.writeStdout(\"Total: \" + total);\n" //
			+ "\tend\nend\n";

	private static IFile program() throws Exception {
		IProject project = LaunchChecks.project("eglrcp");
		IProjectDescription description = project.getDescription();
		// setNatureIds replaces every nature the project had, leaving exactly these two.
		description.setNatureIds(new String[] { "com.ibm.etools.egl.core.EGLNature", "org.eclipse.pde.PluginNature" });
		project.setDescription(description, null);
		// A minimal bundle manifest, so the plug-in nature has a bundle named eglrcp.
		LaunchChecks.file(project, "META-INF/MANIFEST.MF",
				"Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: eglrcp\nBundle-Version: 1.0.0\n");
		return LaunchChecks.file(project, "EGLSource/Hello.egl", HELLO);
	}

	/**
	 * Polls up to 300 times at 100 ms, about 30 seconds, returning the first launch absent from
	 * the snapshot; the snapshot must therefore be taken before the launching call.
	 */
	private static ILaunch newLaunch(List<ILaunch> before) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches())
				if (!before.contains(launch))
					return launch;
			Thread.sleep(100);
		}
		throw new IllegalStateException("nothing was launched");
	}

	static String debug() throws Exception {
		IFile hello = program();
		IBreakpoint breakpoint = new EGLLineBreakpoint(hello, 6);
		RCPDebugResourceAction delegate = new RCPDebugResourceAction();
		// A plain action only to receive the enablement that the delegate sets from the selection.
		IAction action = new Action() {
		};
		delegate.selectionChanged(action, new StructuredSelection(hello));
		if (!action.isEnabled())
			throw new IllegalStateException("Debug EGL Rich Client Program is greyed on " + hello);
		// Snapshot and queue reset both precede run, so neither an older launch nor an older stop
		// is mistaken for this one.
		List<ILaunch> before = Arrays.asList(DebugPlugin.getDefault().getLaunchManager().getLaunches());
		LaunchChecks.SUSPENDED.clear();
		delegate.run(action);
		ILaunch launch = newLaunch(before);
		try {
			// Waits at most 60 seconds; a null thread becomes "no stop" and fails the check below.
			IThread thread = LaunchChecks.SUSPENDED.poll(60, TimeUnit.SECONDS);
			String report = thread == null ? "no stop" : thread.getTopStackFrame().getName() + " (" + thread.getTopStackFrame().getLineNumber() + ")";
			if (!report.equals("Hello.main() line 6 (6)"))
				throw new IllegalStateException("expected a stop at line 6 of main(); " + report);
			return launch.getLaunchConfiguration().getType().getName() + ": " + report;
		} finally {
			// Runs even when the check throws, so no breakpoint or live launch is left for later
			// checks.
			breakpoint.delete();
			launch.terminate();
		}
	}

	static String run() throws Exception {
		return runAs(program(), "Total: 6");
	}

	/**
	 * Run As on a program without a package names its new Eclipse Application configuration apart from the
	 * configuration of another type that Debug EGL Rich Client Program made for it under the same name, which
	 * stays.
	 */
	static String runKeepsDebugConfiguration() throws Exception {
		program(); // the project
		IFile solo = LaunchChecks.file(LaunchChecks.project("eglrcp"), "EGLSource/Solo.egl",
				"program Solo type BasicProgram\n\tfunction main()\n\t\tSysLib.writeStdout(\"Solo ran\");\n\tend\nend\n");
		// The saved configuration of the EGL RCP type named Solo must exist before Run As, so the
		// run meets a name already taken.
		ILaunchConfiguration debug = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.debug.egl.interpretive.launch.EGLRCPLaunch").newInstance(null, "Solo").doSave();
		String ran = runAs(solo, "Solo ran");
		// The earlier configuration must still exist and keep its type after the run made its own.
		if (!debug.exists() || !debug.getType().getIdentifier().equals("com.ibm.debug.egl.interpretive.launch.EGLRCPLaunch"))
			throw new IllegalStateException("Run replaced the EGL Rich Client Program configuration Solo");
		return ran + ", " + debug.getName() + " kept";
	}

	private static String runAs(IFile hello, String expected) throws Exception {
		List<ILaunch> before = Arrays.asList(DebugPlugin.getDefault().getLaunchManager().getLaunches());
		// as the user: the file selected in the Package Explorer, Run As > EGL Rich Client Program (on the UI thread)
		Display.getDefault().syncExec(() -> {
			try {
				IViewPart explorer = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.jdt.ui.PackageExplorer");
				((ISetSelectionTarget) explorer).selectReveal(new StructuredSelection(hello));
				// Only the shortcut with this id runs; if none matches, nothing launches and
				// newLaunch throws after its wait.
				for (LaunchShortcutExtension shortcut : DebugUIPlugin.getDefault().getLaunchConfigurationManager().getLaunchShortcuts())
					if (shortcut.getId().equals("com.ibm.debug.egl.interpretive.launch.EGLRCPLaunchShortcut"))
						new LaunchShortcutAction(ILaunchManager.RUN_MODE, shortcut).run();
			} catch (PartInitException e) {
				throw new IllegalStateException(e);
			}
		});
		ILaunch launch = newLaunch(before);
		// Up to 600 waits of 100 ms, about 60 seconds, for the application to end.
		for (int i = 0; i < 600 && !launch.isTerminated(); i++)
			Thread.sleep(100);
		// A process is needed because the console below is taken from the first one.
		if (!launch.isTerminated() || launch.getProcesses().length == 0)
			throw new IllegalStateException("the application did not end: " + launch);
		// the process console takes the output from the stream monitor
		IDocument console = ((TextConsole) DebugUITools.getConsole(launch.getProcesses()[0])).getDocument();
		// The console may receive output after termination, so it is polled up to 100 times, about
		// 10 seconds.
		for (int i = 0; i < 100 && !console.get().contains(expected); i++)
			Thread.sleep(100);
		String out = console.get();
		if (!out.contains(expected))
			throw new IllegalStateException("expected the program's output " + expected + " once the application ended; " + out);
		// Reports the configuration type and the output from the expected text on, such as "Total:
		// 6".
		return launch.getLaunchConfiguration().getType().getName() + ": " + out.substring(out.indexOf(expected)).trim();
	}
}
