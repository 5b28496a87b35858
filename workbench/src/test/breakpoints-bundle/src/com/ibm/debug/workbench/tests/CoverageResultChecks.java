package com.ibm.debug.workbench.tests;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

/**
 * The Code Coverage Results view after coverage sessions of the stand-in engine, and its Import
 * JaCoCo Results.
 */
class CoverageResultChecks {

	private static final String RESULTS_VIEW = "com.ibm.debug.pdt.codecoverage.ui.results.views.statistics.history";

	/**
	 * Two finished sessions are listed once each under Local (default) and in the Launch History,
	 * their two rows selected compare in the report viewer, and Import JaCoCo Results opens one
	 * wizard.
	 */
	static String resultsOnce() throws Exception {
		if (!CoreDaemon.isListening()) {
			try (ServerSocket free = new ServerSocket(0)) {
				CoreDaemon.startListening(free.getLocalPort());
			}
		}
		Display.getDefault().syncExec(() -> showResultsView());
		// sessions of an earlier run stay in the workspace's results
		List<String> before = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			for (CLCoverageLaunch launch : CLCoverageService.getInstance().getLaunches())
				before.add(launch.getName());
		});
		File dir = Files.createTempDirectory("once").toFile();
		for (String key : new String[] { "ONCEA", "ONCEB" }) {
			File program = new File(dir, key + ".txt");
			Files.writeString(program.toPath(), "a = 1\nb = a\n");
			Process engine = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					FileLocator.getBundleFile(Platform.getBundle("com.ibm.debug.stubs")).getPath(), "com.ibm.debug.engine.StandInEngine",
					String.valueOf(CoreDaemon.getCurrentPort()), program.getPath(), "-startupKey=CC," + key).start();
			engine.waitFor(60, TimeUnit.SECONDS);
			engine.destroy();
		}
		List<IResultAdapter> rows = new ArrayList<>();
		List<CLCoverageLaunch> launches = new ArrayList<>();
		for (int i = 0; i < 600; i++) {
			rows.clear();
			launches.clear();
			Display.getDefault().syncExec(() -> {
				for (IResultAdapter result : ResultsViewContentProvider.getDefaultLocation().getResults())
					if (result.getName().startsWith("ONCE") && !before.contains(result.getName()))
						rows.add(result);
				for (CLCoverageLaunch launch : CLCoverageService.getInstance().getLaunches())
					if (launch.getName().startsWith("ONCE") && !before.contains(launch.getName()))
						launches.add(launch);
			});
			if (rows.stream().map(IResultAdapter::getName).distinct().count() == 2 && launches.size() >= 2
					&& !editorTitles(before).isEmpty())
				break;
			Thread.sleep(100);
		}
		if (rows.size() != 2 || launches.size() != 2)
			throw new IllegalStateException("listed: " + rows + ", launches " + launches);

		String[] compared = new String[1];
		int[] wizards = new int[1];
		// the two rows selected in the active Results view, as a user's clicks leave them (a session's end may still
		// open its result in an editor, which takes the focus), and Compare pressed in the same step once the command
		// follows that selection
		boolean[] enabled = new boolean[1];
		for (long end = System.currentTimeMillis() + 10000; !enabled[0] && System.currentTimeMillis() < end; Thread.sleep(200))
			Display.getDefault().syncExec(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				IViewPart view = page.findView(RESULTS_VIEW);
				page.activate(view);
				((Viewer) view.getSite().getSelectionProvider()).setSelection(new StructuredSelection(rows));
				enabled[0] = PlatformUI.getWorkbench().getService(ICommandService.class)
						.getCommand("com.ibm.debug.pdt.codecoverage.ui.command.compare").isEnabled();
				if (!enabled[0])
					return;
				try {
					ParameterizedCommand compare = view.getSite().getService(ICommandService.class).deserialize(
							"com.ibm.debug.pdt.codecoverage.ui.command.compare(com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode=workbench)");
					view.getSite().getService(IHandlerService.class).executeCommand(compare, null);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				compared[0] = page.getActiveEditor().getSite().getId();
			});
		Display.getDefault().syncExec(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IViewPart view = page.findView(RESULTS_VIEW);
			try {
				page.activate(view);
				// each wizard that opens is cancelled, as its user would after the first one
				boolean[] done = new boolean[1];
				Runnable cancel = new Runnable() {
					@Override
					public void run() {
						for (Shell shell : Display.getDefault().getShells())
							if (shell.getData() instanceof WizardDialog && shell.isVisible()) {
								wizards[0]++;
								((WizardDialog) shell.getData()).close();
							}
						if (!done[0])
							Display.getDefault().timerExec(200, this);
					}
				};
				Display.getDefault().timerExec(200, cancel);
				view.getSite().getService(IHandlerService.class).executeCommand("com.ibm.debug.pdt.codecoverage.ui.view.import.jacoco", null);
				done[0] = true;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return rows.size() + " results and " + launches.size() + " launches, compared in " + compared[0] + ", "
				+ wizards[0] + " JaCoCo import wizard" + (enabled[0] ? "" : " (compare not enabled for " + rows.stream().map(r -> r.getClass().getSimpleName()).toList() + ")");
	}

	private static void showResultsView() {
		try {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(RESULTS_VIEW);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The titles of the test analysis viewers of the two sessions, opened as each session ends. */
	private static List<String> editorTitles(List<String> before) {
		List<String> titles = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			for (org.eclipse.ui.IEditorReference ref : PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditorReferences())
				if (ref.getTitle().startsWith("ONCEB") && !before.contains(ref.getTitle()))
					titles.add(ref.getTitle());
		});
		return titles;
	}
}
