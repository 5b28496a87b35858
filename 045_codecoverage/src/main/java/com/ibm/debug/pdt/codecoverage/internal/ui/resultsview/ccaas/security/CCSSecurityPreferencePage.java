/*
 * One row shows the keystore file path read-only, next to a button that deletes that file. Nothing
 * goes through a preference store, so the Defaults and Apply buttons are removed. The button's
 * state always follows whether the file currently exists.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas.security;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the keystore that holds the trusted certificates of coverage servers, and clears it.
 */
public class CCSSecurityPreferencePage extends PreferencePage {

	public CCSSecurityPreferencePage() {
		setTitle(Labels.CCS_PREF_PAGE_TITLE);
		noDefaultAndApplyButton();
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText(Labels.CCS_PREF_PAGE_KEYSTORE_FILE);
		Text file = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		file.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The path is shown even when the file does not exist yet.
		file.setText(CCSSecurityUtils.getKeyStoreFile().getPath());
		Button clear = new Button(composite, SWT.PUSH);
		clear.setText(Labels.CCS_PREF_PAGE_CLEAR_CERTIFICATES_BUTTON);
		// With no keystore file there is nothing to clear, so the button starts disabled.
		clear.setEnabled(CCSSecurityUtils.getKeyStoreFile().exists());
		clear.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				CCSSecurityUtils.deleteKeyStore();
				// The file is checked again instead of assuming success; if the delete failed, the
				// file remains and the button stays enabled.
				clear.setEnabled(CCSSecurityUtils.getKeyStoreFile().exists());
			}
		});
		return composite;
	}
}
