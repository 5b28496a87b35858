/*
 * Runs as an Eclipse application that starts a workbench in the debug perspective and, once the
 * workbench is up, runs every check in turn in a system job away from the UI thread. Each check
 * returns a detail string or throws, and check() turns that into one "NAME PASS detail" or "NAME
 * FAIL message" line in a shared list. When the job ends it queues the workbench's close, which
 * makes createAndRunWorkbench return, so start() prints the list and computes the exit code only
 * after all checks have run. The checks share fProject, which source() creates on its first call.
 * configuration() reads fProject, so a source() call must come before it.
 */
package com.ibm.debug.workbench.tests;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.console.TextConsole;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.osgi.framework.Bundle;

import com.ibm.debug.breakpoints.java.earlystart.util.BreakpointActionsUtils;
import com.ibm.debug.breakpoints.java.earlystart.util.JavaBreakpointUtils;
import com.ibm.debug.breakpoints.java.tracepoint.internal.core.ITracepointLaunchConstants;
import com.ibm.debug.breakpoints.java.tracepoint.internal.ui.EnableTracepointsAction;
import com.ibm.debug.breakpoints.stackpattern.IStackPatternLanguageAdapter;
import com.ibm.debug.breakpoints.stackpattern.StackPatternRoot;
import com.ibm.debug.breakpoints.stackpattern.StackPatternUtils;
import com.ibm.debug.breakpoints.stackpattern.internal.parser.StackPatternEntry;
import com.ibm.debug.breakpoints.stackpattern.ui.actions.EnableStackPatternAction;
import com.ibm.debug.xmlui.api.XUIAttribute;

/**
 * Debugs small Java programs under the JDT debugger with the program's Java breakpoint actions: a
 * trace point on a line inside a loop must write its trace message on each pass while the program
 * runs on, and a stack pattern breakpoint must stop only where its caller matches the pattern.
 * The language launches on the application server debugger are checked as well (LaunchChecks).
 * Prints one line per check (TRACEPOINT-IT, STACKPATTERN-IT, ..., then PASS or FAIL) and returns 0
 * when all pass.
 */
public class BreakpointsApplication implements IApplication {

	private static final String COUNTER = "public class Counter {\n" //
			+ "\tpublic static void main(String[] args) {\n" //
			+ "\t\tfor (int i = 0; i < 3; i++) {\n" //
			+ "\t\t\tSystem.out.println(\"count \" + i);\n" // line 4: the trace point
			+ "\t\t}\n" //
			+ "\t\tSystem.out.println(\"done\");\n" //
			+ "\t}\n" //
			+ "}\n";

	/**
	 * main calls first(), second(), first(), so work() runs three times, but only one of those
	 * calls comes from second(). A pattern matching Caller.second() must therefore give exactly
	 * one stop, "work<-second", while the console still shows all three lines.
	 */
	private static final String CALLER = "public class Caller {\n" //
			+ "\tstatic void work(int n) {\n" //
			+ "\t\tSystem.out.println(\"work \" + n);\n" // line 3: the stack pattern breakpoint
			+ "\t}\n" //
			+ "\tstatic void first() { work(1); }\n" //
			+ "\tstatic void second() { work(2); }\n" //
			+ "\tpublic static void main(String[] args) { first(); second(); first(); }\n" //
			+ "}\n";

	/**
	 * Null until source() first runs. After that it is the "debugged" project, used by
	 * configuration() and passed to the WSA and BSF checks, which run after source() has already
	 * been called.
	 */
	private IProject fProject;

