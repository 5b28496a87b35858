/*
 * Each check writes coverage result files into the code coverage core bundle's state location or a
 * new temporary folder, drives the workbench on the display thread through syncExec, then polls
 * the files or the results model and returns a short summary, throwing IllegalStateException when
 * the expected state is not reached. The helpers result and javaData write the data, listed waits
 * until the Results view has read given names, and waitUntil does the polling. Checks in the
 * shared location use their own result names so their rows do not mix.
 */
package com.ibm.debug.workbench.tests;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.IMenuService;
import org.eclipse.ui.part.MultiPageEditorPart;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.dialog.CLImportCoverageDataWizard;
import com.ibm.debug.pdt.codecoverage.internal.ui.dialog.IExportFormat;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultAdapterExtender;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog.ImportJavaCCDataWizard;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.LocalResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.debug.pdt.tatt.internal.ui.TattUtilities;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.TattTree;
import com.ibm.rational.llc.internal.ui.action.ImportLaunchAction;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Jobs of the Code Coverage Results view and the test analysis viewer: Edit Tags, a comparison as PDF, an imported
 * result after a refresh and a Java result's figure.
 */
class CoverageJobChecks {

	/**
	 * Id under which the checks look up the Results view with findView; each check that does so
	 * calls listed first, which shows the view, so findView does not return null.
	 */
	private static final String RESULTS_VIEW = "com.ibm.debug.pdt.codecoverage.ui.results.views.statistics.history";

	/** Edit Tags on the test of a listed result: the tags typed in its cell reach the result, and nothing is logged. */
	static String editTags() throws Exception {
		// The data file and its sibling info.properties are read back below to see that the edited
		// tag was stored.
		File data = result(location(), "tags1", "M");
		// listed returns only once the view has read this result, so get(0) is the one row named
		// tags1.
		IResultAdapter result = listed("tags1").get(0);
		// A copy-on-write list because the log listener can be called from job threads while this
		// thread reads the list at the end.
		List<IStatus> logged = new CopyOnWriteArrayList<>();
		// Only ERROR statuses count; warnings logged during the edit do not fail the check.
		ILogListener listener = (status, plugin) -> {
			if (status.getSeverity() == IStatus.ERROR)
				logged.add(status);
		};
		// Removed in the finally block so the listener does not outlive the check, even when a
		// step throws.
		Platform.addLogListener(listener);
		try {
			Display.getDefault().syncExec(() -> {
				try {
					// The active editor is taken to be the viewer just opened, so it is activated
					// before its page is switched.
					TattUtilities.openMergedViewer(result.getResult());
					IEditorPart viewer = page().getActiveEditor();
					page().activate(viewer);
					// setActivePage is protected in MultiPageEditorPart, so it is reached by
					// reflection with setAccessible.
					Method setActivePage = MultiPageEditorPart.class.getDeclaredMethod("setActivePage", int.class);
					setActivePage.setAccessible(true);
					// Page indices start at 0, so 1 is the editor's second page.
					setActivePage.invoke(viewer, 1); // Tests
					TreeViewer tests = ((TattTree) ((MultiPageEditorPart) viewer).getSelectedPage()).getMainViewer();
					// the tree is lazy: its first row is made as when it is shown
					((ILazyTreeContentProvider) tests.getContentProvider()).updateElement(tests.getInput(), 0);
					// Selecting and revealing the first row gives the Edit Tags command the test
					// it acts on.
					tests.setSelection(new StructuredSelection(tests.getTree().getItem(0).getData()), true);
					// The command opens a cell editor, which is a Text child of the tree rather
					// than a separate shell.
					viewer.getSite().getService(IHandlerService.class).executeCommand("com.ibm.debug.pdt.tatt.ui.command.editTags", null);
					// Only visible Text children are typed into, so hidden editors of other cells
					// stay untouched.
					for (Control editor : tests.getTree().getChildren())
						if (editor instanceof Text && editor.isVisible())
							((Text) editor).setText("smoke");
					// Commits the value from the open cell editor, as pressing Enter would, which
					// starts writing the tags.
					tests.applyEditorValue();
				} catch (Exception e) {
					// The Runnable cannot throw checked exceptions, so each is wrapped in a
					// runtime exception.
					throw new IllegalStateException(e);
				}
			});
			// The tags are written after the commit, so the file is polled until it holds the
			// value rather than read once.
			waitUntil(() -> Files.readString(new File(data.getParentFile(), "info.properties").toPath()).contains("tags=smoke"));
		} finally {
			Platform.removeLogListener(listener);
		}
		// Both the log and the data file's tag attribute are checked; the message names what was
		// logged.
		if (!logged.isEmpty() || !Files.readString(data.toPath()).contains("tag=\"smoke\""))
			throw new IllegalStateException("logged: " + logged);
		return "tags smoke written, nothing logged";
	}

