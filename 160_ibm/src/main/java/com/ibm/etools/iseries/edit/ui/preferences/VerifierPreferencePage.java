package com.ibm.etools.iseries.edit.ui.preferences;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Verifier preference page: the settings all program verifiers share. The language pages
 * (COBOL, DDS) keep their own options under it.
 */
public class VerifierPreferencePage
	extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage
{
	/** Whether a verify refreshes the cached host information (fields, records) first. */
	public static final String PREF_REFRESH_CACHE = "com.ibm.etools.iseries.edit.verifier.refreshCache"; //$NON-NLS-1$

	public VerifierPreferencePage()
	{
		super(GRID);
		setPreferenceStore(IBMiEditPlugin.getDefault().getPreferenceStore());
	}

	protected void createFieldEditors()
	{
		BooleanFieldEditor refreshCache = new BooleanFieldEditor(PREF_REFRESH_CACHE,
				IBMiEditResources.RESID_PREFS_CACHE_REFRESH, getFieldEditorParent());
		refreshCache.getDescriptionControl(getFieldEditorParent()).setToolTipText(IBMiEditResources.RESID_PREFS_CACHE_REFRESH_TOOLTIP);
		addField(refreshCache);
	}

	public void init(IWorkbench workbench)
	{
	}
}
