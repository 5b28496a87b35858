package com.ibm.debug.pdt.internal.ui.util;

import java.util.List;

import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.e4.compatibility.ModeledPageLayout;

/**
 * Removes action sets that perspectives saved in the workspace still carry.
 */
public class PerspectiveCleanupUtils {

	/**
	 * Removes the action set from every perspective of every workbench window, the open ones and the
	 * ones kept in the window's model. May be called from any thread; the work runs on the display
	 * thread.
	 */
	public static void removeActionSetFromAllPerspectives(final String actionSetId) {
		if (actionSetId == null || !PlatformUI.isWorkbenchRunning())
			return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		Display display = workbench.getDisplay();
		if (display == null || display.isDisposed())
			return;
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				String tag = ModeledPageLayout.ACTION_SET_TAG + actionSetId;
				for (IWorkbenchWindow window : workbench.getWorkbenchWindows()) {
					if (window instanceof WorkbenchWindow) {
						EModelService modelService = window.getService(EModelService.class);
						if (modelService != null) {
							List<MPerspective> perspectives = modelService.findElements(((WorkbenchWindow) window).getModel(), null, MPerspective.class, null);
							for (MPerspective perspective : perspectives)
								perspective.getTags().remove(tag);
						}
					}
					for (IWorkbenchPage page : window.getPages())
						page.hideActionSet(actionSetId);
				}
			}
		});
	}
}