	/** Compare in Report Viewer > PDF Report of two results writes one PDF with the figures of both. */
	static String comparePdf() throws Exception {
		// Two results with different hits strings, so each row of the report carries its own
		// figures.
		result(location(), "cmpa", "M");
		result(location(), "cmpb", "H");
		// Rows come back in the order of the names given, cmpa first.
		List<IResultAdapter> rows = listed("cmpa", "cmpb");
		Display.getDefault().syncExec(() -> {
			IViewPart view = page().findView(RESULTS_VIEW);
			page().activate(view);
			((Viewer) view.getSite().getSelectionProvider()).setSelection(new StructuredSelection(rows));
			try {
				// The command id with its mode parameter set to pdf is parsed into a
				// ParameterizedCommand, so the PDF variant runs.
				ParameterizedCommand compare = view.getSite().getService(ICommandService.class).deserialize(
						"com.ibm.debug.pdt.codecoverage.ui.command.compare(com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode=pdf)");
				view.getSite().getService(IHandlerService.class).executeCommand(compare, null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// A one-element array lets the polling lambda hand the file it found back to this method.
		File[] pdf = new File[1];
		waitUntil(() -> {
			// The pattern accepts either order of the two names, and a zero-length file is skipped
			// so the PDF is read only once it has content.
			for (File f : location().listFiles())
				if (f.getName().matches("cmp[ab]-cmp[ab]\\.pdf") && f.length() > 0)
					pdf[0] = f;
			return pdf[0] != null;
		});
		// Gives the workbench time to show its message about opening the PDF before the dialogs
		// are looked for.
		Thread.sleep(1000);
		// no PDF viewer where the check runs: the workbench's message that it could not open the file is closed
		Display.getDefault().syncExec(() -> {
			// Every visible shell whose data is a JFace Dialog is closed, whichever message it
			// shows.
			for (Shell shell : Display.getDefault().getShells())
				if (shell.getData() instanceof Dialog && shell.isVisible())
					shell.close();
		});
		// The PDF's pages are numbered from 1, so the loop runs from 1 up to the page count
		// inclusive.
		PdfReader reader = new PdfReader(pdf[0].getPath());
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= reader.getNumberOfPages(); i++)
			text.append(new PdfTextExtractor(reader).getTextFromPage(i));
		// The text is matched below in either order of the two results, with (?s) letting .* cross
		// the line breaks between rows and pages.
		reader.close();
		// cmpa ran 2 of HELLO's 4 lines, cmpb 3 of them
		if (!text.toString().matches("(?s).*HELLO 2 4 50%.*HELLO 3 4 75%.*") && !text.toString().matches("(?s).*HELLO 3 4 75%.*HELLO 2 4 50%.*"))
			throw new IllegalStateException(pdf[0] + ": " + text);
		return pdf[0].getName() + ", " + reader.getNumberOfPages() + " pages with both results' figures";
	}

	/** File > Export's Code coverage report (HTML) of one result writes that result's report only, none in the location. */
	static String exportHtml() throws Exception {
		// A second result is written so the export can be seen to leave it out.
		result(location(), "exporta", "M");
		result(location(), "exportb", "H");
		// listed keeps the order of the names, so get(0) is exporta.
		ResultAdapter result = (ResultAdapter) listed("exporta", "exportb").get(0);
		File destination = Files.createTempDirectory("export").toFile();
		// The format's display name is put into the messages, so a failure shows which format ran.
		IExportFormat html = ((IResultAdapterExtender) result.getAdapter(IResultAdapterExtender.class)).getExportFormats(1)[0];
		// The export's own success flag is kept and checked together with the files written.
		boolean done = html.export(new NullProgressMonitor(), new ResultAdapter[] { result }, destination.getPath(), true, false, false, null, false);
		List<String> written = new ArrayList<>();
		// try-with-resources closes the stream of Files.walk, which holds open directory handles.
		try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(destination.toPath())) {
			files.filter(Files::isRegularFile).forEach(f -> written.add(destination.toPath().relativize(f).toString()));
		}
		// Fails unless index.html exists under exporta/html, every file written lies under
		// exporta/html/, and no index.html was written into the state location.
		if (!done || !written.contains("exporta/html/index.html") || written.stream().anyMatch(f -> !f.startsWith("exporta/html/"))
				|| new File(location(), "index.html").exists())
			throw new IllegalStateException(html.getDisplayName() + " " + done + ": " + written);
		// One is subtracted for index.html, so with 12 files written the summary says 11 more
		// pages.
		return html.getDisplayName() + " wrote exporta/html/index.html and " + (written.size() - 1) + " more of its pages only";
	}

	/** A result imported from outside Local (default) is still listed after the view's Refresh. */
	static String importKept() throws Exception {
		// The result is written into a new temporary folder, outside the state location the view
		// reads by default.
		File data = result(Files.createTempDirectory("outside").toFile(), "imported1", "M");
		CLCoverageUIUtils.importCoverageDataFile(data, false);
		// Waits until the imported result is listed before the refresh, so the check starts from a
		// listed row.
		listed("imported1");
		Display.getDefault().syncExec(() -> {
			IViewPart view = page().findView(RESULTS_VIEW);
			try {
				view.getSite().getService(IHandlerService.class).executeCommand("com.ibm.debug.pdt.codecoverage.ui.view.refreshView", null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// A fixed wait rather than waitUntil: the row is already there, so the refresh is given
		// time to drop it instead of waiting for something to appear.
		Thread.sleep(2000);
		List<String> names = new ArrayList<>();
		Display.getDefault().syncExec(() -> ResultsViewContentProvider.getDefaultLocation().getResults().forEach(r -> names.add(r.getName())));
		if (!names.contains("imported1"))
			throw new IllegalStateException("after Refresh: " + names);
		return "imported1 listed after Refresh";
	}

	/** Import Java Coverage Result... of a Java result lists it under Java Workspace with its figure. */
	static String javaImport() throws Exception {
		// The Java data lives in its own temporary folder, outside the state location.
		File data = javaData("jimport");
		// the pop-up's action, once its file dialog gave the file
		ImportLaunchAction.importLaunch(data);
		// -1 marks that no result named jimport has been found yet; a real figure is 0 or more.
		int[] percent = { -1 };
		waitUntil(() -> {
			Display.getDefault().syncExec(() -> {
				// Every result location is searched, not only Local (default), since the Java
				// result is listed elsewhere.
				for (IResultLocation location : ResultsViewUtilities.getResultsView().getResultLocations())
					for (IResultAdapter result : location.getResults())
						if (result.getName().equals("jimport"))
							percent[0] = result.getPercentCoverage();
			});
			return percent[0] > -1;
		});
		if (percent[0] != 50)
			throw new IllegalStateException("jimport at " + percent[0] + "%");
		return "jimport at 50%";
	}

	/**
	 * Import Java Results of the results view into Local (default): the result read again as at a start, before any
	 * background job runs, has its figure.
	 */
	static String javaResultsImport() throws Exception {
		File data = javaData("jresults");
		Display.getDefault().syncExec(() -> {
			// The wizard is driven without opening its dialog: create builds the pages, the path
			// is typed in, and performFinish is called directly.
			ImportJavaCCDataWizard wizard = new ImportJavaCCDataWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY, ResultsViewContentProvider.getDefaultLocation());
			WizardDialog dialog = new WizardDialog(null, wizard);
			dialog.create();
			// The data's path goes into the text field that IBMiProjectChecks.text finds in the
			// dialog's shell.
			IBMiProjectChecks.text(dialog.getShell()).setText(data.getPath());
			wizard.performFinish();
			dialog.close();
		});
		int[] percent = { -1 };
		// Suspending the job manager keeps background jobs from computing figures, so the figure
		// read below comes from the stored data alone; resume in the finally block keeps a failure
		// from leaving every job suspended.
		Job.getJobManager().suspend();
		try {
			Display.getDefault().syncExec(() -> {
				// A new location over the same folder reads the results from disk as a fresh start
				// would, instead of reusing the figures held in memory.
				LocalResultLocation restarted = new LocalResultLocation(location().getPath(), "restarted", true, null);
				restarted.refreshResults();
				for (IResultAdapter result : restarted.getResults())
					if (result.getName().equals("jresults"))
						percent[0] = result.getPercentCoverage();
			});
		} finally {
			Job.getJobManager().resume();
		}
		if (percent[0] != 50)
			throw new IllegalStateException("jresults at " + percent[0] + "% after a start");
		return "jresults at 50% after a start";
	}

	/** The results view's pop-up on a result offers no Open Source, whose handler opens source items only. */
	static String openSourceNotOffered() throws Exception {
		result(location(), "source1", "M");
		List<IResultAdapter> rows = listed("source1");
		List<String> shown = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			IViewPart view = page().findView(RESULTS_VIEW);
			page().activate(view);
			((Viewer) view.getSite().getSelectionProvider()).setSelection(new StructuredSelection(rows));
			// A fresh menu with an additions group, filled from the view's pop-up contributions,
			// shows what the real pop-up would offer for the current selection.
			MenuManager popup = new MenuManager();
			popup.add(new Separator("additions"));
			IMenuService menus = view.getSite().getService(IMenuService.class);
			menus.populateContributionManager(popup, "popup:" + RESULTS_VIEW);
			// isVisible reflects each contribution's visibility for the selection just set.
			for (IContributionItem item : popup.getItems())
				if (item.isVisible())
					shown.add(item.getId());
			// Released and disposed so this temporary menu's contributions do not stay registered.
			menus.releaseContributions(popup);
			popup.dispose();
		});
		// Rename must be offered, which shows the menu was filled for the selection at all, while
		// Open Source must not.
		if (shown.contains("com.ibm.debug.pdt.codecoverage.ui.view.openFile") || !shown.contains("com.ibm.debug.pdt.codecoverage.ui.view.renameResult"))
			throw new IllegalStateException("offered: " + shown);
		return "Rename offered, Open Source not";
	}

	/** Import Code Coverage Data: an empty location, at the start and after a typed and erased one, cannot finish and says why. */
	static String importEmptyLocation() throws Exception {
		// Each entry records whether Finish is enabled and whether the page shows an error
		// message.
		List<String> seen = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			CLImportCoverageDataWizard wizard = new CLImportCoverageDataWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(null, wizard);
			// create builds the pages without opening the dialog, so their state can be read at
			// once.
			dialog.create();
			IWizardPage page = wizard.getPages()[0];
			seen.add(wizard.canFinish() + " " + (page.getErrorMessage() != null));
			// Typing and then erasing fires two modify events, so the page validates an empty
			// field that was not empty before.
			IBMiProjectChecks.text(dialog.getShell()).setText("x");
			IBMiProjectChecks.text(dialog.getShell()).setText("");
			seen.add(wizard.canFinish() + " " + (page.getErrorMessage() != null));
			dialog.close();
		});
		// Both snapshots must read "false true": Finish disabled and a message shown.
		if (!seen.equals(List.of("false true", "false true")))
			throw new IllegalStateException("Finish enabled, message shown: " + seen);
		return "empty location refused twice, with its message";
	}

	/** A coverage session of the stand-in engine on a program that does not exist shows its error once. */
	static String failedSessionMessageOnce() throws Exception {
		// The daemon is started only when it is not listening yet, on a free port found by
		// LaunchChecks.
		if (!CoreDaemon.isListening())
			CoreDaemon.startListening(LaunchChecks.freePort());
		// The engine runs in its own JVM from the stubs bundle, connecting to the daemon's current
		// port with a program path that does not exist.
		Process engine = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				FileLocator.getBundleFile(Platform.getBundle("com.ibm.debug.stubs")).getPath(), "com.ibm.debug.engine.StandInEngine",
				String.valueOf(CoreDaemon.getCurrentPort()), "/nonexistent/nopgm.txt", "-startupKey=CC,NOPGM").start();
		List<Shell> shown = new ArrayList<>();
		try {
			// After the first message appears, three more seconds pass and the dialogs are counted
			// again, so a second message shown late is caught.
			waitUntil(() -> !messages(shown).isEmpty());
			Thread.sleep(3000);
			messages(shown);
		} finally {
			// The dialogs are closed on the display thread and the engine destroyed even when the
			// wait fails.
			Display.getDefault().syncExec(() -> shown.forEach(Shell::close));
			engine.destroy();
		}
		// Exactly one dialog passes; none or a duplicate fails.
		if (shown.size() != 1)
			throw new IllegalStateException(shown.size() + " dialogs");
		return "1 dialog";
	}

