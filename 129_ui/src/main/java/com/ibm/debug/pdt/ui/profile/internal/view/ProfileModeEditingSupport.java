/*
 * Supplies the mode column's combo-box editor for debug profiles in a column viewer, so a user can
 * deactivate a profile or activate it for debug or code coverage. getCellEditor picks a label
 * array from the profile's state, its mode and code-coverage support, and remembers that array in
 * fLabels. setValue then reads the chosen index against that same array, so getCellEditor must run
 * for the element before its value is committed. The chosen action runs in a background system
 * job. Combo editors are cached per label array and disposed with the viewer's control.
 */
package com.ibm.debug.pdt.ui.profile.internal.view;

import com.ibm.debug.pdt.profile.internal.cc.CodeCoverageUtils;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;
import com.ibm.debug.pdt.ui.profile.internal.handlers.AbstractProfileHandler;
import com.ibm.debug.pdt.ui.profile.internal.handlers.DebugProfilePropertyTester;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;

public class ProfileModeEditingSupport extends EditingSupport implements IDebugProfileConstants, DisposeListener {

	/**
	 * Full label set, used when the element being edited is not a DebugProfile; index 0
	 * deactivates, 1 activates debug, 2 activates code coverage.
	 */
	static final String[] MODE_LABELS = new String[] { ProfileLabels.profile_deactivate_name,
			ProfileLabels.profile_activate_debug_name, ProfileLabels.profile_activate_cc_name };
	static final String[] MODE_LABELS_CC_DEBUG = new String[] { ProfileLabels.profile_deactivate_name,
			ProfileLabels.profile_activate_cc_name };
	static final String[] MODE_LABELS_CC_CODECOV = new String[] { ProfileLabels.profile_deactivate_name,
			ProfileLabels.profile_activate_debug_name };
	/**
	 * The single-entry sets further down cover clients without code-coverage support, where only a
	 * toggle between deactivate and debug is offered.
	 */
	static final String[] MODE_LABELS_CC_INACTIVE = new String[] { ProfileLabels.profile_activate_debug_name,
			ProfileLabels.profile_activate_cc_name };
	static final String[] MODE_LABELS_DEBUG = new String[] { ProfileLabels.profile_deactivate_name };
	static final String[] MODE_LABELS_INACTIVE = new String[] { ProfileLabels.profile_activate_debug_name };

	/**
	 * Label array picked by the latest getCellEditor call; setValue maps the combo index through
	 * it, so both must see the same element.
	 */
	private String[] fLabels;

	/**
	 * Arrays do not override equals or hashCode, so this map is keyed by array identity; it works
	 * because getCellEditor only stores the shared static arrays, giving at most one editor per
	 * label set.
	 */
	private Map<String[], CellEditor> fEditors = new HashMap<>();

	public ProfileModeEditingSupport(ColumnViewer viewer) {
		super(viewer);
		viewer.getControl().addDisposeListener(this);
	}

	protected CellEditor getCellEditor(Object element) {

		Composite parent = (Composite) getViewer().getControl();
		fLabels = MODE_LABELS;
		if (element instanceof DebugProfile) {
			DebugProfile profile = (DebugProfile) element;
			// Example: with a code-coverage client, an active profile in debug mode gets
			// {deactivate, code coverage}, and picking index 1 later calls activate(2).
			if (CodeCoverageUtils.isCodeCoverageClient() && isCCSupported(profile)) {
				// state 1: active; mode 1: debug
				if (profile.getState() == IDebugProfileConstants.STATE_ACTIVE) {
					if (profile.getMode() == IDebugProfileConstants.MODE_DEBUG)
						fLabels = MODE_LABELS_CC_DEBUG;
					else
						fLabels = MODE_LABELS_CC_CODECOV;
				} else
					fLabels = MODE_LABELS_CC_INACTIVE;
			} else {
				if (profile.getState() == IDebugProfileConstants.STATE_ACTIVE)
					fLabels = MODE_LABELS_DEBUG;
				else
					fLabels = MODE_LABELS_INACTIVE;
			}
		}
		// Keep one ComboBoxCellEditor per label set
		if (!fEditors.containsKey(fLabels))
			fEditors.put(fLabels, new ComboBoxCellEditor(parent, fLabels, SWT.READ_ONLY));

		return fEditors.get(fLabels);
	}

	/**
	 * Code coverage is offered for DTCN profiles, or for other profiles whose connection passes
	 * the property tester's service API check.
	 */
	private boolean isCCSupported(DebugProfile profile) {
		boolean isCICS = profile instanceof DebugProfileDTCN;
		if (isCICS || DebugProfilePropertyTester.isConnectionSupportsDebugProfileServiceAPI(profile))
			return true;
		return false;
	}

	/**
	 * Only DebugProfile elements that report themselves valid can be edited.
	 */
	protected boolean canEdit(Object element) {
		if ((element instanceof DebugProfile) && (((DebugProfile) element).isValid())) {
			return true;
		}

		return false;
	}

	/**
	 * Returning -1 leaves the combo with no entry selected; if it is committed unchanged, the
	 * range check in setValue ignores it.
	 */
	protected Object getValue(Object element) {

		return -1; // no selection until value changed
	}

	protected void setValue(final Object element, Object value) {
		if (element instanceof DebugProfile) {
			if (value instanceof Integer) {
				int iVal = ((Integer) value).intValue();
				// Indexes outside the current label set, such as -1 for no selection, are dropped
				// without doing anything.
				if (iVal > -1 && iVal < fLabels.length) {

					final String action = fLabels[iVal];

					// Activation and deactivation run off the UI thread, and the element is
					// captured by this job.
					Job job = new Job("Profile updated") { //$NON-NLS-1$

								protected IStatus run(IProgressMonitor monitor) {

									try {
										if (action.equals(ProfileLabels.profile_deactivate_name)) {
											((DebugProfile) element).deactivate();
										} else if (action.equals(ProfileLabels.profile_activate_debug_name)) {
											// mode 1: debug
											((DebugProfile) element).activate(1);
										} else if (action.equals(ProfileLabels.profile_activate_cc_name)) {
											// mode 2: code coverage
											((DebugProfile) element).activate(2);
										}
									} catch (Exception e) {
										// Failures go to the shared handler, and the job still
										// reports OK status.
										AbstractProfileHandler.handleException(e);
									}

									return Status.OK_STATUS;

								}

							};
					// A system job is not shown to the user as a normal job in the progress view.
					job.setSystem(true);
					job.schedule();

				}
			}
		}
	}

	@Override
	public void widgetDisposed(DisposeEvent event) {
		// Each cached combo editor is disposed when the viewer's control goes away; clearing the
		// map lets a later getCellEditor call build new ones.
		for (CellEditor e : fEditors.values())
			e.dispose();
		fEditors.clear();
	}

}
