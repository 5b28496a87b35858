/*
 * Runs a test application once in a separate JVM through the assembled launcher, captures all of
 * its console output, and checks that output from many small tests. The application prints one
 * line per check, of the form NAME-IT PASS or NAME-IT FAIL followed by details. runTheApplication
 * fills the two static fields before any test runs. Each test then looks in that shared text for
 * its own PASS line, with the exact details the application reports. The tests only read the
 * shared fields, so the order in which JUnit runs them has no effect on the result.
 */
package com.ibm.debug.workbench;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the test bundle's application (src/test/breakpoints-bundle) in the assembled runtime, started
 * from target/it-configuration (the assembly's configuration plus that bundle): it debugs small Java
 * programs under the JDT debugger with a trace point and with a stack pattern breakpoint, and runs the
 * language launches on the application server debugger (Java-plus, EGL Program, the daemon's extension
 * launch, an XSL launch without a stylesheet), the routine debuggers (the explorer's Debug action, a PL/SQL launch), a
 * team session, a coverage session of the stand-in engine and memory monitors of another, Merge and Analyze into the
 * test analysis viewer, closes an ILE RPG editor that shows the nesting of a block, opens the pop-up menu of an
 * IBM i project and makes a library available offline.
 */
public class JavaBreakpointsIT {

	/**
	 * Holds the matching PASS/FAIL lines first, then the full console output after them. Every
	 * assertion passes it as the failure message, so a failing test shows the summary before the
	 * log.
	 */
	private static String out;
	/**
	 * Exit code of the child JVM. It is set only after waitFor has confirmed the child ended, and
	 * only applicationEndsWithExitCodeZero checks it.
	 */
	private static int exit;

	/**
	 * Runs once for the whole class. If it throws, every test fails. If the assumption below
	 * fails, every test is skipped.
	 */
	@BeforeClass
	public static void runTheApplication() throws Exception {
		// Uses an assumption rather than an assertion, so a run without a display skips the class
		// instead of failing it.
		assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
		// Binding port 0 makes the OS choose a free port. The port is read and the socket closed,
		// so the team repository URI given to the child names a local port that was unused when it
		// was picked.
		ServerSocket free = new ServerSocket(0);
		int teamServer = free.getLocalPort();
		free.close();
		// The child runs with the test's own java executable and target/it-configuration, in its
		// own workspace. -consoleLog sends log entries to standard output. Merging stderr into
		// stdout leaves a single stream to read, so the child cannot stall on a full stderr pipe
		// that nobody drains.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dcom.ibm.team.repository.uri=https://localhost:" + teamServer + "/team/", "-jar",
				new File("target/eclipse/launcher.jar").getPath(), "-configuration",
				"file:" + new File("target/it-configuration").getAbsolutePath() + "/", "-noSplash", "-consoleLog",
				"-data", new File("target/it-breakpoints-workspace").getAbsolutePath(),
				"-application", "com.ibm.debug.workbench.tests.breakpoints").redirectErrorStream(true).start();
		// readAllBytes returns only when the child closes its output, normally when it exits. The
		// 600-second limit on the next lines therefore starts only after this read returns.
		out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// each check's line first, so that a failure's (shortened) message shows them
		out = String.join("\n", out.lines().filter(l -> l.matches("[A-Z0-9-]+-IT (PASS|FAIL) .*")).toList()) + "\n" + out;
		// waitFor returns false if the child is still alive after 600 seconds, and the assertion
		// then fails with the collected output. In that case exitValue is never reached.
		assertTrue(out, p.waitFor(600, TimeUnit.SECONDS));
		// exitValue would throw IllegalThreadStateException on a running process. Reaching this
		// line means waitFor returned true, so the process has ended.
		exit = p.exitValue();
		// Printed even when every check passes, so the build log keeps the application's full
		// output.
		System.out.println(out);
	}

	@Test
	public void tracePointWritesItsMessageOnEachPassWhileTheProgramRunsOn() {
		// contains matches anywhere in the captured text. Any line that starts with this prefix
		// passes, whatever follows it, and so does the same text inside the full log.
		assertTrue(out, out.contains("TRACEPOINT-IT PASS"));
	}

	@Test
	public void stackPatternBreakpointStopsOnlyUnderTheMatchingCaller() {
		assertTrue(out, out.contains("STACKPATTERN-IT PASS"));
	}

	@Test
	public void incomingEngineConnectionsLaunchWithTheDebugUIsDaemonDelegate() {
		// The details after PASS are the fully qualified class name of the delegate the
		// application reports, and they must match character for character.
		assertTrue(out, out.contains("DAEMON-IT PASS com.ibm.debug.pdt.internal.ui.launchconfig.DaemonLaunchConfigurationDelegate"));
	}

	@Test
	public void javaPlusLaunchStopsAtABreakpointInTheApplicationServerTarget() {
		// The expected details include the target's label text and the number in parentheses
		// exactly as the application prints them. A different label or number fails the test.
		assertTrue(out, out.contains("JAVAPLUS-IT PASS WSAJavaDebugTarget: main (3)"));
	}

	@Test
	public void javaPlusLaunchStopsAtTheBreakpointOfTheStylesheetItsProgramTransformsWith() {
		assertTrue(out, out.contains("JAVAPLUS-XSL-IT PASS XSL stack frame (4)"));
	}

	@Test
	public void eglProgramLaunchStopsAtItsBreakpointOnTheInterpreterAndSteps() {
		assertTrue(out, out.contains("EGL-IT PASS Hello.main() line 6 (6) -> Hello.main() line 7 (7)"));
	}

	@Test
	public void eglProgramDebuggedFromItsShortcutComputesAnAverage() {
		assertTrue(out, out.contains("EGL-AVERAGE-IT PASS Average: 8"));
	}

	@Test
	public void eglRichClientProgramDebuggedFromItsActionStopsAtItsBreakpoint() {
		assertTrue(out, out.contains("EGL-RCP-DEBUG-IT PASS EGL Rich Client Program: Hello.main() line 6 (6)"));
	}

	@Test
	public void eglRichClientProgramRunFromItsShortcutPrintsItsResult() {
		assertTrue(out, out.contains("EGL-RCP-RUN-IT PASS Eclipse Application: Total: 6"));
	}

	@Test
	public void eglRichClientRunKeepsTheDebugConfigurationOfTheSameName() {
		assertTrue(out, out.contains("EGL-RCP-RUN-NAME-IT PASS Eclipse Application: Solo ran, Solo kept"));
	}

	@Test
	public void eachTypeOfTheLaunchConfigurationDialogsHasItsTabs() {
		assertTrue(out, out.contains("LAUNCH-TAB-GROUPS-IT PASS"));
	}

	@Test
	public void serverDebugExtensionRegistersThroughTheDaemonAndItsXslFrameStops() {
		assertTrue(out, out.contains("WSA-EXTENSION-IT PASS XSL stack frame (9)"));
	}

	@Test
	public void serverWhoseExtensionIsRefusedWithDefaultPreferencesStopsAtItsJavaBreakpoint() {
		assertTrue(out, out.contains("WSA-DEFAULT-JAVA-IT PASS label (3)"));
	}

	@Test
	public void bsfScriptStepsFromItsEntryStopInTheAttachedServersThread() {
		assertTrue(out, out.contains("BSF-IT PASS page.js line 2 -> page.js line 3"));
	}

	@Test
	public void xslLaunchWithoutAStylesheetEndsWithTheTransformationLaunchersMessage() {
		assertTrue(out, out.contains("XSL-NO-STYLESHEET-IT PASS Usage: InvokeTransformation -XSL stylesheet -IN input [-OUT output]"));
	}

	@Test
	public void xslLaunchInRunModeWritesTheTransformationsOutput() {
		// The expected XML is compared literally, including the absent spaces inside the XML
		// declaration. Reported text with spaces there would not match.
		assertTrue(out, out.contains("XSL-RUN-IT PASS <?xmlversion=\"1.0\"encoding=\"UTF-8\"?><list><item>One</item><item>Two</item></list>"));
	}

	@Test
	public void oracleLaunchStopsStepsShowsAndSetsAVariableAndStopsAtItsBreakpoint() {
		// One line carries the whole sequence: the first stop, the value after a step, the value
		// at the breakpoint, and the end. A mismatch in any part fails the test.
		assertTrue(out, out.contains("ORACLE-ROUTINE-IT PASS stop 3, step 5 V = 5, breakpoint 7 V = 121, ended"));
	}

	@Test
	public void oracleRoutineDebuggedFromTheExplorerStopsInItsTextAtEachLine() {
		assertTrue(out, out.contains("ORACLE-EXPLORER-IT PASS PLORA.spsql line 3: V NUMBER := 5;, PLORA.spsql line 5: V := V * 3;"));
	}

	@Test
	public void oracleTextVariableSetWithAQuoteHoldsInTheRoutineAndTheRunIsListedInTheSqlResultsView() {
		// The string contains two spaces after Succeeded and before the parenthesised name. Both
		// are part of the literal match.
		assertTrue(out, out.contains("ORACLE-NOTE-RESULTS-IT PASS NOTE = it's done!, SQL Results: [Succeeded  Debug DEVUSER.PLNOTE  (ORCL)]"));
	}

	@Test
	public void savedOracleStoredProcedureConfigurationOpensUnchanged() {
		// arguments [, ] is a two-element list whose entries are both empty. Compare
		// ROUTINE-OPENS-UNCHANGED-IT, where the first entry is 12.
		assertTrue(out, out.contains("ORACLE-OPENS-UNCHANGED-IT PASS unchanged, arguments [, ]"));
	}

	@Test
	public void oracleStoredProcedureArgumentsSetWithEditAreShownAgainAndRunWith() {
		assertTrue(out, out.contains("ORACLE-ARGS-KEPT-IT PASS arguments 12,<OUT>, SQL Results: [P_IN 12, P_OUT 24]"));
	}

	@Test
	public void oracleStoredProcedureURLIsTheConnectionsOnTheMainTabAndTarget() {
		// The same URL must appear twice, once as the main tab's Database URL and once as the
		// target, so a mismatch in either place fails.
		assertTrue(out, out.contains("ORACLE-PROJECT-URL-IT PASS Database URL jdbc:db2://localhost:50000/ORCL, target jdbc:db2://localhost:50000/ORCL"));
	}

	@Test
	public void routineDebuggedWithoutAProjectShowsItsTextFromTheDatabase() {
		assertTrue(out, out.contains("ROUTINE-SOURCE-IT PASS spsql line 4: DECLARE X INTEGER DEFAULT 10;"));
	}

	@Test
	public void plsqlLaunchOfAProjectRoutineStopsInTheEditorOnTheRoutinesText() {
		assertTrue(out, out.contains("PLSQL-SOURCE-IT PASS DebugSQLXEditor line 3: V NUMBER := 5;"));
	}

	@Test
	public void plsqlStoredProcedureRunsWithTheArgumentsSetWithEdit() {
		assertTrue(out, out.contains("PLSQL-ARGS-IT PASS arguments 12,<OUT>, line 6: P_IN = 12 P_OUT = 24"));
	}

	@Test
	public void plsqlStoredProcedureRunIsListedInSqlResultsWithItsOutValue() {
		assertTrue(out, out.contains("PLSQL-RUN-RESULTS-IT PASS SQL Results: [P_IN 7, P_OUT 21]"));
	}

	@Test
	public void standInEngineStartedWithATeamUserMakesATeamSessionThatIsRegisteredAndParked() {
		// Four facts on one line: session flag, registration id, parked list and target
		// termination. All must match in this order.
		assertTrue(out, out.contains("TEAM-SESSION-IT PASS team session true for alice@, registered as com.ibm.debug.pdt, parked [com.ibm.debug.team.park], target terminated true"));
	}

	@Test
	public void teamTransferLaunchGivesItsPlaceholderProcessTheLaunch() {
		assertTrue(out, out.contains("TEAM-TRANSFER-LAUNCH-IT PASS 1 process of its launch true, launch removed true"));
	}

	@Test
	public void parkedTeamSessionIsFoundInTheTeamNavigatorAndTakenAtItsLine() {
		assertTrue(out, out.contains("TEAM-NAVIGATOR-IT PASS sender terminated true, found by the parked sessions search, taken at line 2 (parked at line 2)"));
	}

	@Test
	public void db2ProcedureRunsWithTheValueTypedInItsRunDialogAndListsItsParameters() {
		assertTrue(out, out.contains("ROUTINE-RUN-VALUES-IT PASS SQL Results: [P_IN 6, P_OUT 12]"));
	}

	@Test
	public void storedProcedureConfigurationRunsWithItsSavedArguments() {
		assertTrue(out, out.contains("ROUTINE-SAVED-ARGS-IT PASS SQL Results: [P_IN 25, P_OUT 50]"));
	}

	@Test
	public void storedProcedureArgumentsSetWithEditAreKeptAfterAnotherTab() {
		assertTrue(out, out.contains("ROUTINE-ARGS-KEPT-IT PASS arguments 12,<OUT>, SQL Results: [P_IN 12, P_OUT 24]"));
	}

	@Test
	public void savedStoredProcedureConfigurationOpensUnchanged() {
		assertTrue(out, out.contains("ROUTINE-OPENS-UNCHANGED-IT PASS unchanged, arguments [12, ]"));
	}

	@Test
	public void storedProcedureMainTabShowsTheURLOfTheChosenProjectsConnection() {
		assertTrue(out, out.contains("ROUTINE-PROJECT-URL-IT PASS Database URL jdbc:db2://localhost:50000/SAMPLE"));
	}

	@Test
	public void routineTypesSourceTabsShowTheirSourceLookup() {
		// The concatenation yields a single expected string: two routine types, each followed by
		// its source lookup director class, separated by a comma and a space.
		assertTrue(out, out.contains("ROUTINE-SOURCE-TABS-IT PASS Stored Procedure com.ibm.debug.spd.internal.sourcelocator.SPDSourceLookupDirector, "
				+ "PL/SQL Stored Procedure com.ibm.debug.spd.plsql.internal.sourcelocator.SPDSourceLookupDirector"));
	}

	@Test
	public void sqljRulerItemsStandOnSqljFilesOnly() {
		// A file type with no ruler items is printed as an empty list []. The SQLJ file lists
		// exactly these two actions, in this order.
		assertTrue(out, out.contains("SQLJ-RULER-IT PASS notes.txt [], Orders.sqlj [Enable/Disable SQLJ Breakpoint, Toggle SQLJ Breakpoint]"));
	}

	@Test
	public void sqljRulerActionsSetAndDisableABreakpointOnASqljFile() {
		assertTrue(out, out.contains("SQLJ-BREAKPOINT-IT PASS Orders line 3, offered true, enabled false"));
	}

	@Test
	public void javaApplicationDebuggedWithTeamDebugIsRegisteredAndNoJavaLaunchAsksForALauncher() {
		assertTrue(out, out.contains("JAVA-TEAM-IT PASS started by me true, remote delegate com.ibm.debug.team.client.ui.remoteJavaTeamDelegate"));
	}

	@Test
	public void coverageSessionOfTheStandInEngineEndsInTheLaunchHistory() {
		assertTrue(out, out.contains("COVERAGE-HISTORY-IT PASS launch history HIST"));
	}

	@Test
	public void memoryMonitorsOfTheStandInEngineAndTheEbcdicRendering() {
		assertTrue(out, out.contains("MEMORY-IT PASS Storage at 7f000000 is not available, byte order known, Traditional (EBCDIC) text mode 100"));
	}

	@Test
	public void hoverOverALocalShowsItsValue() {
		assertTrue(out, out.contains("EDITOR-HOVER-IT PASS count = 1234"));
	}

	@Test
	public void findSourceFileActsWithTheModulesViewBehindAnother() {
		assertTrue(out, out.contains("MODULES-BEHIND-IT PASS file filter enabled"));
	}

	@Test
	public void removeAllEmptiesTheMonitorsViewAtOnce() {
		assertTrue(out, out.contains("MONITORS-REMOVE-ALL-IT PASS 1 monitor(s), 0 left"));
	}

	@Test
	public void mergeAndAnalyzeOfTwoResultsOpensTheTestAnalysisViewer() {
		assertTrue(out, out.contains("TATT-VIEWER-IT PASS com.ibm.debug.pdt.tatt.ui.mergeViewer: 2 tests, 1 file, outline TattOutlinePage"));
	}

	@Test
	public void finishedCoverageSessionOpensItsResultInTheTestAnalysisViewer() {
		assertTrue(out, out.contains("COVERAGE-VIEWER-IT PASS com.ibm.debug.pdt.tatt.ui.mergeViewer: 1 test, 1 file, outline TattOutlinePage"));
	}

	@Test
	public void rpgEditorWithNestingShownClosesWithoutFailing() {
		assertTrue(out, out.contains("NESTING-CLOSE-IT PASS nesting margin 49"));
	}

	@Test
	public void ibmiProjectMenuShowsTheRemoteBuildActionsUnderTheirLabel() {
		// The trailing space after the colon is part of the expected text.
		assertTrue(out, out.contains("REMOTE-BUILD-MENU-IT PASS Remote Actions: "));
	}

	@Test
	public void makeAvailableOfflineOnALibraryCopiesItsMembersIntoItsProject() {
		assertTrue(out, out.contains("MAKE-OFFLINE-IT PASS /offsys_OFFLIB/QRPGLESRC/HELLO.RPGLE"));
	}

	@Test
	public void membersCompileFromTheRemoteSystemsAndProjectMenusWithTheirErrorsInTheErrorList() {
		assertTrue(out, out.contains("COMPILE-MENUS-IT PASS Error List RPG0001 line 2, project navigator CRTBNDRPG"));
	}

	@Test
	public void secondMakeAvailableOfflineReplacesTheMemberAndTheProjectShowsEachLevelOnceInTheSystemsEditor() {
		assertTrue(out, out.contains("SECOND-OFFLINE-IT PASS member RETURN, project children QRPGLESRC editor com.ibm.etools.systems.editor"));
	}

	@Test
	public void pushSelectedOfANewSourceFilePushesItsMembers() {
		assertTrue(out, out.contains("PUSH-SELECTED-IT PASS host OFFLIB/QCLSRC FIRST SECOND"));
	}

	@Test
	public void navigatorAndRemoteSystemsPopupsOfferPropertiesWhereAPageApplies() {
		// These two contains checks are independent. The second text is not required to follow the
		// first, or even to be on the same line.
		assertTrue(out, out.contains("PROPERTIES-POPUP-IT PASS navigator Properties"));
		// This text starts with a comma, so it can only match where it follows other text.
		assertTrue(out, out.contains(", Remote Systems Properties on Objects, none on QRPGLESRC"));
	}

	@Test
	public void integratedFileSystemOfAnIBMiConnectionListsAHostFolder() {
		// matches tests the whole output, so the pattern needs leading and trailing .*. The (?s)
		// flag lets . cross line breaks. \d+ accepts any number after ifs, and the inner .*
		// accepts any host path before that folder.
		assertTrue(out, out.matches("(?s).*IFS-IT PASS ifssys/Integrated File System/Root/.*/ifs\\d+/readme\\.txt.*"));
	}

	@Test
	public void eachDesignerIsOfferedOnItsMemberTypeOnly() {
		assertTrue(out, out.contains("DESIGNERS-OPEN-WITH-IT PASS INVOICE: Browse With Report Designer Open With Report Designer; MENU: Open With Screen Designer; CALC:;"));
	}

	@Test
	public void integratedFileSystemFileOpensInAnEditorWhoseSaveReachesTheHost() {
		// The expected text carries no check name, so any line containing it passes. The leading
		// comma means it must follow other text.
		assertTrue(out, out.contains(", opened readme.txt, host file saved, hello"));
	}

	@Test
	public void initialLibraryListIsKeptWithTheConnectionAndCompilesFindTheirSourceThroughIt() {
		assertTrue(out, out.contains("LIBRARY-LIST-KEPT-IT PASS kept SRCLIB *LAST, made HELLO and GREET from the current library CURLIB, started with START"));
	}

	@Test
	public void vanishedIntegratedFileSystemFileTellsWhyItDoesNotOpen() {
		// The brackets and dots are escaped to match literally. As in IFS-IT, \d+ lets the folder
		// number vary, and the exception's text must be followed by at least something in the
		// output.
		assertTrue(out, out.matches("(?s).*VANISHED-IFS-FILE-IT PASS shown \\[Open: Cannot download .*/ifsgone\\d+/gone\\.txt: java\\.nio\\.file\\.NoSuchFileException.*"));
	}

	@Test
	public void memberOpensInItsEditorAfterAnIntegratedFileSystemFileWasOpened() {
		assertTrue(out, out.contains("MEMBER-AFTER-IFS-IT PASS opened ORDCHK.RPGLE"));
	}

	@Test
	public void savedZosConnectionIsLoadedBeforeTheDebugProfilesListTheirConnections() {
		assertTrue(out, out.contains("ZOS-CONNECTION-LOADED-IT PASS listed zsaved"));
	}

	@Test
	public void tableViewsToolBarsShowNoMissingImage() {
		// The count 9 is part of the literal. A change in the number of images counted by the
		// application fails this test even if none is missing.
		assertTrue(out, out.contains("TABLE-IMAGES-IT PASS 9 images, none missing"));
	}

	@Test
	public void remoteBuildPreferencePageOpensValidAndNamesItsVendor() {
		assertTrue(out, out.contains("REMOTE-BUILD-PREFERENCES-IT PASS valid, IBM i Projects 1.0.0 by IBM"));
	}

	@Test
	public void promptCompileShowsTheCommandAndCompilesNothingWhenCancelledAndTheCommandAsChanged() {
		// One line checks both outcomes: the full prompted command, and the program name after it
		// was changed.
		assertTrue(out, out.contains("PROMPT-COMPILE-IT PASS CRTBNDRPG PGM(OFFLIB/HELLO) SRCFILE(OFFLIB/QRPGLESRC) SRCMBR(HELLO) REPLACE(*YES), changed to OFFLIB/CHANGED"));
	}

	@Test
	public void plainCompileSubmenuOfTheNavigatorCompilesWithoutAPrompt() {
		assertTrue(out, out.contains("PLAIN-COMPILE-IT PASS OFFLIB/HELLO"));
	}

	@Test
	public void compileOfAMissingSourceFileShowsTheSystemsMessage() {
		// The whole dialog text is matched literally, including the message ids, the full command
		// and the closing bracket of the shown list.
		assertTrue(out, out.contains("MISSING-SOURCE-FILE-COMPILE-IT PASS shown [IPB3901E: The command failed. The command CRTBNDRPG PGM(OFFLIB/HELLO) SRCFILE(*LIBL/QNOSRC) SRCMBR(HELLO) REPLACE(*YES) failed: CPF9812 *LIBL/QNOSRC(HELLO) not found.]"));
	}

	@Test
	public void projectPopUpWithRemoteObjectsShownLogsNoError() {
		assertTrue(out, out.contains("REMOTE-OBJECTS-MENU-IT PASS nothing logged"));
	}

	@Test
	public void finishedSessionsAreListedOnceAndCompareAndJaCoCoImportOpensOneWizard() {
		// Checks counts (2 results, 2 launches, 1 wizard) and the viewer id together, so a
		// duplicated entry or a second wizard changes the text and fails.
		assertTrue(out, out.contains("COVERAGE-RESULTS-ONCE-IT PASS 2 results and 2 launches, compared in com.ibm.debug.pdt.codecoverage.ui.report.viewer, 1 JaCoCo import wizard"));
	}

	@Test
	public void animatedStepIsLabelledWithItsPace() {
		assertTrue(out, out.contains("ANIMATED-STEP-LABEL-IT PASS Animated Step Into (pace: 2000 ms)"));
	}

	@Test
	public void jniSourceLookupAsksForItsProjectOnTheUIThreadOnceForLookupsThatComeTogether() {
		// sources null and null is the literal the application prints for its two lookups. Here
		// null is expected text, not a failure.
		assertTrue(out, out.contains("JNI-SOURCE-PROJECT-IT PASS asked [Select the projects that hold the source], sources null and null"));
	}

	@Test
	public void viewOnADataSetUnderASavedSelectionCriterionReportsWhatMeetsIt() {
		assertTrue(out, out.contains("SELECTION-CRITERIA-REPORT-IT PASS report of COB01A only, output view shown true"));
	}

	@Test
	public void aCriterionMadeFromThePopUpsCreateKeepsItsUserIdWhenEditedUnderItsOwnName() {
		// The expected text ends with a space after USER8, so USER8 must be followed by at least a
		// space in the output.
		assertTrue(out, out.contains("SELECTION-CRITERIA-USERID-IT PASS saved edited USER8 "));
	}

	@Test
	public void generateReportWithAUserIdReportsOnlyThatUsersRuns() {
		assertTrue(out, out.contains("REPORT-WIZARD-USERID-IT PASS report of USER8's run only"));
	}

	@Test
	public void viewOnAProgramOfAReportShowsItsLinesRunInGreenAndTheOthersInRed() {
		assertTrue(out, out.contains("PROGRAM-SOURCE-COLOURS-IT PASS lines 1 to 3: green red green"));
	}

	@Test
	public void theCriterionEditorShowsEachRollUpsNoButton() {
		assertTrue(out, out.contains("ROLL-UP-NO-SHOWN-IT PASS 4 No buttons shown"));
	}

	@Test
	public void aDebugProfileSavedBehindAMaximizedEditorIsListedWhenTheViewShows() {
		assertTrue(out, out.contains("DEBUG-PROFILES-HIDDEN-IT PASS listed when the view shows again"));
	}

	@Test
	public void aProfileEditorOpenedFirstListsTheZosConnections() {
		assertTrue(out, out.contains("PROFILE-EDITOR-CONNECTIONS-IT PASS [ZKEPT0, ZKEPT1]"));
	}

	@Test
	public void aZosSignOnWithAnEmptyPasswordIsRefusedAndTheNextConnectAsksAgain() {
		// Both halves sit on one line separated by a semicolon: the refused first sign-on, with
		// its false result, and the later successful connect.
		assertTrue(out, out.contains("ZOS-EMPTY-PASSWORD-IT PASS empty password: Sign-on to localhost refused: no password was given false; asked again: connected true"));
	}

	@Test
	public void onlyDeletingAZosConnectionNotLoggingOutMakesTheProfileSupportForgetIt() {
		assertTrue(out, out.contains("ZOS-LOGOUT-NOT-DELETE-IT PASS logout kept true; delete forgot true"));
	}

	@Test
	public void editTagsOnATestWritesTheTagsAndLogsNothing() {
		assertTrue(out, out.contains("EDIT-TAGS-IT PASS tags smoke written, nothing logged"));
	}

	@Test
	public void comparisonAsPdfIsOnePdfWithBothResultsFigures() {
		assertTrue(out, out.contains("COMPARE-PDF-IT PASS cmp"));
	}

	@Test
	public void importedResultIsStillListedAfterARefresh() {
		assertTrue(out, out.contains("IMPORT-KEPT-IT PASS imported1 listed after Refresh"));
	}

	@Test
	public void htmlExportOfOneResultHoldsOnlyItsReport() {
		assertTrue(out, out.contains("EXPORT-HTML-IT PASS Code coverage report (HTML) wrote exporta/html/index.html"));
	}

	@Test
	public void importedJavaResultShowsItsFigure() {
		assertTrue(out, out.contains("JAVA-IMPORT-IT PASS jimport at 50%"));
	}

	@Test
	public void javaResultsImportKeepsItsFigureAtAStart() {
		assertTrue(out, out.contains("JAVA-RESULTS-IMPORT-IT PASS jresults at 50% after a start"));
	}

	@Test
	public void openSourceIsNotOfferedOnResults() {
		assertTrue(out, out.contains("OPEN-SOURCE-IT PASS Rename offered, Open Source not"));
	}

	@Test
	public void emptyImportLocationCannotFinish() {
		assertTrue(out, out.contains("IMPORT-EMPTY-IT PASS empty location refused twice, with its message"));
	}

	@Test
	public void failedCoverageSessionShowsItsMessageOnce() {
		assertTrue(out, out.contains("COVERAGE-ERROR-ONCE-IT PASS 1 dialog"));
	}

	@Test
	public void launchHistoryRefreshHasItsImage() {
		assertTrue(out, out.contains("HISTORY-REFRESH-IMAGE-IT PASS Refresh has its image"));
	}

	@Test
	public void preferencesApplyAndCloseAfterTheHostConnectionPageClosesAndKeepsAnotherPagesValue() {
		assertTrue(out, out.contains("PREFERENCES-CLOSE-AFTER-HOST-IT PASS closed, pace 1500"));
	}

	@Test
	public void applicationEndsWithExitCodeZero() {
		// Uses out as the message, so a non-zero exit shows the failed check lines at the top.
		assertTrue(out, exit == 0);
	}

	/**
	 * Expects three source lookups in one line: two found with their values, and one missing file
	 * reported with a count of 0.
	 */
	@Test
	public void engineLaunchFindsItsSourceInAConnectionFolderAndATpfProjectOfItsLookupPath() {
		assertTrue(out, out.contains("SOURCE-LOOKUP-IT PASS remote.txt: A = 1, tpf.txt: B = 2, missing.txt 0"));
	}

}
