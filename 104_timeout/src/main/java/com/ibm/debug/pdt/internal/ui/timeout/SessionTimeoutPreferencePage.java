/*
 * A workbench preference page with a checkbox that turns the session timeout on and a numeric
 * field for its length. The page edits the store from the initializer. Whenever any field changes,
 * and once after the fields load their stored values, the numeric field is enabled or disabled to
 * follow the checkbox.
 */
package com.ibm.debug.pdt.internal.ui.timeout;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class SessionTimeoutPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
	private static final String HELP_ID = "com.ibm.debug.pdt.ui.timeout.session_pref_page"; //$NON-NLS-1$

	private IndentedIntegerFieldEditor fTimeoutValueField;
	private BooleanFieldEditor fEnableField;

	public SessionTimeoutPreferencePage()
	{
		// GRID lays each editor's label and control out in grid columns.
		super(GRID);
		setTitle(Labels.SessionTimeoutPreferencePage_Debug_session);
	}

	@Override
	protected void createFieldEditors()
	{
		fEnableField = new BooleanFieldEditor(ISessionTimeoutConstants.PREF_TIMEOUT_ENABLED, Labels.SessionTimeoutPreferencePage_Enable_session,
				getFieldEditorParent());
		addField(fEnableField);

		fTimeoutValueField = new IndentedIntegerFieldEditor(ISessionTimeoutConstants.PREF_TIMEOUT, Labels.SessionTimeoutPreferencePage_Terminate_after,
				getFieldEditorParent());
		// Values outside 1 to 120 make the field invalid, so the page cannot be applied until they
		// are corrected.
		fTimeoutValueField.setValidRange(1, 120);
		addField(fTimeoutValueField);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), HELP_ID);
	}

	@Override
	public void init(IWorkbench workbench)
	{
		// The workbench calls init before the field editors are created, so they bind to the
		// shared store.
		setPreferenceStore(SessionTimeoutPreferenceInitializer.getPrefStore());
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		super.propertyChange(event);
		// Runs on every field change, so toggling the checkbox greys out or restores the timeout
		// field at once, before any save.
		enableFields();
	}

	private void enableFields()
	{
		// The checkbox's current on-screen value, not the stored one.
		boolean enabled = fEnableField.getBooleanValue();
		Composite parent = getFieldEditorParent();
		fTimeoutValueField.getLabelControl(parent).setEnabled(enabled);
		fTimeoutValueField.getTextControl(parent).setEnabled(enabled);
	}

	@Override
	protected void initialize()
	{
		super.initialize();
		// The check runs after super.initialize has loaded the stored values, so the first
		// enablement matches the saved checkbox state.
		enableFields();
	}
}
