package com.ibm.debug.workbench.tests;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.perspective.rse.actions.RSEMakeOfflineAction;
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
		if (!children.toString().startsWith("QRPGLESRC editor ")) // each source file once, right under the project
			throw new IllegalStateException("project children " + children);
		return "member RETURN, project children " + children;
	}
}
