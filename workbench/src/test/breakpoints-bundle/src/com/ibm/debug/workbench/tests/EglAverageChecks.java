/*
 * Runs an EGL program through the EGL launch shortcut in Run mode and checks the result. A missing
 * project, folder or file is created first; existing ones are reused. During the launch,
 * System.err is captured so a PartNotFoundException trace can be spotted. The new launch is found
 * by comparing against the launches that existed before. The check then waits for that launch to
 * terminate and reads its process console, expecting exactly the program's single output line.
 */
package com.ibm.debug.workbench.tests;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.console.TextConsole;

import com.ibm.debug.egl.interpretive.internal.launch.EGLLaunchShortcut;

/**
 * Run As > EGL Program on an EGL program that computes an average: the shortcut finds the
 * program's part without a PartNotFoundException, the interpreter runs under its debug engine in
 * Run mode too, and the program's output names the average.
 */
class EglAverageChecks {

	/**
	 * Integer division gives (7 + 10) / 2 = 17 / 2 = 8, hence the expected "Average: 8".
	 */
	private static final String AVERAGE = "package demo;\n\nprogram Average type BasicProgram\n\tfunction main()\n" //
			+ "\t\tfirst int = 7;\n\t\tsecond int = 10;\n" //
			+ "\t\taverage int = (first + second) / 2;\n" //
			+ "\t\tSysLib.writeStdout(\"Average: \" + average);\n" //
			+ "\tend\nend\n";

	static String average() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("eglaverage");
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFolder folder = project.getFolder("EGLSource");
		if (!folder.exists())
			folder.create(true, true, null);
		IFile file = folder.getFile("Average.egl");
		// An existing file is not rewritten, so content from an earlier run in this workspace
		// stays as it was.
		if (!file.exists())
			file.create(new ByteArrayInputStream(AVERAGE.getBytes(StandardCharsets.UTF_8)), true, null);

		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		// This snapshot lets the poll below tell the launch started here from earlier ones.
		List<ILaunch> before = Arrays.asList(manager.getLaunches());
		PrintStream err = System.err;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		// Only output written while the shortcut runs is captured. The `finally` restores the
		// stream even if the launch throws.
		System.setErr(new PrintStream(trace, true));
		try {
			new EGLLaunchShortcut().launch(new StructuredSelection(file), ILaunchManager.RUN_MODE);
		} finally {
			System.setErr(err);
		}
		if (trace.toString().contains("PartNotFoundException"))
			throw new IllegalStateException("the shortcut did not find the program's part: " + trace);
		ILaunch launch = null;
		// Polls up to 600 times at 100 ms, about 60 s, until a new launch has terminated. If
		// several launches are new, the last one listed wins.
		for (int i = 0; i < 600 && (launch == null || !launch.isTerminated()); i++) {
			Thread.sleep(100);
			for (ILaunch l : manager.getLaunches())
				if (!before.contains(l))
					launch = l;
		}
		// A launch that ended without any process also fails, because the console lookup below
		// needs its first process.
		if (launch == null || !launch.isTerminated() || launch.getProcesses().length == 0)
			throw new IllegalStateException("the EGL Program launch did not end: " + launch);
		// the process console takes the output from the stream monitor
		IDocument console = ((TextConsole) DebugUITools.getConsole(launch.getProcesses()[0])).getDocument();
		// The console document fills asynchronously, so this waits up to 10 s for "Average" to
		// appear.
		for (int i = 0; i < 100 && !console.get().contains("Average"); i++)
			Thread.sleep(100);
		String out = console.get().trim();
		// The trimmed console must equal the line exactly; any other output fails the check.
		if (!out.equals("Average: 8"))
			throw new IllegalStateException("expected the output Average: 8; " + out);
		return out;
	}
}
