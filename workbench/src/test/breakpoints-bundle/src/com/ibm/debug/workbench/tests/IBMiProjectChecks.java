package com.ibm.debug.workbench.tests;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.ide.IDE;

import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.perspective.rse.actions.RSEMakeOfflineAction;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/** Checks of an IBM i project that Make Available Offline made (MAKE-OFFLINE-IT runs first). */
class IBMiProjectChecks {

	/**
	 * Make Available Offline of the library a second time, after its member changed on the host, every question
	 * answered Yes (the one about the member already in the project is asked from the download job): the project's
	 * copy takes the change; the IBM i project navigator shows the source file right under the project, and the
	 * member opens in the systems editor.
	 */
	static String secondOffline() throws Exception {
		IBMiConnection connection = IBMiConnection.getConnection(null, "offsys");
		connection.getHostFactory().writeMember("OFFLIB", "QRPGLESRC", "HELLO", "RPGLE",
				"     C                   RETURN\n".getBytes(StandardCharsets.US_ASCII));
		Object library = connection.getLibrary("OFFLIB", null);
		Runnable answer = new Runnable() {
			public void run() {
				for (Shell dialog : Display.getDefault().getShells())
					if (dialog != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell())
						EditorChecks.press(dialog, "Yes");
				Display.getDefault().timerExec(500, this);
			}
		};
		Display.getDefault().syncExec(() -> {
			RSEMakeOfflineAction action = new RSEMakeOfflineAction(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
			action.setSelection(new StructuredSelection(library));
			Display.getDefault().timerExec(1000, answer);
			action.run();
		});
		Job.getJobManager().join("Download", null);
		Display.getDefault().syncExec(() -> Display.getDefault().timerExec(-1, answer));
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("offsys_OFFLIB");
		IFile member = project.getFile("QRPGLESRC/HELLO.RPGLE");
		String text;
		try (InputStream in = member.getContents(true)) {
			text = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
		}
		if (!text.contains("RETURN"))
			throw new IllegalStateException("the project's member kept " + text);
		StringBuilder children = new StringBuilder();
		Display.getDefault().syncExec(() -> {
			try {
				ISeriesNavigator navigator = (ISeriesNavigator) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView(ISeriesNavigator.ID);
				ITreeContentProvider content = (ITreeContentProvider) navigator.getTreeViewer().getContentProvider();
				for (Object child : content.getChildren(ISeriesModelUtil.findISeriesResource(project)))
					children.append(((AbstractISeriesResource) child).getBaseIResource().getName()).append(' ');
				children.append("editor ").append(IDE.getDefaultEditor(member).getId());
			} catch (PartInitException e) {
				throw new IllegalStateException(e);
			}
		});
		if (!children.toString().equals("QRPGLESRC editor com.ibm.etools.systems.editor")) // each level once, in the systems editor
			throw new IllegalStateException("project children " + children);
		return "member RETURN, project children " + children;
	}

	/**
	 * Remote Actions > Compile RPGLE > CRTBNDRPG of the project's member in the IBM i project navigator compiles it on
	 * the system, without a prompt.
	 */
	static String plainCompile() throws Exception {
		IBMiConnection connection = IBMiConnection.getConnection(null, "offsys");
		compileHello("Compile RPGLE", prompt -> EditorChecks.press(prompt, "Cancel"));
		if (connection.getHostFactory().getObject("OFFLIB", "HELLO", "PGM") == null)
			throw new IllegalStateException("no program OFFLIB/HELLO");
		return "OFFLIB/HELLO";
	}

	/**
	 * Remote Actions > Compile RPGLE (Prompt) > CRTBNDRPG of the project's member shows the command: Cancel compiles
	 * nothing, and the command runs as the user changed it (PLAIN-COMPILE-IT then compiles the member itself).
	 */
	static String promptCompile() throws Exception {
		IBMiConnection connection = IBMiConnection.getConnection(null, "offsys");
		String[] shown = new String[1];
		compileHello("Compile RPGLE (Prompt)", prompt -> {
			shown[0] = text(prompt).getText();
			EditorChecks.press(prompt, "Cancel");
		});
		if (connection.getHostFactory().getObject("OFFLIB", "HELLO", "PGM") != null)
			throw new IllegalStateException("the cancelled prompt compiled OFFLIB/HELLO");
		compileHello("Compile RPGLE (Prompt)", prompt -> {
			text(prompt).setText(text(prompt).getText().replace("PGM(OFFLIB/HELLO)", "PGM(OFFLIB/CHANGED)"));
			EditorChecks.press(prompt, "OK");
		});
		if (connection.getHostFactory().getObject("OFFLIB", "CHANGED", "PGM") == null || connection.getHostFactory().getObject("OFFLIB", "HELLO", "PGM") != null)
			throw new IllegalStateException("the changed command did not run as changed");
		return shown[0] + ", changed to OFFLIB/CHANGED";
	}

	/**
	 * Remote Actions > Compile RPGLE (Prompt) > CRTBNDRPG of the project's member, its source file changed to one in *LIBL
	 * that no library holds, shows the system's message.
	 */
	static String missingSourceFileCompile() throws Exception {
		List<String> shown = new ArrayList<String>();
		Runnable dismiss = IBMiRemoteChecks.dismiss(shown);
		compileHello("Compile RPGLE (Prompt)", prompt -> {
			text(prompt).setText(text(prompt).getText().replaceFirst("SRCFILE\\([^)]*\\)", "SRCFILE(*LIBL/QNOSRC)"));
			Display.getDefault().timerExec(500, dismiss);
			EditorChecks.press(prompt, "OK");
		});
		Display.getDefault().syncExec(() -> Display.getDefault().timerExec(-1, dismiss));
		if (shown.isEmpty() || !shown.toString().contains("CPF9812"))
			throw new IllegalStateException("shown " + shown);
		return "shown " + shown;
	}

	/** With Show Remote Objects ticked in the navigator, the project's pop-up menu logs no error. */
	static String remoteObjectsMenu() throws Exception {
		List<IStatus> errors = new ArrayList<IStatus>();
		ILogListener log = (status, plugin) -> { // the IBM i tools' errors (other checks' sessions may still log theirs)
			java.io.StringWriter trace = new java.io.StringWriter();
			if (status.getException() != null) status.getException().printStackTrace(new java.io.PrintWriter(trace));
			if (status.getSeverity() == IStatus.ERROR && (status.getMessage() + trace).contains("iseries")) errors.add(status);
		};
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("offsys_OFFLIB");
		Platform.addLogListener(log);
		try {
			Display.getDefault().syncExec(() -> {
				ISeriesNavigator navigator = navigator(project);
				IAction show = null;
				for (IContributionItem item : navigator.getViewSite().getActionBars().getMenuManager().getItems())
					if (item instanceof ActionContributionItem && "Show Remote Objects".equals(((ActionContributionItem) item).getAction().getText()))
						show = ((ActionContributionItem) item).getAction();
				show.setChecked(true);
				show.run();
				CompileChecks.menuItem(navigator.getTreeViewer().getTree().getMenu(), "Remote Actions").getMenu().notifyListeners(SWT.Show, new Event());
				show.setChecked(false);
				show.run();
			});
		} finally {
			Platform.removeLogListener(log);
		}
		if (!errors.isEmpty())
			throw new IllegalStateException("logged " + errors.get(0).getMessage());
		return "nothing logged";
	}

	/** The navigator, shown, with the project or the file selected. */
	private static ISeriesNavigator navigator(org.eclipse.core.resources.IResource selected) {
		try {
			ISeriesNavigator navigator = (ISeriesNavigator) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(ISeriesNavigator.ID);
			navigator.getTreeViewer().refresh(); // the model as it is now, whose elements are selected below
			navigator.getTreeViewer().setSelection(new StructuredSelection(ISeriesModelUtil.findISeriesResource(selected)), true);
			if (navigator.getTreeViewer().getSelection().isEmpty())
				throw new IllegalStateException("the navigator does not show " + selected);
			return navigator;
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Remote Actions > submenu > CRTBNDRPG of the member HELLO; a prompt that opens is answered by answer. */
	private static void compileHello(String submenu, Consumer<Shell> answer) throws InterruptedException {
		Display display = Display.getDefault();
		Runnable prompt = new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if ("Prompt".equals(shell.getText())) {
						answer.accept(shell);
						return;
					}
				display.timerExec(300, this);
			}
		};
		RuntimeException[] failed = new RuntimeException[1]; // (the workbench keeps what syncExec's runnable throws)
		for (int tries = 10; tries > 0; tries--) { // while the download's or a compile's refreshes still come, the tree may not hold the member
			failed[0] = null;
			display.syncExec(() -> {
				try {
					ISeriesNavigator navigator = navigator(ResourcesPlugin.getWorkspace().getRoot().getProject("offsys_OFFLIB").getFile("QRPGLESRC/HELLO.RPGLE"));
					Menu actions = CompileChecks.menuItem(navigator.getTreeViewer().getTree().getMenu(), "Remote Actions").getMenu();
					display.timerExec(300, prompt);
					CompileChecks.menuItem(CompileChecks.menuItem(actions, submenu).getMenu(), "CRTBNDRPG").notifyListeners(SWT.Selection, new Event());
				} catch (RuntimeException e) {
					failed[0] = e;
				}
				display.timerExec(-1, prompt);
			});
			if (failed[0] == null)
				return;
			Thread.sleep(500);
		}
		throw failed[0];
	}

	/** The first text field in the control. */
	static Text text(Control control) {
		if (control instanceof Text)
			return (Text) control;
		if (control instanceof org.eclipse.swt.widgets.Composite)
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren())
				if (text(child) != null)
					return text(child);
		return null;
	}

	/**
	 * Window > Preferences > IBM i Remote Build with default preferences: the page is valid, and its build styles name
	 * the vendor of their plug-in.
	 */
	static String remoteBuildPreferences() {
		String[] result = new String[1];
		Display.getDefault().syncExec(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"com.ibm.etools.iseries.remotebuild.BasePreferencePage", null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			PreferencePage page = (PreferencePage) dialog.getSelectedPage();
			result[0] = (page.isValid() ? "valid" : "invalid: " + page.getErrorMessage()) + ", "
					+ ProjectsPlugin.getDefault().getBuildStyleFactory().getStyles()[0].getVendorString();
			dialog.close();
		});
		return result[0];
	}
}
