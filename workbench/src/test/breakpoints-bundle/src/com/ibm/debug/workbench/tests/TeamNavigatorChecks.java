package com.ibm.debug.workbench.tests;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.internal.ui.DebugDaemonPlugin;
import com.ibm.debug.pdt.internal.team.client.ParkPDTDebugSessionOperation;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import com.ibm.debug.team.client.ui.internal.LoginParticipant;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.artifacts.TeamDebugSession;

/** Checks of the team navigator (the team client's view of the registered domains) in the running workbench. */
class TeamNavigatorChecks {

	/**
	 * A team session of the stand-in engine, stepped to its second line and parked, ends in this (the sender's) Debug
	 * view; in the Team Navigator the Parked debug sessions search, opened, finds it, and the session found, opened,
	 * is taken: it goes on at its line here. The user is logged in (TEAM-SESSION-IT).
	 */
	static String parkedSessionTaken() throws Exception {
		LaunchChecks.SUSPENDED.clear();
		String repository = System.getProperty("com.ibm.team.repository.uri", "https://localhost:9443/team/");
		File program = File.createTempFile("navigator", ".txt");
		Files.write(program.toPath(), "a = 1\nb = a\nc = b\n".getBytes(StandardCharsets.UTF_8));
		if (!CoreDaemon.isListening())
			CoreDaemon.startListening(LaunchChecks.freePort());
		// the user's daemon, as its preference names it when the user logs in, is where a session taken goes
		DebugDaemonPlugin.getInstance().putPortPreference(String.valueOf(CoreDaemon.getCurrentPort()));
		LoginParticipant.getLoginParticipant().handleLogin(TeamDebugUIUtil.getTeamRepository(repository));
		Process engine = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				FileLocator.getBundleFile(Platform.getBundle("com.ibm.debug.stubs")).getPath(), "com.ibm.debug.engine.StandInEngine",
				String.valueOf(CoreDaemon.getCurrentPort()), program.getPath(), "-qteamuser=alice@" + repository).start();
		try {
			IThread thread = stop(null);
			PICLDebugTarget target = (PICLDebugTarget) thread.getDebugTarget();
			for (int i = 0; i < 300 && (target.getLaunch() == null
					|| target.getLaunch().getAttribute("com.ibm.debug.team.client.ui.debugSessionId") == null); i++)
				Thread.sleep(100);
			ILaunch sender = target.getLaunch();
			String id = sender.getAttribute("com.ibm.debug.team.client.ui.debugSessionId");
			thread.stepOver();
			int parkedAt = stop(sender).getTopStackFrame().getLineNumber();
			new ParkPDTDebugSessionOperation(new StructuredSelection(target)).run(null);
			for (int i = 0; i < 300 && !sender.isTerminated(); i++)
				Thread.sleep(100);

			TreeViewer[] viewer = new TreeViewer[1];
			Display.getDefault().syncExec(() -> {
				try {
					viewer[0] = (TreeViewer) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
							.showView("com.ibm.team.process.rcp.ui.teamNavigator").getSite().getSelectionProvider();
					viewer[0].expandToLevel(2);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			TreeItem search = item(viewer[0], "Parked debug sessions", null);
			open(search);
			TreeItem session = null;
			for (int i = 0; i < 300 && session == null; i++) {
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> viewer[0].expandToLevel(3));
				session = item(viewer[0], null, id);
			}
			if (session == null)
				throw new IllegalStateException("the Parked debug sessions search did not find the session " + id);
			LaunchChecks.SUSPENDED.clear();
			open(session);
			IThread taken = stop(null);
			int line = taken.getTopStackFrame().getLineNumber();
			taken.getDebugTarget().terminate();
			return "sender terminated " + sender.isTerminated() + ", found by the parked sessions search, taken at line " + line
					+ " (parked at line " + parkedAt + ")";
		} finally {
			engine.destroy();
			engine.waitFor(30, TimeUnit.SECONDS);
		}
	}

	/** The next thread that stops (of the launch, if one is given). */
	private static IThread stop(ILaunch launch) throws Exception {
		long end = System.currentTimeMillis() + 60_000;
		while (System.currentTimeMillis() < end) {
			IThread thread = LaunchChecks.SUSPENDED.poll(200, TimeUnit.MILLISECONDS);
			if (thread != null && (launch == null || thread.getLaunch() == launch))
				return thread;
		}
		throw new IllegalStateException("no thread stopped");
	}

	/** The shown item of that text, or of the team debug session of that id. */
	private static TreeItem item(TreeViewer viewer, String text, String sessionId) {
		TreeItem[] found = new TreeItem[1];
		Display.getDefault().syncExec(() -> find(viewer.getTree().getItems(), text, sessionId, found));
		return found[0];
	}

	private static void find(TreeItem[] items, String text, String sessionId, TreeItem[] found) {
		for (TreeItem item : items) {
			if (text != null ? text.equals(item.getText()) : item.getData() instanceof TeamDebugSession
					&& sessionId.equals(((TeamDebugSession) item.getData()).getEDebugSession().getId()))
				found[0] = item;
			find(item.getItems(), text, sessionId, found);
		}
	}

	/** Opens the item as a double-click does. */
	private static void open(TreeItem item) {
		Display.getDefault().syncExec(() -> {
			item.getParent().setSelection(item);
			Event event = new Event();
			event.item = item;
			item.getParent().notifyListeners(SWT.DefaultSelection, event);
		});
	}
}
