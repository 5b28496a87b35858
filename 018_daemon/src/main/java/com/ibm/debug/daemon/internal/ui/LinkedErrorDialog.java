package com.ibm.debug.daemon.internal.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * An error dialog of the debug daemon with a link to the debug daemon preference page, where the
 * ports can be changed.
 */
public class LinkedErrorDialog extends ErrorDialog {

	/** The id the debug daemon preference page is registered with */
	public static final String PREFERENCE_PAGE_ID = "com.ibm.debug.daemon.DebugDaemonPreferencePage"; //$NON-NLS-1$

	public LinkedErrorDialog(Shell parentShell, String dialogTitle, String message, IStatus status, int displayMask) {
		super(parentShell, dialogTitle, message, status, displayMask);
	}

	/**
	 * Opens the dialog and returns the code of the button pressed.
	 */
	public static int openLinkError(Shell parent, String title, String message, IStatus status) {
		LinkedErrorDialog dialog = new LinkedErrorDialog(parent, title, message, status,
				IStatus.OK | IStatus.INFO | IStatus.WARNING | IStatus.ERROR);
		return dialog.open();
	}

	protected Control createDialogArea(Composite parent) {
		Control area = super.createDialogArea(parent);
		Link link = new Link((Composite) area, SWT.NONE);
		link.setText("<a>" + com.ibm.debug.daemon.internal.core.DaemonLabels.DebugDaemonPreferencePage_label + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		link.setLayoutData(data);
		link.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				close();
				PreferencesUtil.createPreferenceDialogOn(getParentShell(), PREFERENCE_PAGE_ID,
						new String[] { PREFERENCE_PAGE_ID }, null).open();
			}
		});
		return area;
	}
}
