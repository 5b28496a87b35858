package com.ibm.debug.workbench.tests;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaFactory;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Source;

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
		IConnectionProfile profile = ProfileManager.getInstance().getProfileByName("ORCL");
		if (profile == null) { // as LaunchChecks.oracleRoutine makes it
			Properties p = new Properties();
			p.setProperty("org.eclipse.datatools.connectivity.db.driverClass", "com.ibm.db2.jcc.DB2Driver");
			p.setProperty("org.eclipse.datatools.connectivity.db.URL", "jdbc:db2://localhost:50000/ORCL");
			p.setProperty("jarList", FileLocator.getBundleFile(Platform.getBundle("com.ibm.debug.stubs")).getPath());
			p.setProperty("org.eclipse.datatools.connectivity.db.username", "DEVUSER");
			p.setProperty("org.eclipse.datatools.connectivity.db.password", "");
			p.setProperty("org.eclipse.datatools.connectivity.db.savePWD", "true");
			p.setProperty("org.eclipse.datatools.connectivity.db.vendor", "Oracle");
			p.setProperty("org.eclipse.datatools.connectivity.db.version", "11");
			profile = ProfileManager.getInstance().createProfile("ORCL", "", "org.eclipse.datatools.connectivity.db.generic.connectionProfile", p);
		}
		profile.connect();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("oraclenote");
		if (!project.exists())
			project.create(null);
		project.open(null);
		ProjectScope scope = new ProjectScope(project);
		scope.getNode("com.ibm.datatools.project.dev").put("connectionProfile", "ORCL");
		scope.getNode("com.ibm.datatools.project.dev").flush();
		IFile file = project.getFile("PLNOTE.spxmi");
		Resource model = RoutinePersistence.newResourceSet().createResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
		DB2Procedure routine = DB2ModelFactory.eINSTANCE.createDB2Procedure();
		routine.setName("PLNOTE");
		routine.setSpecificName("PLNOTE");
		routine.setLanguage("PL/SQL");
		Schema schema = SQLSchemaFactory.eINSTANCE.createSchema();
		schema.setName("DEVUSER");
		routine.setSchema(schema);
		DB2Source source = DB2ModelFactory.eINSTANCE.createDB2Source();
		source.setBody(PLNOTE);
		routine.setSource(source);
		model.getContents().add(schema);
		model.getContents().add(routine);
		model.save(null);
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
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
