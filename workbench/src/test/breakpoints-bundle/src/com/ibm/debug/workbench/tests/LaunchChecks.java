package com.ibm.debug.workbench.tests;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import com.ibm.debug.spd.common.SPDLineBreakpoint;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaFactory;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationPresentationManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.sourcelookup.ISourceLookupResult;
import com.ibm.debug.spd.oracle.internal.actions.OracleRoutineDebugAction;
import com.ibm.debug.spd.oracle.internal.launch.SPDLaunchMainTab;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;
import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.ui.dse.DataSourceExplorerContentProvider;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchGroup;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.TextConsole;

import com.ibm.db.models.db2.DB2Trigger;
import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.internal.ui.DebugDaemonPlugin;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.egl.common.core.EGLLineBreakpoint;
import com.ibm.debug.egl.interpretive.internal.launch.EGLLaunchUtils;
import com.ibm.debug.spd.internal.actions.RoutineDebugAction;
import com.ibm.debug.spd.internal.core.StoredProcedureDebugger;
import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.debug.wsa.internal.core.IWSAJspStackFrame;
import com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget;
import com.ibm.debug.wsa.internal.core.WSASourceLocator;
import com.ibm.debug.wsa.internal.core.WSAStackFrame;
import com.ibm.debug.wsa.internal.launcher.IWSALaunchConfigurationConstants;
import com.ibm.debug.xsl.internal.breakpoints.XSLLineBreakpoint;
import com.ibm.debug.xsl.internal.core.XSLStackFrame;
import com.ibm.debug.xsl.internal.core.XSLUtils;

/**
 * The language launches that run on the application server debugger: the Java-plus launch, the
 * EGL Program launch on the EGL interpreter stand-in, the extension launch that the debug daemon
 * starts for the server's debug extension stand-in, and the XSL launch without a stylesheet. Each
 * check launches, waits for the first stop (or the launch's error), checks it and terminates.
 */
class LaunchChecks {

	static final String PLUS = "public class Plus {\n" //
			+ "\tpublic static void main(String[] args) {\n" //
			+ "\t\tint sum = 3 + 4;\n" // line 3: the breakpoint
			+ "\t\tSystem.out.println(sum);\n" //
			+ "\t}\n" //
			+ "}\n";

	static final String SHELF = "public class Shelf {\n" //
			+ "\tpublic static String label(String name) {\n" //
			+ "\t\treturn \"Book \" + name;\n" // line 3: the breakpoint
			+ "\t}\n" //
			+ "}\n";

	private static final String HELLO = "package demo;\n\nprogram Hello type BasicProgram\n\tfunction main()\n" //
			+ "\t\tcount int = 2;\n" //
			+ "\t\ttotal int = count * 3;\n" // line 6: the breakpoint
			+ "\t\tSysLib.writeStdout(\"Total: \" + total);\n" //
			+ "\tend\nend\n";

	private static final String XSL = "<?xml version=\"1.0\"?>\n<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n" //
			+ "  <xsl:template match=\"/\">\n    <list>\n      <xsl:apply-templates select=\"books/book\"/>\n    </list>\n  </xsl:template>\n" //
			+ "  <xsl:template match=\"book\">\n" //
			+ "    <item><xsl:value-of select=\"@name\"/></item>\n" // line 9: the breakpoint
			+ "  </xsl:template>\n</xsl:stylesheet>\n";

	private static final String COUNTER = "CREATE PROCEDURE DEVUSER.COUNTER ()\nLANGUAGE SQL\nBEGIN\n" //
			+ "  DECLARE X INTEGER DEFAULT 10;\n" // line 4: the first stop
			+ "  SET X = X + 1;\nEND\n";

	private static final String PLTWO = "CREATE OR REPLACE PROCEDURE DEVUSER.PLTWO\nIS\n  V NUMBER := 5;\nBEGIN\n" //
			+ "  V := V * 3;\n  V := V + 1;\nEND;\n";

	private static final String PLORA = "CREATE OR REPLACE PROCEDURE DEVUSER.PLORA\nIS\n  V NUMBER := 5;\nBEGIN\n" //
			+ "  V := V * 3;\n  V := V + 1;\n  V := V * 2;\nEND;\n";

	private static final String XML = "<?xml version=\"1.0\"?>\n<books>\n  <book name=\"One\"/>\n  <book name=\"Two\"/>\n</books>\n";

	/** Threads as the debugger reports them suspended, in order (the other checks' too). */
	static final BlockingQueue<IThread> SUSPENDED = new LinkedBlockingQueue<>();

	static {
		DebugPlugin.getDefault().addDebugEventListener(events -> {
			for (DebugEvent event : events) {
				if (event.getKind() == DebugEvent.SUSPEND && event.getSource() instanceof IThread)
					SUSPENDED.add((IThread) event.getSource());
			}
		});
	}

