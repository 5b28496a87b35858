package com.ibm.debug.workbench.tests;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.rse.actions.RSEMakeOfflineAction;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;

/** Checks of the IBM i source editor (the remote systems LPEX editor) and project navigator in the running workbench. */
class EditorChecks {

	static final String RPG = "     C                   IF        X > 1\n" //
			+ "     C                   EVAL      X = 1\n" //
			+ "     C                   ENDIF\n";

	/**
	 * Shows the nesting of a block of an ILE RPG source (the editor's "nesting" command) and closes the editor:
	 * nothing of the editor may fail on the way.
	 */
	static String nestingClose() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RpgNesting");
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile file = project.getFile("NEST.RPGLE");
		if (!file.exists())
			file.create(new ByteArrayInputStream(RPG.getBytes(StandardCharsets.UTF_8)), true, null);
		List<IStatus> errors = new CopyOnWriteArrayList<>();
		// the failures of the editor's code (others, such as a report's browser, may be logged meanwhile)
		ILogListener listener = (status, plugin) -> {
			if (status.getSeverity() == IStatus.ERROR && status.getException() != null && java.util.Arrays.stream(status.getException().getStackTrace())
					.anyMatch(frame -> frame.getClassName().startsWith("com.ibm.etools.") || frame.getClassName().startsWith("com.ibm.lpex.")))
				errors.add(status);
		};
		String[] result = new String[1];
		Platform.addLogListener(listener);
		try {
			Display.getDefault().syncExec(() -> {
				try {
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					LpexTextEditor editor = (LpexTextEditor) page.openEditor(new FileEditorInput(file), "com.ibm.etools.systems.editor");
					LpexView view = editor.getLpexView();
					view.jump(1, 27);
					view.doCommand("nesting on");
					result[0] = "nesting margin " + view.query("prefixAreaMargin");
					page.closeEditor(editor, false);
				} catch (PartInitException e) {
					throw new IllegalStateException(e);
				}
			});
			// what the closing leaves to the event loop runs too
			Display.getDefault().syncExec(() -> { });
		} finally {
			Platform.removeLogListener(listener);
		}
		if (!errors.isEmpty())
			throw new IllegalStateException("closing the editor logged: " + errors.get(0).getMessage(), errors.get(0).getException());
		return result[0];
	}

	/**
	 * The pop-up menu of an IBM i project in the IBM i project navigator, as it opens on a right-click: the label of
	 * the submenu that holds the remote build actions, and its items.
	 */
	static String remoteBuildMenu() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteBuildMenu");
		if (!project.exists()) {
			project.create(null);
			project.open(null);
			IProjectDescription description = project.getDescription();
			description.setNatureIds(new String[] { "com.ibm.etools.iseries.perspective.nature" });
			project.setDescription(description, null);
		}
		project.open(null);
		String[] result = new String[1];
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				ISeriesNavigator navigator = (ISeriesNavigator) page.showView(ISeriesNavigator.ID);
				Object element = ISeriesModelUtil.findISeriesResource(project);
				navigator.getTreeViewer().setSelection(new StructuredSelection(element), true);
				Menu menu = navigator.getTreeViewer().getTree().getMenu();
				menu.notifyListeners(SWT.Show, new Event());
				for (MenuItem item : menu.getItems()) {
					if (item.getMenu() == null)
						continue;
					item.getMenu().notifyListeners(SWT.Show, new Event());
					StringBuilder items = new StringBuilder();
					for (MenuItem action : item.getMenu().getItems())
						items.append(items.length() == 0 ? "" : ", ").append(action.getText());
					if (items.indexOf("Submit Build Command") >= 0)
						result[0] = item.getText() + ": " + items;
					item.getMenu().notifyListeners(SWT.Hide, new Event());
				}
				menu.notifyListeners(SWT.Hide, new Event());
			} catch (PartInitException e) {
				throw new IllegalStateException(e);
			}
		});
		if (result[0] == null)
			throw new IllegalStateException("the project's pop-up menu has no remote build submenu");
		return result[0];
	}

	/**
	 * Make Available Offline on a library of an IBM i connection (the stand-in host in a folder), its question
	 * answered Yes: the library's source members are copied into the library's new IBM i project.
	 */
	static String makeLibraryOffline() throws Exception {
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-offline").toString());
		// the connection and the project of an earlier run in this workspace stay there
		IBMiConnection connection = IBMiConnection.getConnection(null, "offsys");
		if (connection == null)
			connection = IBMiConnection.getConnection(RSECorePlugin.getTheSystemRegistry().createHost(RSECorePlugin.getTheCoreRegistry()
					.getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID), "offsys", "offsys", ""));
		ResourcesPlugin.getWorkspace().getRoot().getProject("offsys_OFFLIB").delete(true, true, null);
		connection.connect();
		QSYSHostFactory system = new QSYSHostFactory(new java.io.File(System.getProperty(IBMiConnection.HOST_ROOT_PROPERTY), "offsys"));
		system.createLibrary("OFFLIB", "Offline");
		system.createSourceFile("OFFLIB", "QRPGLESRC", 112, 37, "RPG");
		system.writeMember("OFFLIB", "QRPGLESRC", "HELLO", "RPGLE", RPG.getBytes(StandardCharsets.US_ASCII));
		Object library = connection.getLibrary("OFFLIB", null);
		Display.getDefault().syncExec(() -> {
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			RSEMakeOfflineAction action = new RSEMakeOfflineAction(shell);
			action.setSelection(new StructuredSelection(library));
			// the question is answered Yes (an error's dialog would be closed with OK, and the check fail)
			Runnable answer = new Runnable() {
				public void run() {
					for (Shell dialog : Display.getDefault().getShells())
						if (dialog != shell) {
							press(dialog, "Yes");
							press(dialog, "OK");
						}
					Display.getDefault().timerExec(500, this);
				}
			};
			Display.getDefault().timerExec(1000, answer);
			action.run();
			Display.getDefault().timerExec(-1, answer);
		});
		Job.getJobManager().join("Download", null);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("offsys_OFFLIB");
		IFile member = project.getFile("QRPGLESRC/HELLO.RPGLE");
		if (!member.exists())
			throw new IllegalStateException("no member in " + project.getName() + " (exists " + project.exists() + ")");
		return member.getFullPath().toString();
	}

	/** Presses the control's button of that label (without its mnemonic), or the one among its children. */
	static void press(Control control, String label) {
		if (control instanceof Button && label.equals(((Button) control).getText().replace("&", "")))
			((Button) control).notifyListeners(SWT.Selection, new Event());
		else if (control instanceof org.eclipse.swt.widgets.Composite)
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren())
				press(child, label);
	}
}
