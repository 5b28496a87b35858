/*
 * Each check runs against a live debug session. `session` writes the program to a temporary file,
 * makes sure the daemon is listening, and starts an engine in a separate JVM that connects to the
 * daemon's port. It then polls the launch manager until a suspended thread for that file appears,
 * steps once if asked, and hands the thread to the `Job`. Afterwards it terminates the target and
 * the engine process. The checks themselves run on this calling thread and reach workbench parts
 * through `ui`, which runs a `Callable` on the display thread; every `page()` call sits inside
 * `ui`.
 */
package com.ibm.debug.workbench.tests;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.ui.actions.RemoveAllMonitorsAction;
import com.ibm.debug.pdt.internal.ui.actions.ShowFileFilterAction;
import com.ibm.debug.pdt.internal.ui.views.ModulesView;
import com.ibm.debug.pdt.ui.PDTTextHover;

/**
 * The debugger editor's hover, Find Source File... and the Monitors view's Remove all on a stopped
 * session of the stand-in engine.
 */
class DebuggerViewChecks {

	/** The hover over a local, computed off the UI thread as the platform does, shows its value. */
	static String hover() throws Exception {
		// The job runs on the calling thread, not the UI thread, so `getHoverInfo` is also called
		// off the UI thread; only the active editor is fetched through `ui`.
		return session(thread -> {
			ITextEditor editor = ui(() -> (ITextEditor) page().getActiveEditor());
			ITextViewer viewer = (ITextViewer) editor.getAdapter(ITextOperationTarget.class);
			// Offset 3 with length 1 falls inside "count" (offsets 0 to 4) on the first line.
			// After the step, that local holds 1234.
			return new PDTTextHover(editor).getHoverInfo(viewer, new Region(3, 1));
		});
	}

	/** The Modules view made behind another view has the session, so Find Source File... acts. */
	static String modulesBehind() throws Exception {
		return session(thread -> ui(() -> {
			// An existing Modules view is hidden first, so the `showView` below builds a fresh
			// one.
			IViewPart old = page().findView(ModulesView.VIEW_ID);
			if (old != null)
				page().hideView(old);
			// `VIEW_CREATE` creates the view without bringing it to the front, so it is made
			// behind the view already shown.
			ModulesView view = (ModulesView) page().showView(ModulesView.VIEW_ID, null, IWorkbenchPage.VIEW_CREATE);
			// The action's enablement shows whether the newly made view picked up the session.
			return "file filter " + (new ShowFileFilterAction(view).isEnabled() ? "enabled" : "disabled");
		}));
	}

	/** Remove all empties the Monitors view at once. */
	static String removeAllMonitors() throws Exception {
		return session(thread -> {
			thread.monitorExpression(thread.getLocation(), "count");
			TreeViewer viewer = ui(() -> (TreeViewer) ((IDebugView) page().showView("com.ibm.debug.pdt.ui.MonitorView")).getViewer());
			// The view only lists the target's monitors once its monitor parent is set as the
			// input.
			ui(() -> { viewer.setInput(((PDTDebugTarget) thread.getDebugTarget()).getMonitorParent()); return null; });
			int shown = 0;
			// Polls up to 100 times at 100 ms, about 10 s in all. The sleep sits in the update
			// clause, so it runs after each failed count.
			for (int i = 0; i < 100 && shown == 0; i++, Thread.sleep(100))
				shown = ui(() -> viewer.getTree().getItemCount());
			ui(() -> { new RemoveAllMonitorsAction(viewer).run(); return null; });
			// Starting from `shown` skips the wait entirely when nothing was listed.
			int left = shown;
			for (int i = 0; i < 50 && left > 0; i++, Thread.sleep(100))
				left = ui(() -> viewer.getTree().getItemCount());
			// A passing run reads "1 monitor(s), 0 left".
			return shown + " monitor(s), " + left + " left";
		});
	}

	/**
	 * The body receives the suspended thread and runs on the thread that called `session`.
	 */
	interface Job {
		String run(DebuggeeThread thread) throws Exception;
	}

	/** Runs the job on a session of "count = 1234" stopped after that line. */
	private static String session(Job job) throws Exception {
		return session("count = 1234\ncount = 5\n", true, job);
	}

	/** Runs the job on a stand-in engine session of the program, stopped at its start or, stepping, after its first line. */
	static String session(String program, boolean step, Job job) throws Exception {
		// The file's generated name is matched later against the debug target's name to find this
		// session.
		File source = File.createTempFile("view", ".txt");
		source.deleteOnExit();
		Files.writeString(source.toPath(), program);
		if (!CoreDaemon.isListening()) {
			// Port 0 makes the OS pick a free port. The socket closes before the daemon binds that
			// port.
			try (ServerSocket free = new ServerSocket(0)) {
				CoreDaemon.startListening(free.getLocalPort());
			}
		}
		// The engine runs as `java` from `java.home`, with the stubs bundle as its classpath, and
		// receives the daemon's port and the source path as arguments.
		Process engine = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				FileLocator.getBundleFile(Platform.getBundle("com.ibm.debug.stubs")).getPath(), "com.ibm.debug.engine.StandInEngine",
				String.valueOf(CoreDaemon.getCurrentPort()), source.getPath()).start();
		IDebugTarget target = null;
		try {
			DebuggeeThread thread = null;
			// Polls up to 600 times at 100 ms, about 60 s. If several threads match in one scan,
			// the last one found is kept.
			for (int i = 0; i < 600 && thread == null; i++, Thread.sleep(100))
				for (IDebugTarget t : DebugPlugin.getDefault().getLaunchManager().getDebugTargets())
					if (!t.isTerminated() && t.getName().contains(source.getName()))
						for (IThread th : t.getThreads())
							if (th.isSuspended() && th.getTopStackFrame() != null) {
								target = t;
								thread = (DebuggeeThread) th;
							}
			if (thread == null)
				throw new IllegalStateException("the engine's session did not stop");
			if (step)
				thread.stepOver();
			for (int i = 0; step && i < 100 && !(thread.isSuspended() && thread.getTopStackFrame() != null && thread.getTopStackFrame().getLineNumber() == 2); i++)
				Thread.sleep(100);
			if (step)
				Thread.sleep(1000);
			return job.run(thread);
		} finally {
			// The target stays null when no session stopped, and then only the engine process is
			// handled.
			if (target != null)
				target.terminate();
			// Waits up to 30 s for the engine to exit after termination, then destroys it whether
			// or not it exited.
			engine.waitFor(30, TimeUnit.SECONDS);
			engine.destroy();
		}
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	private static <T> T ui(Callable<T> call) throws Exception {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		Display.getDefault().syncExec(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		// The cast is unchecked, so a wrong `T` only fails where the caller uses the value.
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}
}