	/** A Java-plus launch of Plus stops at its breakpoint in a thread of the application server target. */
	static String javaPlus(IFile plus) throws Exception {
		IBreakpoint breakpoint = JDIDebugModel.createLineBreakpoint(plus, "Plus", 3, -1, -1, 0, true, null);
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.debug.wsa.JavaPlusLoad").newInstance(null, "Plus");
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, plus.getProject().getName());
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, "Plus");
		ILaunch launch = config.launch(ILaunchManager.DEBUG_MODE, null);
		try {
			IThread thread = nextStop(launch);
			String report = thread.getDebugTarget().getClass().getSimpleName() + ": " + frame(thread);
			if (!(thread.getDebugTarget() instanceof WSAJavaDebugTarget) || thread.getTopStackFrame().getLineNumber() != 3)
				throw new IllegalStateException("expected a stop at line 3 in the application server target; " + report);
			if (!(launch.getSourceLocator() instanceof WSASourceLocator))
				throw new IllegalStateException("expected the application server source locator; " + launch.getSourceLocator());
			return report;
		} finally {
			breakpoint.delete();
			launch.terminate();
		}
	}

	/** An EGL Program launch stops at the EGL breakpoint and steps to the next line. */
	static String egl() throws Exception {
		IProject project = project("egldemo");
		IFile hello = file(project, "EGLSource/Hello.egl", HELLO);
		IBreakpoint breakpoint = new EGLLineBreakpoint(hello, 6);
		ILaunch launch = EGLLaunchUtils.createConfiguration(project, hello).launch(ILaunchManager.DEBUG_MODE, null);
		try {
			IThread thread = nextStop(launch);
			String first = frame(thread);
			thread.getTopStackFrame().stepOver();
			String report = first + " -> " + frame(nextStop(launch));
			if (!report.equals("Hello.main() line 6 (6) -> Hello.main() line 7 (7)"))
				throw new IllegalStateException("expected a stop at line 6 of main(), then line 7; " + report);
			return report;
		} finally {
			breakpoint.delete();
			launch.terminate();
		}
	}

	/**
	 * A server JVM with the debug extension stand-in: once the Application Server Attach launch has
	 * attached, the extension registers its XSL engine through the debug daemon, whose extension
	 * launch joins it to the attached target, and the transformation stops at the XSL breakpoint.
	 * The attach launch names a Java project of the workspace.
	 */
	static String wsaExtension(IProject javaProject) throws Exception {
		IProject project = project("xsl");
		IFile xsl = file(project, "books.xsl", XSL);
		IFile xml = file(project, "books.xml", XML);
		String path = xsl.getLocation().toString();
		IBreakpoint breakpoint = new XSLLineBreakpoint(xsl, null, path, XSLUtils.getURIName(path), 9, -1, -1, true);
		IPreferenceStore store = WSADebugPlugin.getInstance().getPreferenceStore();
		// mixed language debugging as it is by default, and the XSL element ticked, as the README says
		store.setToDefault("com.ibm.debug.wsa.enable_mixed_language");
		store.setValue("com.ibm.debug.wsa.active_language_elements",
				store.getDefaultString("com.ibm.debug.wsa.active_language_elements") + ",com.ibm.debug.xsl.javaDebugElement");
		String port = String.valueOf(freePort());
		File log = new File(project.getLocation().toFile(), "server.log");
		Process server = server(port, path, xml, "", log);
		ILaunch launch = null;
		try {
			launch = attach(javaProject, port);
			IThread thread;
			try {
				thread = nextStop(launch);
			} catch (IllegalStateException e) {
				throw new IllegalStateException(e.getMessage() + "; server: " + Files.readString(log.toPath()));
			}
			String report = frame(thread);
			if (!report.equals("XSL stack frame (9)"))
				throw new IllegalStateException("expected a stop in the XSL frame at line 9; " + report);
			// the Transform Output view's text, changed on the UI thread
			XSLStackFrame xslFrame = (XSLStackFrame) ((WSAStackFrame) thread.getTopStackFrame()).getSubStackFrame();
			String[] output = new String[1];
			Display.getDefault().syncExec(() -> output[0] = xslFrame.getXSLThread().getResultDocuments()[0].getDocument().get());
			if (!output[0].contains("<list>"))
				throw new IllegalStateException("expected the transformation output so far; " + output[0]);
			return report;
		} finally {
			breakpoint.delete();
			if (launch != null)
				launch.terminate();
			server.destroy();
		}
	}

	/**
	 * Application Server Attach with default preferences (the XSL element not enabled) to a server with
	 * the debug extension stand-in, whose stylesheet calls a Java extension function of the Java
	 * project: the debugger refuses the XSL extension, the server runs its transformation without it
	 * and the Java breakpoint in the function stops.
	 */
	static String wsaDefaultJavaBreakpoint(IFile shelf) throws Exception {
		IProject project = project("xsl");
		IFile xsl = file(project, "shelf.xsl", XSL.replace("xmlns:xsl=", "xmlns:java=\"http://xml.apache.org/xalan/java\" xmlns:xsl=")
				.replace("select=\"@name\"", "select=\"java:Shelf.label(string(@name))\""));
		IBreakpoint breakpoint = JDIDebugModel.createLineBreakpoint(shelf, "Shelf", 3, -1, -1, 0, true, null);
		IPreferenceStore store = WSADebugPlugin.getInstance().getPreferenceStore();
		store.setToDefault("com.ibm.debug.wsa.enable_mixed_language");
		store.setToDefault("com.ibm.debug.wsa.active_language_elements");
		String port = String.valueOf(freePort());
		File log = new File(project.getLocation().toFile(), "default.log");
		Process server = server(port, xsl.getLocation().toString(), file(project, "books.xml", XML),
				File.pathSeparator + shelf.getProject().getFolder("bin").getLocation().toOSString(), log);
		ILaunch launch = null;
		try {
			launch = attach(shelf.getProject(), port);
			String report = frame(serverStop(launch));
			if (!report.equals("label (3)"))
				throw new IllegalStateException("expected a stop in Shelf.label() at line 3; " + report + "; server: " + Files.readString(log.toPath()));
			return report;
		} finally {
			breakpoint.delete();
			if (launch != null)
				launch.terminate();
			server.destroy();
		}
	}

	/** The README's application server with its debug extension, transforming xml with the stylesheet at xslPath. */
	private static Process server(String port, String xslPath, IFile xml, String classPath, File log) throws Exception {
		DebugDaemonPlugin.getInstance().putPortPreference(String.valueOf(freePort()));
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=localhost:" + port,
				"-Djavax.xml.transform.TransformerFactory=com.ibm.debug.xdi.jaxp.xalan.interpreted.DebugTransformerFactory",
				"-cp", jar("com.ibm.debug.xdi.common", "xdi_common.jar") + File.pathSeparator
						+ jar("com.ibm.debug.xdi.engine.v1", "xdi_engine_v1.jar") + File.pathSeparator
						+ jar("com.ibm.xtt.xsl.core", "dependencies/transform.jar") + classPath,
				"com.ibm.debug.DebugAttachAgent", "-XSL", xslPath, "-IN", xml.getLocation().toOSString(), "-OUT",
				new File(xml.getProject().getLocation().toFile(), "books.out.xml").getPath()).redirectErrorStream(true).redirectOutput(log).start();
		for (int i = 0; i < 300 && !(log.exists() && Files.readString(log.toPath()).contains("waiting for the application server debugger")); i++)
			Thread.sleep(100);
		return server;
	}

	/** An Application Server Attach launch of the Java project to the server's JDWP port. */
	private static ILaunch attach(IProject javaProject, String port) throws Exception {
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.debug.wsa.ApplicationServerAttach").newInstance(null, "server");
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, javaProject.getName());
		config.setAttribute(IWSALaunchConfigurationConstants.ATTR_HOSTNAME, "localhost");
		config.setAttribute(IWSALaunchConfigurationConstants.ATTR_PORT_NUMBER, port);
		config.setAttribute(IWSALaunchConfigurationConstants.ATTR_ALLOW_TERMINATE, true);
		return config.launch(ILaunchManager.DEBUG_MODE, null);
	}

	/**
	 * The README's BSF script host, here in a JVM that the Application Server Attach launch attaches
	 * to with Javascript debugging on: the script's entry stop shows in the Java thread that runs
	 * it, its frame named by the script (a file of the launch's project, which the frame finds), and
	 * a step over stops at the next line.
	 */
	static String bsfScript(IProject javaProject) throws Exception {
		IFile script = file(javaProject, "web/page.js", "// page\nvar a = 1\nvar b = a\n");
		String port = String.valueOf(freePort());
		String bsfPort = String.valueOf(freePort());
		File log = new File(script.getProject().getLocation().toFile(), "host.log");
		Process host = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=localhost:" + port, "-cp",
				FileLocator.getBundleFile(Platform.getBundle("com.ibm.debug.stubs")).getPath(), "com.ibm.bsf.debug.BSFScriptHost",
				bsfPort, script.getLocation().toOSString()).redirectErrorStream(true).redirectOutput(log).start();
		ILaunch launch = null;
		try {
			for (int i = 0; i < 300 && !(log.exists() && Files.readString(log.toPath()).contains("BSF script host on port")); i++)
				Thread.sleep(100);
			ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurationType("com.ibm.debug.wsa.ApplicationServerAttach").newInstance(null, "bsf");
			config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, javaProject.getName());
			config.setAttribute(IWSALaunchConfigurationConstants.ATTR_HOSTNAME, "localhost");
			config.setAttribute(IWSALaunchConfigurationConstants.ATTR_PORT_NUMBER, port);
			config.setAttribute(IWSALaunchConfigurationConstants.ATTR_ENABLE_JAVASCRIPT, true);
			config.setAttribute(IWSALaunchConfigurationConstants.ATTR_BSF_PORT_NUMBER, bsfPort);
			config.setAttribute(IWSALaunchConfigurationConstants.ATTR_ALLOW_TERMINATE, true);
			launch = config.launch(ILaunchManager.DEBUG_MODE, null);
			IThread thread = serverStop(launch);
			String first = script(thread);
			if (!script.equals(launch.getSourceLocator().getSourceElement(thread.getTopStackFrame())))
				throw new IllegalStateException("the Javascript frame does not find its script");
			thread.getTopStackFrame().stepOver();
			String report = first + " -> " + script(serverStop(launch));
			if (!report.equals("page.js line 2 -> page.js line 3"))
				throw new IllegalStateException("expected the entry stop at line 2, then line 3; " + report);
			return report;
		} finally {
			if (launch != null)
				launch.terminate();
			host.destroy();
			SUSPENDED.clear();
		}
	}

	/** The next stop of a thread of the application server target (not of the engine's own target). */
	private static IThread serverStop(ILaunch launch) throws Exception {
		IThread thread;
		do
			thread = nextStop(launch);
		while (!(thread.getDebugTarget() instanceof WSAJavaDebugTarget));
		return thread;
	}

	/** The script and line of a thread's top frame, as its label shows them. */
	private static String script(IThread thread) throws Exception {
		IStackFrame top = thread.getTopStackFrame();
		return new File(((IWSAJspStackFrame) top).getSourceName()).getName() + " line " + top.getLineNumber();
	}

	/**
	 * A coverage session of the stand-in engine (a startup key that begins with CC) ends in the Code
	 * Coverage Launch History, its launch in a results folder of its own name, which the view's launch
	 * service reads again when the workbench restarts; its result lists under Local (default) of the
	 * Code Coverage Results view, which was open before, and leads to that launch.
	 */
	static String coverageHistory() throws Exception {
		IFile program = file(project("coverage"), "hist.txt", "a = 1\nb = a\n");
		if (!CoreDaemon.isListening())
			CoreDaemon.startListening(freePort());
		List<CLCoverageLaunch> before = List.of(CLCoverageService.getInstance().getLaunches());
		// the results view is open (its Local (default) listed) before the session ends
		Display.getDefault().syncExec(() -> {
			try {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView("com.ibm.debug.pdt.codecoverage.ui.results.views.statistics.history");
			} catch (PartInitException e) {
				throw new IllegalStateException(e);
			}
		});
		Process engine = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				FileLocator.getBundleFile(Platform.getBundle("com.ibm.debug.stubs")).getPath(), "com.ibm.debug.engine.StandInEngine",
				String.valueOf(CoreDaemon.getCurrentPort()), program.getLocation().toOSString(), "-startupKey=CC,HIST").start();
		try {
			for (int i = 0; i < 600; i++) {
				List<String> rows = new ArrayList<>();
				Display.getDefault().syncExec(() -> {
					try {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("com.ibm.debug.pdt.codecoverage.internal.ui.comparison.CLLaunchHistoryView");
					} catch (PartInitException e) {
						throw new IllegalStateException(e);
					}
					for (CLCoverageLaunch launch : CLCoverageService.getInstance().getLaunches())
						if (!before.contains(launch) && launch.getName().startsWith("HIST_")
								&& launch.getCoverageDataFile().getParentFile().getName().equals(launch.getName()))
							rows.add(launch.getName());
				});
				if (!rows.isEmpty()) {
					resultOnce(rows.get(0));
					return "launch history " + rows.get(0).substring(0, 4);
				}
				Thread.sleep(100);
			}
			throw new IllegalStateException("no coverage launch in the launch history");
		} finally {
			// the engine ends with its program
			engine.waitFor(30, TimeUnit.SECONDS);
			engine.destroy();
		}
	}

	/**
	 * A finished coverage session of the stand-in engine opens its result in the test analysis
	 * viewer: its tests and files and its outline.
	 */
	static String coverageViewer() throws Exception {
		IFile program = file(project("coverage"), "tav.txt", "a = 1\nb = a\n");
		if (!CoreDaemon.isListening())
			CoreDaemon.startListening(freePort());
		Process engine = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				FileLocator.getBundleFile(Platform.getBundle("com.ibm.debug.stubs")).getPath(), "com.ibm.debug.engine.StandInEngine",
				String.valueOf(CoreDaemon.getCurrentPort()), program.getLocation().toOSString(), "-startupKey=CC,TAV").start();
		try {
			List<String> report = new ArrayList<>();
			for (int i = 0; i < 600 && report.isEmpty(); i++) {
				Display.getDefault().syncExec(() -> {
					for (org.eclipse.ui.IEditorReference ref : PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditorReferences()) {
						IEditorPart viewer = ref.getEditor(false);
						if (viewer != null && ref.getId().equals("com.ibm.debug.pdt.tatt.ui.mergeViewer") && viewer.getEditorInput().getName().startsWith("TAV")) {
							com.ibm.debug.pdt.tatt.internal.core.model.ITattModel model = viewer.getAdapter(com.ibm.debug.pdt.tatt.internal.core.model.ITattModel.class);
							report.add(ref.getId() + ": " + model.getNumberOfTests(false) + " test, " + model.getNumberOfFiles(false, false, false)
									+ " file, outline " + viewer.getAdapter(outlinePage()).getClass().getSimpleName());
						}
					}
				});
				Thread.sleep(100);
			}
			if (report.isEmpty())
				throw new IllegalStateException("the session's result did not open in the test analysis viewer");
			return report.get(0);
		} finally {
			engine.waitFor(30, TimeUnit.SECONDS);
			engine.destroy();
		}
	}

	/**
	 * Merge and Analyze of two results of the Code Coverage Results view opens the test analysis
	 * viewer of the merged result: its files, tests and errors pages and its outline.
	 */
	static String tattViewer() throws Exception {
		File location = Platform.getStateLocation(Platform.getBundle("com.ibm.debug.pdt.codecoverage.core")).toFile();
		for (String run : new String[] { "tatt1", "tatt2" }) {
			File dir = new File(location, run);
			dir.mkdirs();
			Files.writeString(new File(dir, run + ".clcoveragedata").toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LLC tag=\"nightly\">"
					+ "<lineLevelCoverageClass mode=\"Pass\" className=\"HELLO/hello.cbl\" sourceFile=\"hello.cbl\" pgmLang=\"6\""
					+ " signatures=\"MAIN-PARA+\" lines=\"#3+222,\" hits=\"" + (run.equals("tatt1") ? "M" : "C") + "\"/></LLC>");
			Files.writeString(new File(dir, run + ".componentMap").toPath(), "<components><component name=\"HELLO\" hit=\"yes\" debugInfo=\"yes\">"
					+ "<includePackage name=\"hello.cbl\" debugInfo=\"yes\" pgmLang=\"6\"/></component></components>");
			Files.writeString(new File(dir, "info.properties").toPath(), "tags=nightly\n");
		}
		List<String> report = new ArrayList<>();
		for (int i = 0; i < 300 && report.isEmpty(); i++) {
			Display.getDefault().syncExec(() -> {
				com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities.showCodeCoverageResultsView();
				org.eclipse.ui.IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				org.eclipse.ui.IViewPart view = page.findView("com.ibm.debug.pdt.codecoverage.ui.results.views.statistics.history");
				List<Object> results = new ArrayList<>();
				for (com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter result : com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProvider
						.getDefaultLocation().getResults())
					if (result.getName().startsWith("tatt"))
						results.add(result);
				if (results.size() < 2) {
					page.activate(view);
					try { // the files were written outside the view: its Refresh reads them
						view.getSite().getService(org.eclipse.ui.handlers.IHandlerService.class).executeCommand("com.ibm.debug.pdt.codecoverage.ui.view.refreshView", null);
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
					return;
				}
				page.activate(view);
				((org.eclipse.jface.viewers.Viewer) view.getSite().getSelectionProvider()).setSelection(new org.eclipse.jface.viewers.StructuredSelection(results));
				try {
					view.getSite().getService(org.eclipse.ui.handlers.IHandlerService.class).executeCommand("com.ibm.debug.pdt.tatt.ui.command.mergeAnalyze", null);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				org.eclipse.ui.IEditorPart viewer = page.getActiveEditor();
				com.ibm.debug.pdt.tatt.internal.core.model.ITattModel model = viewer.getAdapter(com.ibm.debug.pdt.tatt.internal.core.model.ITattModel.class);
				report.add(viewer.getSite().getId() + ": " + model.getNumberOfTests(false) + " tests, " + model.getNumberOfFiles(false, false, false)
						+ " file, outline " + viewer.getAdapter(outlinePage()).getClass().getSimpleName());
			});
			Thread.sleep(100);
		}
		if (report.isEmpty())
			throw new IllegalStateException("the two results did not show in the results view");
		return report.get(0);
	}

	private static Class<?> outlinePage() {
		try {
			return Platform.getBundle("org.eclipse.ui.views").loadClass("org.eclipse.ui.views.contentoutline.IContentOutlinePage");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A finished session's result lists under Local (default) in the Code Coverage Results view, and
	 * the launch that the result leads to (as its Open Report and Compare find it) is the history's
	 * own, with no launch added again.
	 */
	private static void resultOnce(String name) throws Exception {
		for (int i = 0; i < 600; i++) {
			String[] found = new String[1];
			Display.getDefault().syncExec(() -> {
				IResultLocation local = ResultsViewContentProvider.getDefaultLocation();
				IResultAdapter result = local == null ? null : local.findResultWithName(name);
				if (result instanceof ResultAdapter) {
					int before = CLCoverageService.getInstance().getLaunches().length;
					CLCoverageLaunch launch = CLCoverageViewerUtils.findLaunch((ResultAdapter) result);
					found[0] = launch.getName() + " " + (CLCoverageService.getInstance().getLaunches().length - before);
				}
			});
			if (found[0] != null) {
				if (!found[0].equals(name + " 0"))
					throw new IllegalStateException("the result leads to launch and added launches: " + found[0]);
				return;
			}
			Thread.sleep(100);
		}
		throw new IllegalStateException("no result " + name + " under Local (default)");
	}

	/**
	 * An XSL launch without a stylesheet runs the transformation launcher with the debug engine, which
	 * ends with its own message for the missing stylesheet.
	 */
	static String xslWithoutStylesheet() throws Exception {
		IProject project = project("xsl");
		IFile xml = file(project, "books.xml", XML);
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.xtt.xsl.core.launch.XSLLaunch").newInstance(null, "nostylesheet");
		config.setAttribute("com.ibm.xtt.xsl.core.attr_input_xml", xml.getLocation().toOSString());
		config.setAttribute("com.ibm.xtt.xsl.core.attr_output_file", project.getLocation().append("out.xml").toOSString());
		ILaunch launch = config.launch(ILaunchManager.DEBUG_MODE, null);
		String err = "";
		for (int i = 0; i < 600 && !err.contains("Usage"); i++) { // the process's console, as the user sees it
			Thread.sleep(100);
			for (IProcess process : launch.getProcesses())
				if (DebugUITools.getConsole(process) instanceof TextConsole)
					err = ((TextConsole) DebugUITools.getConsole(process)).getDocument().get().trim();
		}
		launch.terminate();
		if (!err.startsWith("Usage: InvokeTransformation -XSL stylesheet"))
			throw new IllegalStateException("expected the transformation launcher's message; " + err);
		return err;
	}

	/** An XSL launch in Run mode runs the transformation without the debugger and writes its output. */
	static String xslRun() throws Exception {
		IProject project = project("xsl");
		File out = project.getLocation().append("run.out.xml").toFile();
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.xtt.xsl.core.launch.XSLLaunch").newInstance(null, "xslrun");
		config.setAttribute("com.ibm.xtt.xsl.core.attr_source_xsl", file(project, "run.xsl", XSL).getLocation().toOSString());
		config.setAttribute("com.ibm.xtt.xsl.core.attr_input_xml", file(project, "run.xml", XML).getLocation().toOSString());
		config.setAttribute("com.ibm.xtt.xsl.core.attr_output_file", out.getPath());
		ILaunch launch = config.launch(ILaunchManager.RUN_MODE, null);
		for (int i = 0; i < 600 && !launch.isTerminated(); i++)
			Thread.sleep(100);
		if (!out.exists())
			throw new IllegalStateException("no output; " + launch.getProcesses()[0].getStreamsProxy().getErrorStreamMonitor().getContents());
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).replaceAll("\\s", "");
	}

	/**
	 * A SQL procedure of the stand-in database, debugged by the explorer's Debug action (enabled on
	 * the explorer's routines and triggers; no project holds it), stops on its first statement, and the source locator gives the file that
	 * shows the routine's text from the database.
	 */
	static String routineSource() throws Exception {
		File root = Files.createTempDirectory("db").toFile();
		new File(root, "SAMPLE").mkdirs();
		Files.write(new File(root, "SAMPLE/COUNTER.sql").toPath(), COUNTER.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(root, "SAMPLE/AUDITADD.sql").toPath(), ("CREATE TRIGGER DEVUSER.AUDITADD AFTER INSERT ON DEVUSER.ORDERS\n"
				+ "FOR EACH ROW\nBEGIN ATOMIC\n  DECLARE N INTEGER DEFAULT 1;\nEND\n").getBytes(StandardCharsets.UTF_8));
		System.setProperty("com.ibm.db2.jcc.standin.root", root.getPath());
		StoredProcedureDebugger.getDefault().getPreferenceStore().setValue("SPDPreferences.builtinSessionManagerPort", freePort());
		IConnectionProfile profile = profile("SAMPLE", "DB2 UDB", "V10.1");
		profile.connect();
		// the explorer's routine and trigger, read from the catalog: its Debug item is enabled on both
		Routine routine = null;
		DB2Trigger trigger = null;
		for (Object child : new DataSourceExplorerContentProvider().getChildren(profile)) {
			if (child instanceof Routine && "COUNTER".equals(((Routine) child).getName()))
				routine = (Routine) child;
			else if (child instanceof DB2Trigger)
				trigger = (DB2Trigger) child;
		}
		RoutineDebugAction action = new RoutineDebugAction();
		action.selectionChanged(new StructuredSelection(trigger));
		if (!action.isEnabled())
			throw new IllegalStateException("Debug... is disabled on the trigger " + trigger);
		action.selectionChanged(new StructuredSelection(routine));
		if (!action.isEnabled())
			throw new IllegalStateException("Debug... is disabled on the routine " + routine);
		Display.getDefault().syncExec(action::run);
		IThread thread = SUSPENDED.poll(60, TimeUnit.SECONDS);
		if (thread == null)
			throw new IllegalStateException("the routine did not stop");
		try {
			Object source = thread.getLaunch().getSourceLocator().getSourceElement(thread.getTopStackFrame());
			if (!(source instanceof IFile))
				throw new IllegalStateException("no source file: " + source);
			String text = new String(((IFile) source).getContents().readAllBytes(), StandardCharsets.UTF_8);
			int line = thread.getTopStackFrame().getLineNumber();
			if (!text.equals(COUNTER))
				throw new IllegalStateException("the file does not hold the routine's text: " + text);
			if (!validInTab(new com.ibm.debug.spd.internal.launch.SPDLaunchMainTab(), thread.getLaunch().getLaunchConfiguration()))
				throw new IllegalStateException("the explorer's configuration names no routine");
			return ((IFile) source).getFileExtension() + " line " + line + ": " + text.split("\n")[line - 1].trim();
		} finally {
			thread.getLaunch().terminate();
		}
	}

	/**
	 * A PL/SQL routine of a data development project (its model file, .spxmi) debugged with a "PL/SQL
	 * Stored Procedure" launch stops in the routine debug editor, which shows the routine's text.
	 */
	static String plsqlRoutineSource() throws Exception {
		File root = new File(System.getProperty("com.ibm.db2.jcc.standin.root")); // routineSource's database
		Files.write(new File(root, "SAMPLE/PLTWO.sql").toPath(), PLTWO.getBytes(StandardCharsets.UTF_8));
		com.ibm.debug.spd.plsql.internal.core.StoredProcedureDebugger.getDefault().getPreferenceStore() // not the default 4554 that other workbenches hold
				.setValue("SPDPreferences.implicitSessionManagerPort", freePort());
		IProject project = project("plsql");
		ProjectScope scope = new ProjectScope(project);
		scope.getNode("com.ibm.datatools.project.dev").put("connectionProfile", "SAMPLE");
		scope.getNode("com.ibm.datatools.project.dev").flush();
		IFile file = routineModel(project, "PLTWO", PLTWO);
		SUSPENDED.clear();
		Display.getDefault().syncExec(() -> new com.ibm.debug.spd.plsql.internal.actions.RoutineDebugAction("Debug")
				.run(RoutinePersistence.loadDB2Routine(file)));
		IThread thread = SUSPENDED.poll(60, TimeUnit.SECONDS);
		if (thread == null)
			throw new IllegalStateException("the routine did not stop");
		try {
			Object element = thread.getLaunch().getSourceLocator().getSourceElement(thread.getTopStackFrame());
			int line = thread.getTopStackFrame().getLineNumber();
			String[] shown = new String[1];
			Display.getDefault().syncExec(() -> {
				IDebugModelPresentation presentation = DebugUITools.newDebugModelPresentation(thread.getModelIdentifier());
				IEditorInput input = presentation.getEditorInput(element);
				try {
					IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
							.openEditor(input, presentation.getEditorId(input, element));
					IDocument document = ((ITextEditor) editor).getDocumentProvider().getDocument(input);
					shown[0] = editor.getClass().getSimpleName() + " line " + line + ": "
							+ document.get(document.getLineOffset(line - 1), document.getLineLength(line - 1)).trim();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			return shown[0];
		} finally { // the routine runs to its end (a terminate while it is stopped fails its CALL)
			thread.resume();
			for (int i = 0; i < 300 && !thread.getLaunch().isTerminated(); i++)
				Thread.sleep(100);
			thread.getLaunch().terminate();
		}
	}

	/**
	 * A routine of an Oracle profile debugged from an "Oracle PL/SQL Stored Procedure" launch
	 * configuration stops at its first statement, steps, shows and sets a variable, stops at a line
	 * breakpoint and runs to its end.
	 */
	static String oracleRoutine() throws Exception {
		ILaunchConfigurationWorkingCopy wc = oracleLaunch("oracle", "PLORA", PLORA);
		if (!Arrays.asList(SPDLaunchMainTab.getOracleProjects()).contains(project("oracle")))
			throw new IllegalStateException("the launch dialog's main tab does not offer the Oracle project");
		IBreakpoint breakpoint = new SPDLineBreakpoint(project("oracle").getFile("PLORA.spxmi"), "PLORA.spxmi", "PLORA", 7, 0);
		DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(breakpoint);
		SUSPENDED.clear();
		ILaunch launch = wc.doSave().launch(ILaunchManager.DEBUG_MODE, null);
		StringBuilder seen = new StringBuilder();
		try {
			IThread thread = SUSPENDED.poll(60, TimeUnit.SECONDS);
			if (thread == null)
				throw new IllegalStateException("the routine did not stop");
			seen.append("stop ").append(thread.getTopStackFrame().getLineNumber());
			thread.stepOver();
			thread = SUSPENDED.poll(60, TimeUnit.SECONDS);
			if (thread == null)
				throw new IllegalStateException("the step did not stop");
			IVariable v = thread.getTopStackFrame().getVariables()[0];
			seen.append(", step ").append(thread.getTopStackFrame().getLineNumber()).append(" ").append(v.getName()).append(" = ")
					.append(v.getValue().getValueString());
			v.setValue("40");
			thread.resume();
			thread = SUSPENDED.poll(60, TimeUnit.SECONDS);
			if (thread == null)
				throw new IllegalStateException("the breakpoint did not stop");
			v = thread.getTopStackFrame().getVariables()[0];
			seen.append(", breakpoint ").append(thread.getTopStackFrame().getLineNumber()).append(" ").append(v.getName()).append(" = ")
					.append(v.getValue().getValueString());
			thread.resume();
			for (int i = 0; i < 100 && !launch.isTerminated(); i++)
				Thread.sleep(100);
			return seen.append(launch.isTerminated() ? ", ended" : ", running").toString();
		} finally {
			DebugPlugin.getDefault().getBreakpointManager().removeBreakpoint(breakpoint, true);
			if (!launch.isTerminated())
				launch.terminate();
		}
	}

	/**
	 * The explorer's Debug item on a routine of an Oracle profile (oracleRoutine's) debugs the
	 * catalog's routine: its stops show the routine's text, each at the frame's own line.
	 */
	static String oracleExplorer() throws Exception {
		IConnectionProfile profile = ProfileManager.getInstance().getProfileByName("ORCL");
		OracleRoutineDebugAction action = new OracleRoutineDebugAction("Debug...");
		for (Object child : new DataSourceExplorerContentProvider().getChildren(profile))
			if (child instanceof Routine && "PLORA".equals(((Routine) child).getName()))
				action.selectionChanged(new StructuredSelection(child));
		if (!action.isEnabled())
			throw new IllegalStateException("Debug... is disabled on the routine");
		SUSPENDED.clear();
		Display.getDefault().syncExec(action::run);
		IThread thread = SUSPENDED.poll(60, TimeUnit.SECONDS);
		StringBuilder seen = new StringBuilder();
		try {
			for (int i = 0; i < 2 && thread != null; i++) {
				ISourceLookupResult result = DebugUITools.lookupSource(thread.getTopStackFrame(), thread.getLaunch().getSourceLocator());
				IFile file = (IFile) result.getSourceElement();
				int line = ((IStackFrame) result.getArtifact()).getLineNumber();
				seen.append(i == 0 ? "" : ", ").append(file.getName()).append(" line ").append(line).append(": ")
						.append(new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8).split("\n")[line - 1].trim());
				if (i == 0) {
					thread.stepOver();
					thread = SUSPENDED.poll(60, TimeUnit.SECONDS);
				}
			}
			if (thread == null)
				throw new IllegalStateException("the routine did not stop: " + seen);
			if (!validInTab(new SPDLaunchMainTab(), thread.getLaunch().getLaunchConfiguration()))
				throw new IllegalStateException("the explorer's configuration names no routine: " + seen);
			return seen.toString();
		} finally { // the routine runs to its end
			if (thread != null) {
				thread.resume();
				for (int i = 0; i < 300 && !thread.getLaunch().isTerminated(); i++)
					Thread.sleep(100);
				thread.getLaunch().terminate();
			}
		}
	}

	/**
	 * An "Oracle PL/SQL Stored Procedure" configuration of a routine with an IN and an OUT parameter, applied by its main
	 * tab and saved (its OUT argument written as ""), opens in the launch dialog unchanged: the tab, initialized from a
	 * working copy of it and applied to that copy, leaves the copy as saved, so Apply and Revert stay disabled.
	 */
	static String oracleOpensUnchanged() throws Exception {
		ILaunchConfigurationWorkingCopy wc = oracleLaunch("oracleargs", "PLTWICE", PLORA.replace("PLORA", "PLTWICE"));
		DB2Procedure routine = (DB2Procedure) RoutinePersistence.loadDB2Routine(project("oracleargs").getFile("PLTWICE.spxmi"));
		inAndOut(routine);
		wc.removeAttribute("com.ibm.debug.spd.launch.attrib.ARGCOUNT"); // the tab's Browse... chose the routine
		applyMainTab(wc);
		ILaunchConfiguration saved = wc.doSave();
		ILaunchConfigurationWorkingCopy opened = saved.getWorkingCopy();
		applyMainTab(opened);
		return (opened.contentsEqual(saved) ? "unchanged" : "changed") + ", arguments "
				+ opened.getAttribute("com.ibm.debug.spd.launch.attrib.ARGLIST", (List<String>) null);
	}

	/**
	 * routineArgumentsKept's steps on an "Oracle PL/SQL Stored Procedure" configuration of a routine with an IN and an OUT
	 * parameter: its argument set with Edit... (12) is shown again when the user comes back from another tab, and the
	 * configuration so applied runs the routine with it, its run dialog accepted as shown.
	 */
	static String oracleArgumentsKept() throws Exception {
		ILaunchConfigurationWorkingCopy wc = oracleLaunch("oraclekept", "PLKEPT",
				"CREATE OR REPLACE PROCEDURE DEVUSER.PLKEPT (P_IN IN NUMBER, P_OUT OUT NUMBER)\nIS\nBEGIN\n  P_OUT := P_IN * 2;\nEND;\n");
		inAndOut((DB2Procedure) RoutinePersistence.loadDB2Routine(project("oraclekept").getFile("PLKEPT.spxmi")));
		wc.removeAttribute("com.ibm.debug.spd.launch.attrib.ARGCOUNT"); // the tab's Browse... chose the routine
		return argumentsKept(wc, SPDLaunchMainTab::new, "PLKEPT");
	}

	/**
	 * The main tab, made by newTab, of the configuration of the routine: its argument set with Edit... (12) and shown again
	 * when the user comes back from another tab (the dialog applies the tab to the working copy and initializes it from
	 * it again), and the configuration so applied and saved run with its run dialog accepted as shown.
	 */
	private static String argumentsKept(ILaunchConfigurationWorkingCopy wc, java.util.function.Supplier<ILaunchConfigurationTab> newTab, String routine) throws Exception {
		String shown = editAndLaunch(wc, newTab, routine);
		answerRunDialog(routine, null);
		return "arguments " + shown + ", SQL Results: " + runToEnd(routine);
	}

	/**
	 * argumentsKept's steps up to the run: the argument set with Edit... (12) on the main tab, made by newTab, of the
	 * routine's configuration, the tab applied and shown again, and the configuration saved and debugged; the arguments shown.
	 */
	private static String editAndLaunch(ILaunchConfigurationWorkingCopy wc, java.util.function.Supplier<ILaunchConfigurationTab> newTab, String routine) throws Exception {
		String[] shown = new String[1];
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			ILaunchConfigurationTab tab = newTab.get();
			tab.createControl(shell);
			tab.initializeFrom(wc);
			answerRunDialog(routine, "12");
			EditorChecks.press(shell, "Edit...");
			tab.performApply(wc); // the Source tab
			tab.initializeFrom(wc); // and back to Main
			List<org.eclipse.swt.widgets.Control> controls = new ArrayList<>();
			controls(shell, controls);
			for (org.eclipse.swt.widgets.Control c : controls)
				if (c instanceof org.eclipse.swt.widgets.Text)
					shown[0] = ((org.eclipse.swt.widgets.Text) c).getText(); // the last: the arguments
			tab.performApply(wc);
			shell.dispose();
		});
		ILaunchConfiguration saved = wc.doSave();
		SUSPENDED.clear();
		Display.getDefault().syncExec(() -> DebugUITools.launch(saved, ILaunchManager.DEBUG_MODE));
		return shown[0];
	}

	/** Gives the routine an IN parameter P_IN and an OUT parameter P_OUT and saves its model. */
	private static void inAndOut(DB2Procedure routine) throws Exception {
		for (String parameter : new String[] { "P_IN", "P_OUT" }) {
			org.eclipse.datatools.modelbase.sql.routines.Parameter p = org.eclipse.datatools.modelbase.sql.routines.SQLRoutinesFactory.eINSTANCE.createParameter();
			p.setName(parameter);
			p.setMode(parameter.equals("P_IN") ? org.eclipse.datatools.modelbase.sql.routines.ParameterMode.IN_LITERAL
					: org.eclipse.datatools.modelbase.sql.routines.ParameterMode.OUT_LITERAL);
			routine.getParameters().add(p);
		}
		routine.eResource().save(null);
	}

	/** The Oracle launch dialog's main tab initialized from the working copy and applied to it, as the dialog opens it. */
	private static void applyMainTab(ILaunchConfigurationWorkingCopy wc) {
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			ILaunchConfigurationTab tab = new SPDLaunchMainTab();
			tab.createControl(shell);
			tab.initializeFrom(wc);
			tab.performApply(wc);
			shell.dispose();
		});
	}

	/**
	 * Whether the launch dialog's main tab, opened on the configuration (as Debug Configurations opens the explorer's
	 * configuration to launch it again), names its routine, so that Debug is enabled.
	 */
	private static boolean validInTab(ILaunchConfigurationTab tab, ILaunchConfiguration configuration) {
		boolean[] valid = new boolean[1];
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			tab.createControl(shell);
			tab.initializeFrom(configuration);
			valid[0] = tab.isValid(configuration);
			shell.dispose();
		});
		return valid[0];
	}

	/**
	 * The stand-in engine started with a team user, as the IBM i engines are, makes a team session of
	 * the debugger, which the workbench registers with the team server (its user logs in as asked)
	 * and which the Debug view's Park Debug Session parks there, the engine leaving the workbench.
	 */
	static String teamSession() throws Exception {
		IFile program = file(project("team"), "team.txt", "a = 1\nb = a\n");
		String repository = System.getProperty("com.ibm.team.repository.uri", "https://localhost:9443/team/");
		if (!CoreDaemon.isListening())
			CoreDaemon.startListening(freePort());
		// the user logs in to the team server, as asked at start-up
		logInWhenAsked("alice");
		com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil.getTeamRepository(repository).login(null);
		SUSPENDED.clear();
		Process engine = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				FileLocator.getBundleFile(Platform.getBundle("com.ibm.debug.stubs")).getPath(), "com.ibm.debug.engine.StandInEngine",
				String.valueOf(CoreDaemon.getCurrentPort()), program.getLocation().toOSString(), "-qteamuser=alice@" + repository).start();
		try {
			IThread thread = SUSPENDED.poll(60, TimeUnit.SECONDS);
			if (thread == null)
				throw new IllegalStateException("the engine's session did not stop");
			PICLDebugTarget target = (PICLDebugTarget) thread.getDebugTarget();
			for (int i = 0; i < 100 && target.getLaunch() == null; i++)
				Thread.sleep(100); // the daemon's launch takes the target after its first stop
			for (int i = 0; i < 300 && target.getLaunch().getAttribute("com.ibm.debug.team.client.ui.debugSessionId") == null; i++)
				Thread.sleep(100);
			String id = target.getLaunch().getAttribute("com.ibm.debug.team.client.ui.debugSessionId");
			com.ibm.debug.team.client.ITeamDebugClientLibrary library = com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil.getTeamDebugClientLibrary(repository);
			String result = "team session " + target.isTeamDebugSession() + " for " + target.getLaunch().getAttribute("qteamuser").replace(repository, "")
					+ ", registered as " + (id == null ? null : library.getDebugSessionById(id).getApplicationType());
			new com.ibm.debug.pdt.internal.team.client.ParkPDTDebugSessionOperation(new org.eclipse.jface.viewers.StructuredSelection(target)).run(null);
			for (int i = 0; i < 300 && !target.isTerminated(); i++)
				Thread.sleep(100); // the engine leaves the workbench
			return result + ", parked " + library.getDebugSessionById(id).getUsers().keySet() + ", target terminated " + target.isTerminated();
		} finally {
			engine.destroy();
			engine.waitFor(30, TimeUnit.SECONDS);
		}
	}

	/**
	 * A DB2 procedure debugged from the explorer asks for its input value in its run dialog,
	 * computes from it and is listed in the SQL Results view with its parameters' values.
	 */
	static String routineRunValues() throws Exception {
		File root = new File(System.getProperty("com.ibm.db2.jcc.standin.root"));
		Files.write(new File(root, "SAMPLE/TWICE.sql").toPath(), ("CREATE PROCEDURE DEVUSER.TWICE (IN P_IN INTEGER, OUT P_OUT INTEGER)\n"
				+ "LANGUAGE SQL\nBEGIN\n  SET P_OUT = P_IN * 2;\nEND\n").getBytes(StandardCharsets.UTF_8));
		Routine routine = null;
		for (Object child : new DataSourceExplorerContentProvider().getChildren(profile("SAMPLE", "DB2 UDB", "V10.1")))
			if (child instanceof Routine && "TWICE".equals(((Routine) child).getName()))
				routine = (Routine) child;
		RoutineDebugAction action = new RoutineDebugAction();
		action.selectionChanged(new StructuredSelection(routine));
		SUSPENDED.clear();
		answerRunDialog("TWICE", "6"); // the user types 6 into the run dialog and presses OK
		Display.getDefault().syncExec(action::run);
		return "SQL Results: " + runToEnd("TWICE");
	}

	/**
	 * The explorer's configuration of routineRunValues' procedure, its arguments set on the main tab
	 * (Edit...: "25,<OUT>"), debugged again: its run dialog shows the saved value and, accepted as
	 * shown, the procedure runs with it.
	 */
	static String routineSavedArguments() throws Exception {
		ILaunchConfiguration explorers = null;
		for (ILaunchConfiguration c : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(
				DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("com.ibm.debug.spd.SPDLaunchConfiguration")))
			if ("TWICE".equals(c.getAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", "")))
				explorers = c;
		ILaunchConfigurationWorkingCopy config = explorers.getWorkingCopy();
		config.setAttribute("com.ibm.debug.spd.launch.attrib.ARGLIST", Arrays.asList("25", null));
		ILaunchConfiguration saved = config.doSave();
		SUSPENDED.clear();
		answerRunDialog("TWICE", null);
		Display.getDefault().syncExec(() -> DebugUITools.launch(saved, ILaunchManager.DEBUG_MODE));
		return "SQL Results: " + runToEnd("TWICE");
	}

	/**
	 * The main tab of a Stored Procedure configuration of routineRunValues' procedure in a project (its model file, with
	 * its parameters), its argument set with Edit... (12), shows it again when the user comes back from another tab (the
	 * dialog applies the tab to the working copy and initializes it from it again, which reads the routine's model anew),
	 * and the configuration so applied runs the procedure with it.
	 */
	static String routineArgumentsKept() throws Exception {
		IProject project = project("routines");
		ProjectScope scope = new ProjectScope(project);
		scope.getNode("com.ibm.datatools.project.dev").put("connectionProfile", "SAMPLE");
		scope.getNode("com.ibm.datatools.project.dev").flush();
		DB2Procedure routine = (DB2Procedure) RoutinePersistence.loadDB2Routine(routineModel(project, "TWICE", ""));
		routine.setLanguage("SQL");
		inAndOut(routine);
		ILaunchConfigurationWorkingCopy wc = sampleLaunch("com.ibm.debug.spd.SPDLaunchConfiguration", "TWICE of routines", "routines", "TWICE");
		return argumentsKept(wc, com.ibm.debug.spd.internal.launch.SPDLaunchMainTab::new, "TWICE");
	}

	/**
	 * routineArgumentsKept's steps on a "PL/SQL Stored Procedure" configuration of a PL/SQL routine of plsqlRoutineSource's
	 * project with an IN and an OUT parameter: the routine runs with the argument set with Edit... (12), so that, stepped
	 * past its assignment, it shows its OUT parameter computed from it.
	 */
	static String plsqlArgumentsKept() throws Exception {
		String body = "CREATE OR REPLACE PROCEDURE DEVUSER.PLARGS (P_IN IN NUMBER, P_OUT OUT NUMBER)\nIS\n  V NUMBER := 0;\nBEGIN\n"
				+ "  P_OUT := P_IN * 2;\n  V := P_OUT;\nEND;\n";
		Files.write(new File(System.getProperty("com.ibm.db2.jcc.standin.root"), "SAMPLE/PLARGS.sql").toPath(), body.getBytes(StandardCharsets.UTF_8));
		inAndOut((DB2Procedure) RoutinePersistence.loadDB2Routine(routineModel(project("plsql"), "PLARGS", body)));
		String shown = editAndLaunch(sampleLaunch("com.ibm.debug.spd.plsql.SPDLaunchConfiguration", "PLARGS", "plsql", "PLARGS"),
				com.ibm.debug.spd.internal.launch.SPDLaunchMainTab::new, "PLARGS");
		IThread thread = SUSPENDED.poll(60, TimeUnit.SECONDS);
		for (int i = 0; i < 2 && thread != null; i++) {
			thread.stepOver();
			thread = SUSPENDED.poll(60, TimeUnit.SECONDS);
		}
		if (thread == null)
			throw new IllegalStateException("the routine did not stop past its assignment");
		StringBuilder seen = new StringBuilder("arguments " + shown + ", line " + thread.getTopStackFrame().getLineNumber() + ":");
		for (IVariable v : thread.getTopStackFrame().getVariables())
			seen.append(' ').append(v.getName()).append(" = ").append(v.getValue().getValueString());
		thread.resume(); // to its end
		for (int i = 0; i < 300 && !thread.getLaunch().isTerminated(); i++)
			Thread.sleep(100);
		return seen.toString();
	}

	/**
	 * A "PL/SQL Stored Procedure" configuration with saved arguments, of a routine whose last statement sets its OUT
	 * parameter, debugged to its end: its run is listed in the SQL Results view with its parameters and the OUT value.
	 */
	static String plsqlRunResults() throws Exception {
		String body = "CREATE OR REPLACE PROCEDURE DEVUSER.PLDUTY (P_IN IN NUMBER, P_OUT OUT NUMBER)\nIS\nBEGIN\n  P_OUT := P_IN * 3;\nEND;\n";
		Files.write(new File(System.getProperty("com.ibm.db2.jcc.standin.root"), "SAMPLE/PLDUTY.sql").toPath(), body.getBytes(StandardCharsets.UTF_8));
		inAndOut((DB2Procedure) RoutinePersistence.loadDB2Routine(routineModel(project("plsql"), "PLDUTY", body)));
		ILaunchConfigurationWorkingCopy wc = sampleLaunch("com.ibm.debug.spd.plsql.SPDLaunchConfiguration", "PLDUTY", "plsql", "PLDUTY");
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.ARGLIST", Arrays.asList("7", null));
		ILaunchConfiguration saved = wc.doSave();
		SUSPENDED.clear();
		Display.getDefault().syncExec(() -> DebugUITools.launch(saved, ILaunchManager.DEBUG_MODE));
		return "SQL Results: " + runToEnd("PLDUTY");
	}

	/** A configuration of the type for routine NAME of schema DEVUSER in the project on profile SAMPLE, as the main tab's Browse... buttons set it. */
	private static ILaunchConfigurationWorkingCopy sampleLaunch(String type, String configuration, String projectName, String name) throws CoreException {
		ILaunchConfigurationWorkingCopy wc = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(type).newInstance(null, configuration);
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", projectName);
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.CONINFO", "SAMPLE");
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", name);
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.SCHEMA", "DEVUSER");
		return wc;
	}

	/**
	 * routineArgumentsKept's configuration, saved (its OUT argument written as ""), opens in the launch dialog unchanged:
	 * its main tab, initialized from a working copy of it and applied to that copy, leaves the copy as saved, so Apply and
	 * Revert stay disabled; the copy keeps the saved argument.
	 */
	static String routineOpensUnchanged() throws Exception {
		ILaunchConfiguration saved = null;
		for (ILaunchConfiguration c : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations())
			if (c.getName().equals("TWICE of routines"))
				saved = c;
		ILaunchConfigurationWorkingCopy wc = saved.getWorkingCopy();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			ILaunchConfigurationTab tab = new com.ibm.debug.spd.internal.launch.SPDLaunchMainTab();
			tab.createControl(shell);
			tab.initializeFrom(wc);
			tab.performApply(wc);
			shell.dispose();
		});
		return (wc.contentsEqual(saved) ? "unchanged" : "changed") + ", arguments "
				+ wc.getAttribute("com.ibm.debug.spd.launch.attrib.ARGLIST", (List<String>) null);
	}

	/**
	 * Answers the run dialog of the routine (titled by it) when it opens: types the value into its
	 * field (none: as shown) and presses OK.
	 */
	private static void answerRunDialog(String routine, String typed) {
		new Thread(() -> {
			for (int i = 0; i < 600; i++) {
				boolean[] done = new boolean[1];
				Display.getDefault().syncExec(() -> {
					for (org.eclipse.swt.widgets.Shell shell : Display.getDefault().getShells())
						if (!done[0] && !shell.isDisposed() && shell.isVisible() && shell.getText().equals(routine)) {
							List<org.eclipse.swt.widgets.Control> controls = new ArrayList<>();
							controls(shell, controls);
							for (org.eclipse.swt.widgets.Control c : controls)
								if (c instanceof org.eclipse.swt.widgets.Text && typed != null)
									((org.eclipse.swt.widgets.Text) c).setText(typed);
							EditorChecks.press(shell, "OK");
							done[0] = true;
						}
				});
				if (done[0])
					return;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	/**
	 * Resumes the routine's debug session from its first stop to its end; the parameters of its
	 * newest run in the SQL Results view.
	 */
	private static List<String> runToEnd(String routine) throws Exception {
		IThread thread = SUSPENDED.poll(60, TimeUnit.SECONDS);
		if (thread == null)
			throw new IllegalStateException("the routine did not stop");
		ILaunch launch = thread.getLaunch();
		thread.resume();
		for (int i = 0; i < 100 && !launch.isTerminated(); i++)
			Thread.sleep(100);
		List<String> parameters = new ArrayList<>();
		for (org.eclipse.datatools.sqltools.result.model.IResultInstance result : org.eclipse.datatools.sqltools.result.ResultsViewAPI.getInstance()
				.getResultManager().getAllResults())
			if (result.getOperationCommand().getDisplayString().contains(routine) && result.getParameters() != null) {
				parameters.clear();
				for (Object o : result.getParameters()) {
					org.eclipse.datatools.sqltools.result.Parameter p = (org.eclipse.datatools.sqltools.result.Parameter) o;
					parameters.add(p.getParamName() + " " + (p.getParamValue().length() > 0 ? p.getParamValue() : p.getParamOutValue()));
				}
			}
		return parameters;
	}

	/**
	 * The Source tab (of the routine types' tab group) of a new Stored Procedure and PL/SQL Stored
	 * Procedure configuration shows the source lookup of the type's source locator, with no error.
	 */
	static String routineSourceTabs() throws Exception {
		List<String> shown = new ArrayList<>();
		for (String id : new String[] { "com.ibm.debug.spd.SPDLaunchConfiguration", "com.ibm.debug.spd.plsql.SPDLaunchConfiguration" }) {
			ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(id).newInstance(null, "source");
			String[] error = new String[1];
			Display.getDefault().syncExec(() -> {
				Shell shell = new Shell();
				ILaunchConfigurationTab tab = new org.eclipse.debug.ui.sourcelookup.SourceLookupTab();
				tab.createControl(shell);
				tab.initializeFrom(config);
				error[0] = tab.getErrorMessage();
				shell.dispose();
			});
			if (error[0] != null)
				throw new IllegalStateException(config.getType().getName() + ": " + error[0]);
			shown.add(config.getType().getName() + " " + DebugPlugin.getDefault().getLaunchManager().newSourceLocator(config.getType().getSourceLocatorId()).getClass().getName());
		}
		return String.join(", ", shown);
	}

	/**
	 * A Java application debugged with team debug on (its Team tab) is registered with the team
	 * repository as a session of its owner (Started by me), with the preferred Java Application
	 * delegate; a new Remote Java Application configuration has a preferred debug delegate too, so
	 * neither asks for a launcher.
	 */
	static String javaTeamSession(ILaunchConfigurationWorkingCopy config) throws Exception {
		String repository = System.getProperty("com.ibm.team.repository.uri", "https://localhost:9443/team/");
		config.setAttribute("com.ibm.debug.team.client.ui.team", true);
		config.setAttribute("com.ibm.debug.team.client.ui.repositoryURI", repository);
		ILaunch launch = config.doSave().launch(ILaunchManager.DEBUG_MODE, null);
		try {
			for (int i = 0; i < 300 && launch.getAttribute("com.ibm.debug.team.client.ui.debugSessionId") == null; i++)
				Thread.sleep(100);
			String id = launch.getAttribute("com.ibm.debug.team.client.ui.debugSessionId");
			List<String> owned = new ArrayList<>();
			for (com.ibm.debug.team.model.EDebugSession session : com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil.getTeamDebugClientLibrary(repository)
					.getDebugSessionsByOwner(com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil.getUserId(repository)))
				owned.add(session.getId());
			return "started by me " + owned.contains(id) + ", remote delegate " + DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_REMOTE_JAVA_APPLICATION)
					.getPreferredDelegate(java.util.Set.of(ILaunchManager.DEBUG_MODE)).getId();
		} finally {
			launch.terminate();
		}
	}

	/**
	 * The daemon's request for a transferred session runs the Team Debug Transfer launch,
	 * which only triggers the work: its placeholder process belongs to that launch, as the Debug view
	 * reads it when it shows the process, and the launch leaves the launch manager.
	 */
	static String teamTransferLaunch() throws Exception {
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunch launch = manager.getLaunchConfigurationType("com.ibm.debug.team.client.ui.launchConfigType")
				.newInstance(null, "transfer").launch(ILaunchManager.DEBUG_MODE, null);
		IProcess[] processes = launch.getProcesses();
		return processes.length + " process of its launch " + (processes[0].getLaunch() == launch) + ", launch removed "
				+ !java.util.Arrays.asList(manager.getLaunches()).contains(launch);
	}

	/** Answers the team server's log-in dialog, once it shows, as the user (any non-empty password) */
	private static void logInWhenAsked(String user) {
		Thread answer = new Thread(() -> {
			for (int i = 0; i < 600; i++) {
				boolean[] done = new boolean[1];
				org.eclipse.swt.widgets.Display.getDefault().syncExec(() -> {
					for (org.eclipse.swt.widgets.Shell shell : org.eclipse.swt.widgets.Display.getDefault().getShells())
						if (!shell.isDisposed() && shell.isVisible() && shell.getText().startsWith("Log In")) {
							List<org.eclipse.swt.widgets.Control> controls = new ArrayList<>();
							controls(shell, controls);
							List<org.eclipse.swt.widgets.Text> texts = new ArrayList<>();
							for (org.eclipse.swt.widgets.Control c : controls)
								if (c instanceof org.eclipse.swt.widgets.Text)
									texts.add((org.eclipse.swt.widgets.Text) c);
							texts.get(0).setText(user);
							texts.get(1).setText("pw");
							for (org.eclipse.swt.widgets.Control c : controls)
								if (c instanceof org.eclipse.swt.widgets.Button && ((org.eclipse.swt.widgets.Button) c).getText().replace("&", "").equals("OK"))
									c.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
							done[0] = true;
						}
				});
				if (done[0])
					return;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		answer.setDaemon(true);
		answer.start();
	}

	private static void controls(org.eclipse.swt.widgets.Composite parent, List<org.eclipse.swt.widgets.Control> out) {
		for (org.eclipse.swt.widgets.Control c : parent.getChildren()) {
			out.add(c);
			if (c instanceof org.eclipse.swt.widgets.Composite)
				controls((org.eclipse.swt.widgets.Composite) c, out);
		}
	}

	/**
	 * The launch's next suspended thread, as the debugger reports it; fails once the launch ends or
	 * after a minute without one.
	 */
	private static IThread nextStop(ILaunch launch) throws Exception {
		long end = System.currentTimeMillis() + 60_000;
		while (!launch.isTerminated() && System.currentTimeMillis() < end) {
			IThread thread = SUSPENDED.poll(200, TimeUnit.MILLISECONDS);
			if (thread != null && thread.getLaunch() == launch && thread.isSuspended())
				return thread;
		}
		StringBuilder out = new StringBuilder();
		for (IProcess process : launch.getProcesses())
			out.append(process.getAttribute(IProcess.ATTR_CMDLINE)).append(": ")
					.append(process.getStreamsProxy().getOutputStreamMonitor().getContents())
					.append(process.getStreamsProxy().getErrorStreamMonitor().getContents());
		throw new IllegalStateException("the launch did not stop (" + (launch.isTerminated() ? "it ended" : "timed out")
				+ "); output: " + out);
	}

	/** The thread's top frame: its name and (line). */
	private static String frame(IThread thread) throws Exception {
		IStackFrame top = thread.getTopStackFrame();
		return top.getName() + " (" + top.getLineNumber() + ")";
	}

	/** The stand-in database's profile of database NAME (made once; a workspace of an earlier run keeps it). */
	private static IConnectionProfile profile(String name, String vendor, String version) throws Exception {
		IConnectionProfile profile = ProfileManager.getInstance().getProfileByName(name);
		if (profile != null)
			return profile;
		Properties p = new Properties();
		p.setProperty("org.eclipse.datatools.connectivity.db.driverClass", "com.ibm.db2.jcc.DB2Driver");
		p.setProperty("org.eclipse.datatools.connectivity.db.URL", "jdbc:db2://localhost:50000/" + name);
		p.setProperty("jarList", FileLocator.getBundleFile(Platform.getBundle("com.ibm.debug.stubs")).getPath());
		p.setProperty("org.eclipse.datatools.connectivity.db.username", "DEVUSER");
		p.setProperty("org.eclipse.datatools.connectivity.db.password", "");
		p.setProperty("org.eclipse.datatools.connectivity.db.savePWD", "true");
		p.setProperty("org.eclipse.datatools.connectivity.db.vendor", vendor);
		p.setProperty("org.eclipse.datatools.connectivity.db.version", version);
		return ProfileManager.getInstance().createProfile(name, "", "org.eclipse.datatools.connectivity.db.generic.connectionProfile", p);
	}

	/**
	 * The "Oracle PL/SQL Stored Procedure" launch configuration of PL/SQL routine NAME of schema DEVUSER, which is put
	 * in the stand-in database (routineSource's root) and in the model file NAME.spxmi of the project (its connection
	 * profile the stand-in database's Oracle profile ORCL, connected).
	 */
	static ILaunchConfigurationWorkingCopy oracleLaunch(String projectName, String name, String body) throws Exception {
		File root = new File(System.getProperty("com.ibm.db2.jcc.standin.root"));
		new File(root, "ORCL").mkdirs();
		Files.write(new File(root, "ORCL/" + name + ".sql").toPath(), body.getBytes(StandardCharsets.UTF_8));
		profile("ORCL", "Oracle", "11").connect();
		IProject project = project(projectName);
		ProjectScope scope = new ProjectScope(project);
		scope.getNode("com.ibm.datatools.project.dev").put("connectionProfile", "ORCL");
		scope.getNode("com.ibm.datatools.project.dev").flush();
		routineModel(project, name, body);
		ILaunchConfigurationWorkingCopy wc = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.debug.spd.oracle.SPDLaunchConfiguration").newInstance(null, name);
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.CONINFO", "ORCL");
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", projectName);
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", name);
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.SCHEMA", "DEVUSER");
		wc.setAttribute("com.ibm.debug.spd.launch.attrib.ARGCOUNT", 0);
		return wc;
	}

	/** A PL/SQL routine of schema DEVUSER saved as the project's routine model file NAME.spxmi. */
	private static IFile routineModel(IProject project, String name, String body) throws Exception {
		IFile file = project.getFile(name + ".spxmi");
		Resource model = RoutinePersistence.newResourceSet().createResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
		DB2Procedure routine = DB2ModelFactory.eINSTANCE.createDB2Procedure();
		routine.setName(name);
		routine.setSpecificName(name);
		routine.setLanguage("PL/SQL");
		Schema schema = SQLSchemaFactory.eINSTANCE.createSchema();
		schema.setName("DEVUSER");
		routine.setSchema(schema);
		DB2Source source = DB2ModelFactory.eINSTANCE.createDB2Source();
		source.setBody(body);
		routine.setSource(source);
		model.getContents().add(schema);
		model.getContents().add(routine);
		model.save(null);
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		return file;
	}

	/**
	 * Run > Debug Configurations and Run > Run Configurations: New on each type that the dialogs list shows that type's
	 * tabs (PDE's Eclipse Application, JUnit Plug-in Test and OSGi Framework have theirs in PDE's UI).
	 */
	static String launchTabGroups() throws Exception {
		int types = 0;
		for (ILaunchGroup group : DebugUITools.getLaunchGroups())
			if (group.getIdentifier().equals(IDebugUIConstants.ID_DEBUG_LAUNCH_GROUP) || group.getIdentifier().equals(IDebugUIConstants.ID_RUN_LAUNCH_GROUP))
				for (ILaunchConfigurationType type : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationTypes())
					if (type.isPublic() && type.getCategory() == null && type.supportsMode(group.getMode())) {
						// what New in the dialog asks for; without it: "No tab group defined for launch configuration type ..."
						LaunchConfigurationPresentationManager.getDefault().getTabGroup(type, group.getMode());
						types++;
					}
		return types + " types of the two dialogs";
	}

	static IProject project(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists())
			project.create(null);
		project.open(null);
		return project;
	}

	static IFile file(IProject project, String name, String text) throws CoreException {
		IFile file = project.getFile(name);
		if (file.getParent() instanceof IFolder && !file.getParent().exists())
			((IFolder) file.getParent()).create(true, true, null);
		ByteArrayInputStream contents = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		if (file.exists())
			file.setContents(contents, true, false, null);
		else
			file.create(contents, true, null);
		return file;
	}

	/** A jar in the folder of the plug-in that the XSL launch looks up by that id. */
	private static String jar(String pluginId, String name) throws Exception {
		return new File(FileLocator.getBundleFile(Platform.getBundle(pluginId)), name).getPath();
	}

	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