	/** The visible dialogs that show the message of a failed connection to the debug engine. */
	private static List<Shell> messages(List<Shell> shown) {
		// The list is cleared before each count, so it holds only the last call's dialogs.
		Display.getDefault().syncExec(() -> {
			shown.clear();
			for (Shell shell : Display.getDefault().getShells())
				if (shell.isVisible() && shows(shell, Messages.CRRDG7030))
					shown.add(shell);
		});
		return shown;
	}

	/**
	 * Walks the control tree depth-first and is true on the first Label whose text equals the
	 * message exactly.
	 */
	private static boolean shows(Control control, String message) {
		if (control instanceof org.eclipse.swt.widgets.Label && message.equals(((org.eclipse.swt.widgets.Label) control).getText()))
			return true;
		if (control instanceof org.eclipse.swt.widgets.Composite)
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren())
				if (shows(child, message))
					return true;
		return false;
	}

	/** The Code Coverage Launch History view's Refresh button has its image. */
	static String historyRefreshImage() throws Exception {
		// One entry per Refresh action found; exactly one entry, reading true, is required.
		List<String> images = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			try {
				IViewPart view = page().showView("com.ibm.debug.pdt.codecoverage.internal.ui.comparison.CLLaunchHistoryView");
				// The action is matched by its class's simple name, as the class is not referenced
				// here.
				for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems())
					if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction().getClass().getSimpleName().equals("CoverageLaunchRefreshAction"))
						images.add(String.valueOf(((ActionContributionItem) item).getAction().getImageDescriptor() != ImageDescriptor.getMissingImageDescriptor()));
			} catch (PartInitException e) {
				throw new IllegalStateException(e);
			}
		});
		if (!images.equals(List.of("true")))
			throw new IllegalStateException("Refresh image found: " + images);
		return "Refresh has its image";
	}

	/**
	 * Like a Callable of Boolean, but returning a primitive and allowed to throw any exception.
	 */
	interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * 600 tries with 100 ms sleeps give about a minute plus the time the condition itself takes;
	 * an exception from holds ends the wait at once.
	 */
	static void waitUntil(Condition condition) throws Exception {
		for (int i = 0; i < 600; i++) {
			if (condition.holds())
				return;
			Thread.sleep(100);
		}
		throw new IllegalStateException("not within a minute");
	}

	/**
	 * getActiveWorkbenchWindow gives null off the UI thread, so every caller here runs inside
	 * syncExec.
	 */
	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Results written here are the ones listed expects under Local (default).
	 */
	private static File location() {
		return Platform.getStateLocation(Platform.getBundle("com.ibm.debug.pdt.codecoverage.core")).toFile();
	}

	/** A Java result NAME (NAME.coveragedata in a new folder) of p.Hello, at 50%. */
	private static File javaData(String name) throws Exception {
		// A new temporary folder for each call, so two results never share a folder.
		File data = new File(Files.createTempDirectory("java").toFile(), name + ".coveragedata");
		// The testcase attribute carries NAME, the name the checks look the result up by.
		Files.writeString(data.toPath(), "<LLC currentTimeMillis=\"1\" elapsedTimeMillis=\"100\" engineKey=\"JAVA\" cclevel=\"LINE\" testcase=\"" + name + "\">"
				+ "<lineLevelCoverageClass className=\"p.Hello\" sourceFile=\"Hello.java\" pgmLang=\"10\" lines=\"#3+222\""
				+ " signatures=\"main([Ljava/lang/String;)V\" blocks=\"0\" hits=\"M\"/></LLC>");
		return data;
	}

	/** A stored result NAME in FOLDER: HELLO/hello.cbl, of whose lines 3, 5, 7, 9 the hits HITS ran. */
	private static File result(File folder, String name, String hits) throws Exception {
		// Each result gets its own folder named NAME, holding its data, component map and
		// properties.
		File dir = new File(folder, name);
		dir.mkdirs();
		File data = new File(dir, name + ".clcoveragedata");
		Files.writeString(data.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LLC>"
				+ "<lineLevelCoverageClass mode=\"Pass\" className=\"HELLO/hello.cbl\" sourceFile=\"hello.cbl\" pgmLang=\"6\""
				+ " signatures=\"MAIN-PARA+\" lines=\"#3+222,\" hits=\"" + hits + "\"/></LLC>");
		Files.writeString(new File(dir, name + ".componentMap").toPath(), "<components><component name=\"HELLO\" hit=\"yes\" debugInfo=\"yes\">"
				+ "<includePackage name=\"hello.cbl\" debugInfo=\"yes\" pgmLang=\"6\"/></component></components>");
		// An empty properties file, into which Edit Tags later writes the tags.
		Files.writeString(new File(dir, "info.properties").toPath(), "");
		return data;
	}

	/** The analyzed results of these names under Local (default), once the view's Refresh has read them. */
	private static List<IResultAdapter> listed(String... names) throws Exception {
		// Cleared on each attempt so rows found earlier are not counted twice.
		List<IResultAdapter> rows = new ArrayList<>();
		waitUntil(() -> {
			rows.clear();
			Display.getDefault().syncExec(() -> {
				// Showing the view first lets findView below find it.
				ResultsViewUtilities.showCodeCoverageResultsView();
				// Names form the outer loop, so rows follow the order of the names given; a result
				// counts only once its analyzed result is loaded.
				for (String name : names)
					for (IResultAdapter result : ResultsViewContentProvider.getDefaultLocation().getResults())
						if (result.getName().equals(name) && result.getResult() != null)
							rows.add(result);
				// Refresh is asked for only while some name is missing, and the next attempt reads
				// again.
				if (rows.size() < names.length) {
					IViewPart view = page().findView(RESULTS_VIEW);
					try {
						view.getSite().getService(IHandlerService.class).executeCommand("com.ibm.debug.pdt.codecoverage.ui.view.refreshView", null);
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			});
			return rows.size() == names.length;
		});
		return rows;
	}
}