	/**
	 * The debugger's UI plug-in, which launching and the consoles use, needs a running workbench:
	 * the checks run in a job once the workbench is up, and then close it.
	 */
	@Override
	public Object start(IApplicationContext context) throws Exception {
		// The display must exist before createAndRunWorkbench uses it. It is disposed in the
		// finally block below.
		Display display = PlatformUI.createDisplay();
		// Filled by the job thread and read here only after the workbench has closed, so no reads
		// overlap the writes.
		List<String> results = new ArrayList<>();
		try {
			// Blocks in the event loop until the workbench closes. Only the job's finally block
			// queues that close, so this call returns only after the job's last check.
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				@Override
				public String getInitialWindowPerspectiveId() {
					return "org.eclipse.debug.ui.DebugPerspective";
				}

				@Override
				public void postStartup() {
					// A system job keeps the checks off the UI thread, so they can block (waiting
					// on launches, joining threads) while the UI thread goes on dispatching. UI
					// work inside a check goes through syncExec or asyncExec.
					Job.createSystem("breakpoint checks", monitor -> {
						try {
							// before any other check uses the debug profiles
							check(results, "PROFILE-EDITOR-CONNECTIONS-IT", () -> DebugProfileChecks.firstEditorListsConnections());
							check(results, "TRACEPOINT-IT", () -> tracepoint());
							check(results, "STACKPATTERN-IT", () -> stackPattern());
							// The detail is the class name of the preferred debug delegate. If any
							// lookup in the chain gives null, the next call throws and check()
							// records a FAIL.
							check(results, "DAEMON-IT", () -> DebugPlugin.getDefault().getLaunchManager()
									.getLaunchConfigurationType("com.ibm.debug.PDTDaemonApplication")
									.getPreferredDelegate(java.util.Set.of(ILaunchManager.DEBUG_MODE)).getDelegate().getClass().getName());
							check(results, "XSL-NO-STYLESHEET-IT", () -> LaunchChecks.xslWithoutStylesheet());
							check(results, "XSL-RUN-IT", () -> LaunchChecks.xslRun());
							// source() writes and builds Plus.java in the shared project before
							// the check receives the file.
							check(results, "JAVAPLUS-IT", () -> LaunchChecks.javaPlus(source("Plus", LaunchChecks.PLUS)));
							check(results, "JAVAPLUS-XSL-IT", () -> JavaPlusXslChecks.javaPlusXsl(source("Transform", JavaPlusXslChecks.TRANSFORM)));
							check(results, "EGL-IT", () -> LaunchChecks.egl());
							check(results, "EGL-AVERAGE-IT", () -> EglAverageChecks.average());
							check(results, "EGL-RCP-DEBUG-IT", () -> EglRcpChecks.debug());
							check(results, "EGL-RCP-RUN-IT", () -> EglRcpChecks.run());
							check(results, "EGL-RCP-RUN-NAME-IT", () -> EglRcpChecks.runKeepsDebugConfiguration());
							check(results, "LAUNCH-TAB-GROUPS-IT", () -> LaunchChecks.launchTabGroups());
							check(results, "WSA-EXTENSION-IT", () -> LaunchChecks.wsaExtension(fProject));
							check(results, "WSA-DEFAULT-JAVA-IT", () -> LaunchChecks.wsaDefaultJavaBreakpoint(source("Shelf", LaunchChecks.SHELF)));
							check(results, "BSF-IT", () -> LaunchChecks.bsfScript(fProject));
							check(results, "ROUTINE-SOURCE-IT", () -> LaunchChecks.routineSource());
							check(results, "ROUTINE-RUN-VALUES-IT", () -> LaunchChecks.routineRunValues());
							check(results, "ROUTINE-SAVED-ARGS-IT", () -> LaunchChecks.routineSavedArguments());
							check(results, "ROUTINE-ARGS-KEPT-IT", () -> LaunchChecks.routineArgumentsKept());
							check(results, "ROUTINE-OPENS-UNCHANGED-IT", () -> LaunchChecks.routineOpensUnchanged());
							check(results, "ROUTINE-PROJECT-URL-IT", () -> SpdMainTabChecks.projectUrl());
							check(results, "ROUTINE-SOURCE-TABS-IT", () -> LaunchChecks.routineSourceTabs());
							check(results, "PLSQL-SOURCE-IT", () -> LaunchChecks.plsqlRoutineSource());
							check(results, "PLSQL-ARGS-IT", () -> LaunchChecks.plsqlArgumentsKept());
							check(results, "PLSQL-RUN-RESULTS-IT", () -> LaunchChecks.plsqlRunResults());
							check(results, "TEAM-SESSION-IT", () -> LaunchChecks.teamSession());
							check(results, "TEAM-TRANSFER-LAUNCH-IT", () -> LaunchChecks.teamTransferLaunch());
							check(results, "TEAM-NAVIGATOR-IT", () -> TeamNavigatorChecks.parkedSessionTaken());
							// Waits sleeps for 60 seconds, so the launched program is still
							// running while the team session check works with it. source() builds
							// the class before configuration() names it as the main type.
							check(results, "JAVA-TEAM-IT", () -> {
								source("Waits", "public class Waits {\n\tpublic static void main(String[] args) throws Exception { Thread.sleep(60000); }\n}\n");
								return LaunchChecks.javaTeamSession(configuration("Waits"));
							});
							check(results, "ORACLE-ROUTINE-IT", () -> LaunchChecks.oracleRoutine());
							check(results, "ORACLE-EXPLORER-IT", () -> LaunchChecks.oracleExplorer());
							check(results, "ORACLE-NOTE-RESULTS-IT", () -> OracleResultChecks.noteAndResult());
							check(results, "ORACLE-OPENS-UNCHANGED-IT", () -> LaunchChecks.oracleOpensUnchanged());
							check(results, "ORACLE-ARGS-KEPT-IT", () -> LaunchChecks.oracleArgumentsKept());
							check(results, "ORACLE-PROJECT-URL-IT", () -> OracleMainTabChecks.projectUrl());
							check(results, "COVERAGE-HISTORY-IT", () -> LaunchChecks.coverageHistory());
							check(results, "MEMORY-IT", () -> MemoryRenderingChecks.memory());
							check(results, "EDITOR-HOVER-IT", () -> DebuggerViewChecks.hover());
							check(results, "MODULES-BEHIND-IT", () -> DebuggerViewChecks.modulesBehind());
							check(results, "MONITORS-REMOVE-ALL-IT", () -> DebuggerViewChecks.removeAllMonitors());
							check(results, "TATT-VIEWER-IT", () -> LaunchChecks.tattViewer());
							check(results, "COVERAGE-VIEWER-IT", () -> LaunchChecks.coverageViewer());
							check(results, "NESTING-CLOSE-IT", () -> EditorChecks.nestingClose());
							check(results, "REMOTE-BUILD-MENU-IT", () -> EditorChecks.remoteBuildMenu());
							check(results, "MAKE-OFFLINE-IT", () -> EditorChecks.makeLibraryOffline());
							check(results, "COMPILE-MENUS-IT", () -> CompileChecks.compileMenus());
							check(results, "SECOND-OFFLINE-IT", () -> IBMiProjectChecks.secondOffline());
							check(results, "PUSH-SELECTED-IT", () -> IBMiRemoteChecks.pushSelected());
							check(results, "PROPERTIES-POPUP-IT", () -> IBMiRemoteChecks.propertiesInPopups());
							check(results, "IFS-IT", () -> IBMiRemoteChecks.integratedFileSystem());
							check(results, "VANISHED-IFS-FILE-IT", () -> IBMiRemoteChecks.vanishedIfsFile());
							check(results, "MEMBER-AFTER-IFS-IT", () -> IBMiRemoteChecks.memberOpensAfterIfsFile());
							check(results, "DESIGNERS-OPEN-WITH-IT", () -> IBMiRemoteChecks.designersOpenWith());
							check(results, "LIBRARY-LIST-KEPT-IT", () -> IBMiRemoteChecks.libraryListKept());
							check(results, "ZOS-CONNECTION-LOADED-IT", () -> IBMiRemoteChecks.savedZosConnectionListed());
							check(results, "TABLE-IMAGES-IT", () -> IBMiRemoteChecks.tableToolBarImages());
							check(results, "REMOTE-BUILD-PREFERENCES-IT", () -> IBMiProjectChecks.remoteBuildPreferences());
							check(results, "PROMPT-COMPILE-IT", () -> IBMiProjectChecks.promptCompile());
							check(results, "PLAIN-COMPILE-IT", () -> IBMiProjectChecks.plainCompile());
							check(results, "MISSING-SOURCE-FILE-COMPILE-IT", () -> IBMiProjectChecks.missingSourceFileCompile());
							check(results, "REMOTE-OBJECTS-MENU-IT", () -> IBMiProjectChecks.remoteObjectsMenu());
							check(results, "COVERAGE-RESULTS-ONCE-IT", () -> CoverageResultChecks.resultsOnce());
							check(results, "SOURCE-LOOKUP-IT", () -> SourceLookupChecks.remoteSystemAndTpfProject());
							check(results, "SQLJ-BREAKPOINT-IT", () -> SqljChecks.toggleAndDisable());
							check(results, "SQLJ-RULER-IT", () -> SqljChecks.rulerItems());
							check(results, "ANIMATED-STEP-LABEL-IT", () -> animatedStepLabel());
							check(results, "JNI-SOURCE-PROJECT-IT", () -> jniSourceProject());
							check(results, "SELECTION-CRITERIA-REPORT-IT", () -> SelectionCriteriaChecks.viewUnderCriterion());
							check(results, "SELECTION-CRITERIA-USERID-IT", () -> SelectionCriteriaChecks.userIdCriterion());
							check(results, "REPORT-WIZARD-USERID-IT", () -> SelectionCriteriaChecks.reportWizardUserId());
							check(results, "PROGRAM-SOURCE-COLOURS-IT", () -> SelectionCriteriaChecks.programSourceColours());
							check(results, "ROLL-UP-NO-SHOWN-IT", () -> SelectionCriteriaChecks.rollUpNoShown());
							check(results, "DEBUG-PROFILES-HIDDEN-IT", () -> DebugProfileChecks.savedBehindMaximizedEditor());
							check(results, "ZOS-EMPTY-PASSWORD-IT", () -> DebugProfileChecks.emptyPasswordAskedAgain());
							check(results, "ZOS-LOGOUT-NOT-DELETE-IT", () -> DebugProfileChecks.logoutKeepsDeleteForgets());
							check(results, "EDIT-TAGS-IT", () -> CoverageJobChecks.editTags());
							check(results, "COMPARE-PDF-IT", () -> CoverageJobChecks.comparePdf());
							check(results, "IMPORT-KEPT-IT", () -> CoverageJobChecks.importKept());
							check(results, "EXPORT-HTML-IT", () -> CoverageJobChecks.exportHtml());
							check(results, "JAVA-IMPORT-IT", () -> CoverageJobChecks.javaImport());
							check(results, "JAVA-RESULTS-IMPORT-IT", () -> CoverageJobChecks.javaResultsImport());
							check(results, "OPEN-SOURCE-IT", () -> CoverageJobChecks.openSourceNotOffered());
							check(results, "IMPORT-EMPTY-IT", () -> CoverageJobChecks.importEmptyLocation());
							check(results, "COVERAGE-ERROR-ONCE-IT", () -> CoverageJobChecks.failedSessionMessageOnce());
							check(results, "HISTORY-REFRESH-IMAGE-IT", () -> CoverageJobChecks.historyRefreshImage());
							check(results, "PREFERENCES-CLOSE-AFTER-HOST-IT", () -> preferencesCloseAfterHostConnection());
						} finally {
							// The job is not on the UI thread, so the close is queued on the
							// display. Being in finally, it runs even if the job body throws
							// outside check().
							display.asyncExec(() -> PlatformUI.getWorkbench().close());
						}
					}).schedule();
				}
			});
		} finally {
			// Runs whether the workbench returns normally or throws.
			display.dispose();
		}
		// One line per check that ran, in call order.
		results.forEach(System.out::println);
		// There are 88 check calls above, so 0 requires every one of them to have added a line
		// containing " PASS ". A job that stops early leaves fewer lines and gives 1. Adding or
		// removing a check means changing this count.
		return Integer.valueOf(results.size() == 88 && results.stream().allMatch(r -> r.contains(" PASS ")) ? 0 : 1);
	}

	/** The Debug view's Animated Step button (085) is labelled with its pace. */
	private static String animatedStepLabel() {
		// A one-element array lets the UI-thread lambda hand the label back. syncExec waits for it
		// to finish, so label[0] is set before it is read.
		String[] label = new String[1];
		Display.getDefault().syncExec(() -> label[0] = com.ibm.debug.internal.pdt.animatedstep.EarlyStartup.getAction().getText());
		// For a pace of 500, the label must contain "500 ms".
		if (!label[0].contains(com.ibm.debug.internal.pdt.animatedstep.AnimatedStepAction.getPace() + " ms"))
			throw new IllegalStateException("the label shows no pace: " + label[0]);
		return label[0];
	}

	/**
	 * Window > Preferences with no common server: Apply and Close, after the Host Connection page was shown, closes the
	 * dialog and keeps the pace changed on the Animated Step page (085).
	 */
	private static String preferencesCloseAfterHostConnection() {
		String[] result = new String[1];
		Display.getDefault().syncExec(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"com.ibm.debug.pdt.animatedstep.preference", null, null);
			// Without blocking, open() returns at once, so the same syncExec block can drive the
			// dialog.
			dialog.setBlockOnOpen(false);
			dialog.open();
			// Enters 1500 into the first text field of the page the dialog opened on, the Animated
			// Step page.
			IBMiProjectChecks.text(((PreferencePage) dialog.getSelectedPage()).getControl()).setText("1500");
			// Selects the Host Connection page, so that page has been shown before Apply and Close
			// is pressed.
			dialog.getTreeViewer().setSelection(new StructuredSelection(dialog.getPreferenceManager().find("com.ibm.pdtools.common.component.ui.hostConnection")));
			// Kept so its error message can be reported if the dialog stays open.
			PreferencePage host = (PreferencePage) dialog.getSelectedPage();
			EditorChecks.press(dialog.getShell(), "Apply and Close");
			// A null shell means Apply and Close disposed the dialog. The stored pace shows
			// whether the change was kept, for example "closed, pace 1500".
			result[0] = (dialog.getShell() == null ? "closed" : "open: " + host.getErrorMessage()) + ", pace "
					+ com.ibm.debug.pdt.internal.animatedstep.preferences.PreferenceInitializer.getPrefStore().getInt("defaultPace");
			// An open dialog would be left in front of the later checks.
			if (dialog.getShell() != null)
				dialog.close();
			// Resets the pace so later checks see the default instead of 1500.
			com.ibm.debug.pdt.internal.animatedstep.preferences.PreferenceInitializer.getPrefStore().setToDefault("defaultPace");
		});
		return result[0];
	}

	/**
	 * The JNI source locator (004) asks for the project of the source in a source lookup job: its
	 * dialog opens on the UI thread, once for two lookups that come together (here it is closed
	 * without a choice, so neither finds source).
	 */
	private static String jniSourceProject() throws Exception {
		Display display = Display.getDefault();
		com.ibm.debug.jni.JNISourceLocator locator = new com.ibm.debug.jni.JNISourceLocator();
		Object[] sources = new Object[2];
		Thread[] lookups = new Thread[2];
		for (int i = 0; i < 2; i++) {
			int n = i;
			// Both lookups run at the same time, each on its own thread, and each stores its
			// result at its own index.
			lookups[i] = new Thread(() -> sources[n] = locator.getSourceElement(null));
			lookups[i].start();
		}
		// Written on the UI thread and read on the job thread after the joins.
		List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
		// An anonymous class rather than a lambda, so run() can reschedule itself through this.
		display.asyncExec(new Runnable() {
			public void run() {
				// the dialogs are closed once both lookups are under way (waiting for the UI thread or each other)
				boolean underWay = true;
				for (Thread lookup : lookups)
					underWay &= lookup.getState() != Thread.State.NEW && lookup.getState() != Thread.State.RUNNABLE;
				List<org.eclipse.swt.widgets.Shell> open = new ArrayList<>();
				for (org.eclipse.swt.widgets.Shell shell : display.getShells())
					if (underWay && shell.getData() instanceof org.eclipse.ui.dialogs.ElementTreeSelectionDialog) {
						asked.add(shell.getText());
						open.add(shell);
					}
				// Closing one shell can dispose another before its turn comes.
				for (org.eclipse.swt.widgets.Shell shell : open)
					if (!shell.isDisposed())
						shell.close();
				// Runs again every 200 ms while either lookup lives, so a dialog that opens later
				// is also closed.
				if (lookups[0].isAlive() || lookups[1].isAlive())
					display.timerExec(200, this);
			}
		});
		// Waits up to 60 seconds for each thread and does not fail on timeout. The count below
		// decides the result.
		for (Thread lookup : lookups)
			lookup.join(60000);
		// Exactly one dialog title must be recorded. No dialog, or one dialog per lookup, fails.
		if (asked.size() != 1)
			throw new IllegalStateException("asked " + asked);
		return "asked " + asked + ", sources " + sources[0] + " and " + sources[1];
	}

	/**
	 * Catches Throwable, so errors as well as exceptions become a FAIL line and the following
	 * checks still run. A null message gives "NAME FAIL null". The stack trace goes to standard
	 * error.
	 */
	private static void check(List<String> results, String name, Callable<String> check) {
		try {
			results.add(name + " PASS " + check.call());
		} catch (Throwable e) {
			e.printStackTrace();
			results.add(name + " FAIL " + e.getMessage());
		}
	}

	private String tracepoint() throws Exception {
		// Also creates and builds the shared project if this is the first source() call.
		IFile file = source("Counter", COUNTER);
		// a line breakpoint becomes a trace point through the program's Enable Tracing action
		IJavaLineBreakpoint breakpoint = JDIDebugModel.createLineBreakpoint(file, "Counter", 4, -1, -1, 0, true, null);
		new EnableTracepointsAction().doEnableTraceAction(breakpoint);
		// Both the trace flag and the trace action must be on the breakpoint.
		if (!JavaBreakpointUtils.getTraceEnabled(breakpoint) || !BreakpointActionsUtils.actionTraceExists(breakpoint))
			throw new IllegalStateException("the breakpoint did not become a trace point");

		// trace messages go to a file as well, as the Tracepoints tab of the launch configuration sets it
		File log = new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), "counter-trace.log");
		// Removes a log from an earlier run, so the hit count covers only this launch.
		log.delete();
		ILaunchConfigurationWorkingCopy config = configuration("Counter");
		config.setAttribute(ITracepointLaunchConstants.ATTR_TRACE_FILE, true);
		config.setAttribute(ITracepointLaunchConstants.ATTR_TRACE_FILENAME, log.getPath());
		// Null stops: any breakpoint suspend fails the check, because a trace point must log
		// without stopping the program.
		ILaunch launch = launchAndWait(config, null);
		// Deleted after the launch, so it cannot affect later launches in the shared project.
		breakpoint.delete();
		IProcess process = launch.getProcesses()[0];
		// Waits until the console shows "done", the program's last output.
		String out = console(process, "done");
		// A missing log gives an empty string and therefore 0 hits.
		String trace = log.exists() ? Files.readString(log.toPath()) : "";
		String expected = "(Counter.java:4)";
		// Pattern.quote stops the brackets and dot from acting as regex syntax. Limit -1 keeps
		// trailing empty pieces, so pieces minus one equals the number of matches. For example,
		// "a(Counter.java:4)b(Counter.java:4)" splits into 3 pieces, giving 2 hits.
		int hits = trace.split(java.util.regex.Pattern.quote(expected), -1).length - 1;
		// Newlines become "|" so the report fits on one result line.
		String report = "exit " + process.getExitValue() + "; console: " + out.trim().replace('\n', '|')
				+ "; trace file: " + trace.trim().replace('\n', '|');
		// the console shows the program's output and each trace message as well
		if (process.getExitValue() != 0 || !out.contains("count 2") || !out.contains("done") || hits != 3
				|| !out.contains(expected))
			throw new IllegalStateException("expected three " + expected + " trace messages; " + report);
		return report;
	}

	private String stackPattern() throws Exception {
		// the Java stack pattern plug-in's listener needs its plug-in started, as the workbench does on start-up
		Bundle plugin = Platform.getBundle("com.ibm.debug.breakpoints.stackpattern.java");
		// Waits up to 300 × 200 ms, about 60 seconds, for the plug-in to become active. It goes on
		// regardless, and the stop count below then shows whether the listener was working.
		for (int i = 0; i < 300 && plugin.getState() != Bundle.ACTIVE; i++)
			Thread.sleep(200);
		IFile file = source("Caller", CALLER);
		IJavaLineBreakpoint breakpoint = JDIDebugModel.createLineBreakpoint(file, "Caller", 3, -1, -1, 0, true, null);
		// the pattern the Stack Pattern property page saves: work() called from Caller.second()
		IStackPatternLanguageAdapter adapter = StackPatternUtils.getLanguageAdapter(breakpoint);
		// One entry naming class Caller and method second, the stack frame the hit's caller must
		// match.
		StackPatternRoot root = new StackPatternRoot();
		StackPatternEntry entry = new StackPatternEntry("Caller.second()", root);
		entry.addAttribute(new XUIAttribute("class_name", "Caller"));
		entry.addAttribute(new XUIAttribute("method_name", "second"));
		root.addStackPatternEntry(entry);
		// The pattern is stored on the breakpoint as the string the adapter generates from the
		// root.
		adapter.setStackPatternAttribute(breakpoint, adapter.generateStackPatternString(root));
		EnableStackPatternAction.doEnableStackPatternAction(breakpoint);

		// A non-null list makes launchAndWait record each stop and resume the thread instead of
		// failing.
		List<String> stops = new ArrayList<>();
		ILaunch launch = launchAndWait(configuration("Caller"), stops);
		breakpoint.delete();
		IProcess process = launch.getProcesses()[0];
		String out = console(process, "work 1\nwork 2\nwork 1");
		String report = "stopped at " + stops + "; exit " + process.getExitValue() + "; console: "
				+ out.trim().replace('\n', '|');
		// A stop in work() called from first() would add "work<-first" and break the equality.
		if (!stops.equals(List.of("work<-second")) || !out.contains("work 1\nwork 2\nwork 1"))
			throw new IllegalStateException("expected one stop, in work() called from second(); " + report);
		return report;
	}

	/** The Java project "debugged" (made on first use) with the given class in its source folder, built. */
	private IFile source(String type, String text) throws Exception {
		// Built once per run. A "debugged" project left from an earlier run is deleted together
		// with its contents, so each run starts empty.
		if (fProject == null) {
			fProject = ResourcesPlugin.getWorkspace().getRoot().getProject("debugged");
			if (fProject.exists())
				fProject.delete(true, true, null);
			fProject.create(null);
			fProject.open(null);
			IProjectDescription description = fProject.getDescription();
			// The Java nature is set before the Java project is configured, so the workspace build
			// below compiles the sources.
			description.setNatureIds(new String[] { JavaCore.NATURE_ID });
			fProject.setDescription(description, null);
			fProject.getFolder("src").create(true, true, null);
			IJavaProject javaProject = JavaCore.create(fProject);
			Map<String, String> options = javaProject.getOptions(false);
			// Compiles the sources at the Java 17 level.
			JavaCore.setComplianceOptions("17", options);
			javaProject.setOptions(options);
			// Sources come from src, the default JRE is on the classpath, and output goes to bin.
			javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(fProject.getFolder("src").getFullPath()),
					JavaRuntime.getDefaultJREContainerEntry() }, fProject.getFolder("bin").getFullPath(), null);
		}
		IFolder src = fProject.getFolder("src");
		IFile file = src.getFile(type + ".java");
		// A second call with the same type name fails here, because the file already exists.
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		// A full workspace build runs before the markers are read, so they reflect the new file.
		ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.FULL_BUILD, null);
		// An error marker on any file of the project fails the call, not only on the new one. A
		// marker without a severity reads as 0 and is ignored.
		for (IMarker problem : fProject.findMarkers(IJavaModelMarker.JAVA_MODEL_PROBLEM_MARKER, true, IResource.DEPTH_INFINITE)) {
			if (problem.getAttribute(IMarker.SEVERITY, 0) == IMarker.SEVERITY_ERROR)
				throw new IllegalStateException(type + ".java does not build: " + problem.getAttribute(IMarker.MESSAGE, ""));
		}
		return file;
	}

	/**
	 * A new unsaved working copy named after the type. It reads fProject, so source() must have
	 * run first.
	 */
	private ILaunchConfigurationWorkingCopy configuration(String mainType) throws Exception {
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION).newInstance(null, mainType);
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, fProject.getName());
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, mainType);
		return config;
	}

	/**
	 * Launches the configuration for debugging and waits for the launch to end. A thread suspended at
	 * a breakpoint is recorded in stops (as "method<-caller") and resumed; without stops, a suspended
	 * thread fails the check. A thread counts as stopped once the debugger fires its breakpoint
	 * suspend event: while the breakpoint listeners still vote on a hit, the thread already shows as
	 * suspended at the breakpoint, and resuming it then would run it on under the debugger's vote.
	 */
	private static ILaunch launchAndWait(ILaunchConfigurationWorkingCopy config, List<String> stops) throws Exception {
		// Hands suspended threads from the debug event dispatch to the waiting loop below.
		BlockingQueue<IThread> suspended = new LinkedBlockingQueue<>();
		IDebugEventSetListener listener = events -> {
			for (DebugEvent event : events) {
				// Only breakpoint suspends of threads count. Step or client suspends are ignored.
				if (event.getKind() == DebugEvent.SUSPEND && event.getDetail() == DebugEvent.BREAKPOINT
						&& event.getSource() instanceof IThread)
					suspended.add((IThread) event.getSource());
			}
		};
		// Added before the launch, so no early suspend is missed. It is removed in finally.
		DebugPlugin.getDefault().addDebugEventListener(listener);
		try {
			// The last argument skips a build before launching, since source() has already built
			// the project.
			ILaunch launch = config.launch(ILaunchManager.DEBUG_MODE, null, false);
			long end = System.currentTimeMillis() + 60_000;
			while (!launch.isTerminated() && System.currentTimeMillis() < end) {
				// The 200 ms poll lets the loop notice the end of the launch and the deadline.
				IThread thread = suspended.poll(200, TimeUnit.MILLISECONDS);
				// Threads of other launches are ignored, as are threads that have already resumed
				// since their event.
				if (thread != null && thread.getLaunch() == launch && thread.isSuspended()) {
					if (stops == null) {
						launch.terminate();
						throw new IllegalStateException("the program stopped at the trace point");
					}
					IStackFrame[] frames = thread.getStackFrames();
					// Top frame and its caller, for example "work<-second".
					stops.add(((IJavaStackFrame) frames[0]).getMethodName() + "<-" + ((IJavaStackFrame) frames[1]).getMethodName());
					thread.resume();
				}
			}
			// The deadline passed with the program still running.
			if (!launch.isTerminated()) {
				launch.terminate();
				throw new IllegalStateException("the program did not end");
			}
			Thread.sleep(1000); // the console takes in the last output
			return launch;
		} finally {
			DebugPlugin.getDefault().removeDebugEventListener(listener);
		}
	}

	/** The process's console text, once it shows the given text (the console fills it asynchronously). */
	private static String console(IProcess process, String last) throws InterruptedException {
		// Display.getCurrent() is null off the UI thread, as in the job, so there the loop only
		// sleeps. On the UI thread it also dispatches pending events so the console can fill.
		org.eclipse.jface.text.IDocument document = ((TextConsole) DebugUITools.getConsole(process)).getDocument();
		Display display = Display.getCurrent();
		// Up to 100 tries of 100 ms, about 10 seconds. The text is returned even if it never
		// appears, and the callers check its contents.
		for (int i = 0; i < 100 && !document.get().contains(last); i++) {
			while (display != null && display.readAndDispatch()) {
			}
			Thread.sleep(100);
		}
		return document.get();
	}

	/**
	 * Nothing to stop. The job's finally block closes the workbench.
	 */
	@Override
	public void stop() {
	}
}
