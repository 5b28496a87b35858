/*
 * Preference page with a checkbox that enables the timeout and an indented field for its length in
 * minutes. Both fields are bound to the shared store. The minutes field is greyed out whenever the
 * checkbox is unchecked: enableFields runs after the initial load and after every field property
 * change.
 */
package com.ibm.debug.pdt.internal.ui.timeout;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class SessionTimeoutPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	private IndentedIntegerFieldEditor fTimeoutValueField;
	private BooleanFieldEditor fEnableField;
	
	public SessionTimeoutPreferencePage() {
		super(GRID);
		setTitle(Labels.SessionTimeoutPreferencePage_Debug_session);
	}

	@Override
	protected void createFieldEditors() {
		fEnableField = new BooleanFieldEditor(ISessionTimeoutConstants.PREF_TIMEOUT_ENABLED, Labels.SessionTimeoutPreferencePage_Enable_session, getFieldEditorParent());
		this.addField(fEnableField);
		
		fTimeoutValueField = new IndentedIntegerFieldEditor(ISessionTimeoutConstants.PREF_TIMEOUT, Labels.SessionTimeoutPreferencePage_Terminate_after, getFieldEditorParent());
		// Values outside 1 to 120 minutes mark the page invalid.
		fTimeoutValueField.setValidRange(1, 120);
		this.addField(fTimeoutValueField);
	}

	@Override
	public void init(IWorkbench workbench) {
		// Must be set before the fields are created, because the page gives its store to each
		// field when it initializes them.
		setPreferenceStore(SessionTimeoutPreferenceInitializer.getPrefStore());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Keeps the base class's validity handling before the enablement update.
		super.propertyChange(event);
		enableFields();
	}
	
	private void enableFields() {
		// Reads the checkbox widget's current state rather than the stored value, so toggling it
		// updates the minutes field at once.
		boolean enabled = fEnableField.getBooleanValue();
		
		Composite parent = getFieldEditorParent();
		fTimeoutValueField.getLabelControl(parent).setEnabled(enabled);
		fTimeoutValueField.getTextControl(parent).setEnabled(enabled);
		
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#initialize()
	 */
	@Override
	protected void initialize() {
		super.initialize();
		enableFields();
	}

}
