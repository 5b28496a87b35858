package com.ibm.debug.workbench.tests;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;
import com.ibm.debug.pdt.ui.profile.internal.view.DebugProfileView;

/** 129's Debug Profiles view lists a profile saved while an editor was maximized over it. */
class DebugProfileChecks {

	static String savedBehindMaximizedEditor() throws Exception {
		IFile file = LaunchChecks.file(LaunchChecks.project("profiles"), "notes.txt", "notes\n"); //$NON-NLS-1$ //$NON-NLS-2$
		IWorkbenchPage[] pages = new IWorkbenchPage[1];
		DebugProfileView[] view = new DebugProfileView[1];
		IEditorPart[] editor = new IEditorPart[1];
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = pages[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				view[0] = (DebugProfileView) page.showView("com.ibm.debug.pdt.ui.profile.view.DebugProfileView"); //$NON-NLS-1$
				// past the welcome page, by its link
				Control link = SelectionCriteriaChecks.find(page.getWorkbenchWindow().getShell(),
						c -> c instanceof Link && ProfileLabels.WELCOME_LINK.equals(((Link) c).getText()));
				if (link != null)
					link.notifyListeners(SWT.Selection, new Event());
				editor[0] = IDE.openEditor(page, file);
				page.setPartState(page.getReference(editor[0]), IWorkbenchPage.STATE_MAXIMIZED);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		IWorkbenchPage page = pages[0];
		Tree tree = ((TreeViewer) view[0].getViewer()).getTree();
		// saved once the view is hidden
		CoverageJobChecks.waitUntil(() -> !onUi(() -> tree.getParent().isVisible()));
		DebugProfile profile = new DebugProfileDTSP("HIDDENIT"); //$NON-NLS-1$
		DebugProfileRoot.getInstance().addDebugProfile(profile);
		try {
			// the view's refresh for the saved profile has run (while hidden) before it shows again
			Display.getDefault().syncExec(() -> page.setPartState(page.getReference(editor[0]), IWorkbenchPage.STATE_RESTORED));
			CoverageJobChecks.waitUntil(() -> onUi(() -> Arrays.stream(tree.getItems()).anyMatch(item -> item.getData() == profile)));
			return "listed when the view shows again"; //$NON-NLS-1$
		} finally {
			DebugProfileRoot.getInstance().removeDebugProfile(profile);
			Display.getDefault().syncExec(() -> page.closeEditor(editor[0], false));
		}
	}

	private static boolean onUi(BooleanSupplier condition) {
		boolean[] holds = new boolean[1];
		Display.getDefault().syncExec(() -> holds[0] = condition.getAsBoolean());
		return holds[0];
	}
}
