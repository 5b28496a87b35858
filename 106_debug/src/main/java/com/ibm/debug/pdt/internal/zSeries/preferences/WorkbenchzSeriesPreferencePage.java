/*
 * Builds a preference page with one radio group that chooses the terminate behaviour, stored under
 * the key "preference.terminate". The workbench calls init before the page contents exist, which
 * points the page at the store from PreferenceUI, and the field editor then loads and saves its
 * value there.
 */
package com.ibm.debug.pdt.internal.zSeries.preferences;

import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class WorkbenchzSeriesPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    public WorkbenchzSeriesPreferencePage() {
    	super(FieldEditorPreferencePage.GRID);
    }

    @Override
	protected void createFieldEditors()
	{
    	// Each row pairs a shown label with the value stored when it is picked; the first choice
    	// stores the key's own name.
    	final String checkedLabelAndValues[][] = {{PreferenceLabels.WorkbenchzSeriesPreferencePage_terminate,"preference.terminate"}, //$NON-NLS-1$
				{PreferenceLabels.WorkbenchzSeriesPreferencePage_terminateAbend,"abend"}}; //$NON-NLS-1$
		// One column stacks the buttons vertically, and true puts them inside a titled group box.
		RadioGroupFieldEditor terminateOptions = new RadioGroupFieldEditor("preference.terminate", PreferenceLabels.WorkbenchzSeriesPreferencePage_terminateButtonGroup, 1, checkedLabelAndValues, getFieldEditorParent(), true); //$NON-NLS-1$
		this.addField(terminateOptions);
	}

    public void init(IWorkbench workbench) {
    	setPreferenceStore(PreferenceUI.getPreferenceStore());
    }
}
