/*
 * Opens a dialog for the user filter patterns, their on/off switch and the individual EGL variable
 * filters, then writes any changes back to the preference store and the filters. A static set
 * shared by all instances tracks the structured viewer of each view this action was initialized
 * with: init adds it and dispose removes it. When anything changed, doRun resets the organizer's
 * cached stack frames and watch expressions and refreshes every tracked viewer itself, so it
 * returns false and the base run skips its own refresh.
 */
package com.ibm.debug.egl.common.internal.actions;

import com.ibm.debug.egl.common.core.EGLVariableOrganizer;
import com.ibm.debug.egl.common.core.IEGLVariableFilter;
import com.ibm.debug.egl.common.internal.core.EGLUtils;
import com.ibm.debug.egl.common.internal.dialogs.EGLVariableFiltersDialog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IViewPart;

/**
 * Opens the dialog to select EGL Variable Filters
 */
public class EGLVariableFiltersAction extends AbstractEGLVariablesAction {
	/**
	 * Every access synchronizes on the set itself; being a set, registering the same viewer twice
	 * keeps a single entry.
	 */
	private static final Set<StructuredViewer> viewersToRefresh = new HashSet<StructuredViewer>();

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ibm.debug.egl.common.internal.actions.AbstractEGLVariablesAction#dispose()
	 */
	public void dispose() {
		super.dispose();
		if (fView != null) {
			StructuredViewer viewer = getStructuredViewer();
			if (viewer != null) {
				synchronized (viewersToRefresh) {
					viewersToRefresh.remove(viewer);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.debug.egl.common.internal.actions.AbstractEGLVariablesAction#init(org.eclipse.ui.IViewPart)
	 */
	public void init(IViewPart view) {
		super.init(view);
		if (fView != null) {
			StructuredViewer viewer = getStructuredViewer();
			if (viewer != null) {
				synchronized (viewersToRefresh) {
					viewersToRefresh.add(viewer);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.debug.egl.common.internal.actions.AbstractEGLVariablesAction#doRun()
	 */
	protected boolean doRun() {
		boolean refresh = false;
		IPreferenceStore store = getPreferenceStore();
		String patterns = store.getString("com.ibm.debug.egl.common.core.userPatterns"); //$NON-NLS-1$
		boolean patternsEnabled = store.getBoolean("com.ibm.debug.egl.common.core.userPatternsEnabled"); //$NON-NLS-1$
		EGLVariableFiltersDialog dialog = new EGLVariableFiltersDialog(fView.getViewSite().getShell(), patterns, patternsEnabled, EGLUtils.getVariableFilters());

		if (dialog.open() == Window.OK)
		{
			// The dialog gives only the new state, so the stored flag is flipped when it differs,
			// and refresh records that something changed.
			if (dialog.patternsAreEnabled() != patternsEnabled) {
				store.setValue("com.ibm.debug.egl.common.core.userPatternsEnabled", !patternsEnabled); //$NON-NLS-1$
				refresh = true;
			}

			String newPatterns = dialog.getPatterns();
			if (!newPatterns.equals(patterns)) {
				store.setValue("com.ibm.debug.egl.common.core.userPatterns", newPatterns); //$NON-NLS-1$
				refresh = true;
			}

			IEGLVariableFilter[] changed = dialog.getChangedFilters();
			int cnt = changed.length;
			if (cnt != 0)
			{
				for (int i=0; i<cnt; i++)
				{
					// Each listed filter is inverted from its current state and persisted; for
					// example, an enabled filter in the list ends up disabled.
					changed[i].setEnabled(!changed[i].isEnabled());
					changed[i].save();
				}
				refresh = true;
			}
			if (refresh) {
				// Must reset any cached model elements
				EGLVariableOrganizer.getInstance().resetEGLStackFrames();
				EGLVariableOrganizer.getInstance().resetEGLWatchExpressions();

				synchronized (viewersToRefresh) {
					Iterator<StructuredViewer> it = viewersToRefresh.iterator();
					while (it.hasNext()) {
						it.next().refresh();
					}
				}
				// Have already refreshed affected viewers... no need for calling context to refresh
				refresh = false;
			}
		}
		// False when the dialog is cancelled, when nothing changed, and after the tracked viewers
		// were already refreshed here.
		return refresh;
	}
}
