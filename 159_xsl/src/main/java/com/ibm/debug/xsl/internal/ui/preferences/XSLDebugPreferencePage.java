/*
 * A workbench preference page that edits two checkbox settings and a start/end port range for the
 * XSL debugger, all backed by the plugin's preference store. The checkboxes are read and written
 * directly against the store. The port fields are field editors that load and store their own
 * keys. The page listens to both port editors: a change to the start field re-enables or disables
 * the end field and raises its minimum, and any change revalidates the page. The page is valid
 * when each port is empty or a non-negative integer, and the end is not below the start when both
 * are given.
 */
package com.ibm.debug.xsl.internal.ui.preferences;

import com.ibm.debug.xsl.XSLDebugPlugin;
import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.XSLMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class XSLDebugPreferencePage extends PreferencePage
		implements IWorkbenchPreferencePage, IPropertyChangeListener {

	private Button fDebugBuiltinRulesButton;
	private Button fNodeSteppingButton;
	
	private PortFieldEditor fPortRangeStart;
	private PortFieldEditor fPortRangeEnd;

	private Group fPortRangeGroup;

	/**
	 * Text field for one port that accepts empty text or a non-negative integer; checkState also
	 * rejects values below fMinValue.
	 */
	class PortFieldEditor extends StringFieldEditor {

		/**
		 * At -1 this adds no bound, because negative values are rejected anyway;
		 * setFieldEnablement raises it to the start port.
		 */
		private int fMinValue = -1; // minimum accepted value
		/**
		 * Records whether an error is showing, so checkState clears the message only when one was
		 * actually shown.
		 */
		private boolean fErrorMessageSet = false;

		public PortFieldEditor(String prefId, String label, Composite parent) {
			super(prefId, label, parent);
		}

		/**
		 * Ignores fMinValue: "80" passes even when the minimum is 8080, and the page's isValid
		 * catches an end below the start. "-5" and "abc" fail; empty text passes.
		 */
		public boolean isValid() {
			String val = getStringValue();
			if (val == null || "".equals(val)) //$NON-NLS-1$
				return true;

			try {
				int iVal = Integer.parseInt(val);
				if (iVal < 0)
					return false;
				else
					return true;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		/**
		 * Runs on each key stroke because of VALIDATE_ON_KEY_STROKE, and directly from
		 * setFieldEnablement. For example, with a minimum of 8000, "7999" shows the current error
		 * and returns false, while "8000" clears any shown error.
		 */
		protected boolean checkState() {
			String val = getStringValue();
			if (val == null || "".equals(val)) { //$NON-NLS-1$
				if (fErrorMessageSet)
					clearErrorMessage();
				return true;
			}

			try {
				int iVal = Integer.parseInt(val);
				if (iVal < 0 || iVal < fMinValue) {
					// superclass gives the current error message
					fErrorMessageSet = true;
					showErrorMessage();
					return false;
				} else {
					if (fErrorMessageSet)
						clearErrorMessage();
					return true;
				}
			} catch (NumberFormatException e) {
				// Text that does not parse always gets the integer message, replacing any end-port
				// message set earlier.
				setErrorMessage(XSLMessages.
						xsl_debug_preference_page_port_must_be_integer_message);
				showErrorMessage();
				return false;
			}
		}

		/**
		 * The returned value is ignored by the page.
		 */
		public int setMinValue(int value) {
			fMinValue = value;
			return fMinValue;
		}

		/**
		 * Setting the flag here means a message set from outside, as the page does, is also
		 * cleared by a later valid checkState.
		 */
		public void setErrorMessage(String message) {
			fErrorMessageSet = true;
			super.setErrorMessage(message);
		}

		protected void clearErrorMessage() {
			fErrorMessageSet = false;
			super.clearErrorMessage();
		}
	}

	/**
	 * The store must be set before createContents, which hands it to both port editors and reads
	 * it for the checkboxes.
	 */
	public XSLDebugPreferencePage() {
		setPreferenceStore(XSLDebugPlugin.getInstance().getPreferenceStore());
	}

	/*
	 * Initialises the preference page for the given workbench.
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * Saves without further checks and always reports success; an invalid page is kept from this
	 * point by setValid.
	 */
	public boolean performOk() {
		saveValues();
		return true;
	}

	/**
	 * getControl only returns the page's control after super.createControl has built it, so the
	 * help context is attached afterwards.
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(getControl(),
						HelpResourceIDs.DebugPreferencePage);
	}

	/**
	 * Creates the preference page's control.
	 * 
	 * @param parent the parent composite
	 */
	public Control createContents(Composite parent) {
		Composite composite = createComposite(parent, 1, null);

		fDebugBuiltinRulesButton = createCheckbox(composite,
				XSLMessages.xsl_debug_preference_page_filter_builtin_rules_button);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 2;
		fDebugBuiltinRulesButton.setLayoutData(gridData);

		fNodeSteppingButton = createCheckbox(composite,
				XSLMessages.xsl_debug_preference_page_node_stepping_button);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 2;
		fNodeSteppingButton.setLayoutData(gridData);
		// An empty label that adds space between the checkboxes and the port group.
		new Label(composite, SWT.RIGHT);
	
		// Other preferences (server port)
		fPortRangeGroup = new Group(composite, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		fPortRangeGroup.setLayoutData(gridData);
		fPortRangeGroup.setText(XSLMessages
				.xsl_debug_preference_page_port_range_label);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		fPortRangeGroup.setLayout(layout);

		// port fields
		fPortRangeStart = new PortFieldEditor(
				IXSLPreferencesConstants.PORT_RANGE_START,
				XSLMessages.xsl_debug_preference_page_port_range_start_label,
				fPortRangeGroup);
		// The store and the page must be set before load, which reads the store; the page lets the
		// editor show its errors there.
		fPortRangeStart.setPreferenceStore(getPreferenceStore());
		fPortRangeStart.setPage(this);
		// This preset message is what checkState shows for negative or too-small values until the
		// page replaces it.
		fPortRangeStart
				.setErrorMessage(XSLMessages.xsl_debug_preference_page_port_must_be_integer_message);
		fPortRangeStart.setValidateStrategy(StringFieldEditor.VALIDATE_ON_KEY_STROKE);
		fPortRangeStart.load();

		fPortRangeEnd = new PortFieldEditor(
				IXSLPreferencesConstants.PORT_RANGE_END,
				XSLMessages.xsl_debug_preference_page_port_range_end_label,
				fPortRangeGroup);
		fPortRangeEnd.setPreferenceStore(getPreferenceStore());
		fPortRangeEnd.setPage(this);
		fPortRangeEnd
				.setErrorMessage(XSLMessages.xsl_debug_preference_page_port_must_be_integer_message);
		fPortRangeEnd.setValidateStrategy(StringFieldEditor.VALIDATE_ON_KEY_STROKE);
		fPortRangeEnd.load();

		// This reloads both port texts from the store along with the checkboxes.
		initializeValues();

		// set the property change listener to disable end port field if
		// nothing in start port field
		fPortRangeStart.setPropertyChangeListener(this);
		fPortRangeEnd.setPropertyChangeListener(this);
		
		// set empty start port to disabled end port
		setFieldEnablement();
		
		// set the first focus
		fDebugBuiltinRulesButton.setFocus();
		
		Dialog.applyDialogFont(composite);
		return composite;
	}

	/**
	 * Creates a checkbox for changing a setting.
	 * 
	 * @param parent the parent composite
	 * @param label the label for the checkbox
	 * @return the new checkbox
	 */
	protected Button createCheckbox(Composite parent, String label) {
		Button button = new Button(parent, SWT.CHECK | SWT.LEFT);
		button.setText(label);
		return button;
	}
	
	/**
	 * Creates a composite and sets the initial layout data.
	 * 
	 * @param parent the parent of the new composite
	 * @param numColumns the number of columns for the new composite
	 * @param labelText an optional label for the top of the composite
	 * @return the newly-created coposite
	 */
	protected Composite createComposite(Composite parent, int numColumns,
			String labelText) {
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		composite.setLayout(layout);

		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalAlignment = GridData.FILL;
		composite.setLayoutData(gridData);

		if (labelText != null) {
			Label label = new Label(composite, SWT.NONE);
			label.setText(labelText);
			gridData = new GridData();
			gridData.horizontalSpan = numColumns;
			label.setLayoutData(gridData);
		}

		return composite;
	}

	/**
	 * Sets the initial values for the controls.
	 */
	protected void initializeValues() {
		// Reads the current stored values; setDefaults reads the default values instead.
		IPreferenceStore store = getPreferenceStore();
		fDebugBuiltinRulesButton.setSelection(store
				.getBoolean(IXSLPreferencesConstants.FILTER_BUILTIN_RULES));
		fNodeSteppingButton.setSelection(store
				.getBoolean(IXSLPreferencesConstants.NODE_STEPPING));
		fPortRangeStart.setStringValue(store
				.getString(IXSLPreferencesConstants.PORT_RANGE_START));
		fPortRangeEnd.setStringValue(store
				.getString(IXSLPreferencesConstants.PORT_RANGE_END));
	}

	/*
	 * @see PreferencePage#performDefaults()
	 */
	protected void performDefaults() {
		// Only the controls are reset here; nothing reaches the store until performOk.
		setDefaults();
		super.performDefaults();
	}
	
	/**
	 * Restores the default settings of the controls.
	 */
	protected void setDefaults() {
		IPreferenceStore store = getPreferenceStore();
		fDebugBuiltinRulesButton.setSelection(store
				.getDefaultBoolean(IXSLPreferencesConstants.FILTER_BUILTIN_RULES));
		fNodeSteppingButton.setSelection(store
				.getDefaultBoolean(IXSLPreferencesConstants.NODE_STEPPING));
		
		fPortRangeStart.loadDefault();
		fPortRangeEnd.loadDefault();
	}
	
	/*
	 * Notifies that the values are to be saved.
	 */
	protected void saveValues() {
		// Checkboxes are written under their keys, and each port editor stores its own text under
		// the key it was built with.
		IPreferenceStore store = getPreferenceStore();
		store.setValue(IXSLPreferencesConstants.FILTER_BUILTIN_RULES,
				fDebugBuiltinRulesButton.getSelection());
		store.setValue(IXSLPreferencesConstants.NODE_STEPPING, fNodeSteppingButton
				.getSelection());
		fPortRangeStart.store();
		fPortRangeEnd.store();
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * Determine whether the port field values is valid.
	 * 
	 * @return boolean true = All the field values are valid.
	 */
	public boolean isValid() {
		// parseInt cannot throw here, because both editors accept only empty text or integers and
		// empty text skips the comparison. For example, start "8000" and end "7000" put the
		// end-must-be-larger message on the end field and return false.
		if (fPortRangeStart.isValid() && fPortRangeEnd.isValid()) {
			String strPortStart = fPortRangeStart.getStringValue();
			if (strPortStart != null && strPortStart.length() > 0) {
				String strPortEnd = fPortRangeEnd.getStringValue();
				if (strPortEnd != null && strPortEnd.length() > 0) {
					int nPortStart = Integer.parseInt(strPortStart);
					int nPortEnd = Integer.parseInt(strPortEnd);
					if (nPortEnd < nPortStart) {
						// This message stays on the end field, so later checkState errors for that
						// field show it instead of the integer message.
						fPortRangeEnd
								.setErrorMessage(XSLMessages.xsl_debug_preference_page_end_port_must_be_larger_message);
						fPortRangeEnd.showErrorMessage();
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		
		// The enablement and minimum for the end field are updated before revalidating, so the end
		// field's checkState already uses the new start.
		if (event.getSource() == fPortRangeStart) {
			setFieldEnablement();
			setValid(isValid());
		} else if (event.getSource() == fPortRangeEnd) {
			setValid(isValid());
		}
	}
	
	/* 
	 * Set the proper field enablement 
	 */
	private void setFieldEnablement() {
	
		// set empty start port to disabled end port
		String strPortStart = fPortRangeStart.getStringValue();
		// The end field keeps its text while disabled and is still checked by isValid.
		if (strPortStart == null || strPortStart.length() == 0
				|| !fPortRangeStart.isValid()) {
			fPortRangeEnd.setEnabled(false, fPortRangeGroup);
		} else {
			// For example, start "8000" sets the end minimum to 8000, and checkState runs at once,
			// so an existing end "7000" shows its error immediately.
			int nPortStart = Integer.parseInt(strPortStart);
			fPortRangeEnd.setMinValue(nPortStart);
			fPortRangeEnd.setEnabled(true, fPortRangeGroup);
			fPortRangeEnd.checkState();
		}
	}
}
