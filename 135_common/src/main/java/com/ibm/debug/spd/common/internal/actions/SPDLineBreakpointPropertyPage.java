/*
 * Builds the property page of one SPD line breakpoint. createContents shows read-only labels for
 * the source name, line and persisted flag, then an enabled check box, a hit count check box with
 * its text field, and four hit mode radio buttons, all filled from the breakpoint.
 * updateEnablement turns the count field and radios on only while counting is checked, and marks
 * the page invalid unless the count is a positive integer. performOk writes the settings back. A
 * CoreException while building nulls the check boxes, which makes performOk write nothing.
 */
package com.ibm.debug.spd.common.internal.actions;

import com.ibm.debug.spd.common.SPDLineBreakpoint;
import com.ibm.debug.spd.common.internal.core.SPDCommonMessages;

import org.eclipse.core.runtime.CoreException;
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
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * The properties of a stored procedure line breakpoint (opened by LineBreakpointPropertiesAction):
 * its source name, line and whether it is persisted, and the settings the debug client sends to the
 * server with it: enabled, hit count and hit mode.
 */
public class SPDLineBreakpointPropertyPage extends PropertyPage {

	/** The hit modes in the order of the page's radio buttons. */
	private static final String[] HIT_MODES = { "e", "g", "m", "l" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private Button fEnabled;
	private Button fHitCountEnabled;
	private Text fHitCount;
	/**
	 * Radio i stands for HIT_MODES[i], which is how performOk turns the selected button into a
	 * mode letter.
	 */
	private final Button[] fHitModes = new Button[HIT_MODES.length];

	/**
	 * The element may be the breakpoint itself or something that adapts to it. performOk returns
	 * true without writing when this yields null.
	 */
	private SPDLineBreakpoint getBreakpoint() {
		if (getElement() instanceof SPDLineBreakpoint)
			return (SPDLineBreakpoint) getElement();
		return getElement().getAdapter(SPDLineBreakpoint.class);
	}

	@Override
	protected Control createContents(Composite parent) {
		// Only OK commits values, because the page has no Apply or Restore Defaults button.
		noDefaultAndApplyButton();
		Composite page = new Composite(parent, SWT.NONE);
		// Each label row pairs a name with a value in the two columns. Check boxes, the mode label
		// and the radios span both columns.
		page.setLayout(new GridLayout(2, false));
		SPDLineBreakpoint bp = getBreakpoint();
		try {
			label(page, SPDCommonMessages.spd_line_breakpoint_property_page_sourcename_label, bp.getSourceName());
			label(page, SPDCommonMessages.spd_line_breakpoint_property_page_line_label, String.valueOf(bp.getLineNumber()));
			label(page, SPDCommonMessages.spd_line_breakpoint_property_page_persisted_label, bp.isPersisted()
					? SPDCommonMessages.spd_breakpoint_property_page_yes : SPDCommonMessages.spd_breakpoint_property_page_no);

			fEnabled = new Button(page, SWT.CHECK);
			fEnabled.setText(SPDCommonMessages.spd_breakpoint_property_page_enable_button_label);
			fEnabled.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			fEnabled.setSelection(bp.isEnabled());

			fHitCountEnabled = new Button(page, SWT.CHECK);
			fHitCountEnabled.setText(SPDCommonMessages.spd_breakpoint_property_page_hitcount_button_label);
			fHitCountEnabled.setSelection(bp.getHitCountEnabled());
			// The hit count check box and its text field share one row.
			fHitCount = new Text(page, SWT.BORDER);
			fHitCount.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			fHitCount.setText(bp.getHitCount() == null ? "" : bp.getHitCount()); //$NON-NLS-1$

			Label modes = new Label(page, SWT.NONE);
			modes.setText(SPDCommonMessages.spd_breakpoint_property_page_hitmode_label);
			modes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			String[] labels = { SPDCommonMessages.spd_breakpoint_property_page_hitmodeRadio1_button_label,
					SPDCommonMessages.spd_breakpoint_property_page_hitmodeRadio2_button_label,
					SPDCommonMessages.spd_breakpoint_property_page_hitmodeRadio3_button_label,
					SPDCommonMessages.spd_breakpoint_property_page_hitmodeRadio4_button_label };
			String mode = bp.getHitMode();
			for (int i = 0; i < HIT_MODES.length; i++) {
				fHitModes[i] = new Button(page, SWT.RADIO);
				fHitModes[i].setText(labels[i]);
				fHitModes[i].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
				// A breakpoint with no hit mode selects the first radio, "e". A mode not in
				// HIT_MODES selects none.
				fHitModes[i].setSelection(HIT_MODES[i].equals(mode) || (i == 0 && mode == null));
			}
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
			// With the check boxes null, the listeners below are not attached and performOk skips
			// every write, so widgets left half built are never read.
			fEnabled = null;
			fHitCountEnabled = null;
		}
		SelectionAdapter update = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateEnablement();
			}
		};
		if (fHitCountEnabled != null) {
			fHitCountEnabled.addSelectionListener(update);
			fHitCount.addModifyListener(e -> updateEnablement());
			// Runs once so the loaded check box state sets enablement and validity before any user
			// input.
			updateEnablement();
		}
		return page;
	}

	private static void label(Composite page, String name, String value) {
		new Label(page, SWT.NONE).setText(name);
		new Label(page, SWT.NONE).setText(value == null ? "" : value); //$NON-NLS-1$
	}

	private boolean isValidHitCount() {
		try {
			// For example, " 3 " trims to 3 and passes, while "0", "-2" or "abc" fail.
			return Integer.parseInt(fHitCount.getText().trim()) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private void updateEnablement() {
		boolean counting = fHitCountEnabled.getSelection();
		fHitCount.setEnabled(counting);
		for (Button b : fHitModes)
			b.setEnabled(counting);
		// The count is checked only while counting is on, so unchecking clears the error even when
		// the text is "abc".
		boolean valid = !counting || isValidHitCount();
		setErrorMessage(valid ? null : SPDCommonMessages.spd_breakpoint_property_page_hitcount_error_message);
		setValid(valid);
	}

	@Override
	public boolean performOk() {
		SPDLineBreakpoint bp = getBreakpoint();
		if (bp == null || fEnabled == null)
			return true;
		try {
			bp.setEnabled(fEnabled.getSelection());
			bp.setHitCountEnabled(fHitCountEnabled.getSelection());
			// With counting off, the stored count and mode are left as they were.
			if (fHitCountEnabled.getSelection()) {
				bp.setHitCount(fHitCount.getText().trim());
				// When no radio is selected, setHitMode is not called and the stored mode stays.
				for (int i = 0; i < HIT_MODES.length; i++) {
					if (fHitModes[i].getSelection())
						bp.setHitMode(HIT_MODES[i]);
				}
			}
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
			return false;
		}
		return true;
	}
}
