/*
 * Shows a preference page with one radio group whose choice, "terminate" or "abend", is saved
 * under the key "preference.terminate" in the debug plugin's preference store; init supplies that
 * store, which the field editor loads from and saves to.
 */
package com.ibm.debug.internal.pdt.zSeries.preferences;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

//DESCRIPTION:
//Provides the workbench preference for Debug zSeries tab
public class WorkbenchzSeriesPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage
{
	public WorkbenchzSeriesPreferencePage() {
		super(GRID);
	}//WorkbenchzSeriesPreferencePage

	// ------------------------------------------------------------------------
	//-Add field editors
	protected void createFieldEditors() {

		// Each row pairs a translated label shown on a button with the value stored when that
		// button is picked.
		String[][] labelAndValues = new String[2][2];
		labelAndValues[0][0] = PreferenceMessages.WorkbenchzSeriesPreferencePage_terminate;
		labelAndValues[0][1] = "terminate"; //$NON-NLS-1$
		labelAndValues[1][0] = PreferenceMessages.WorkbenchzSeriesPreferencePage_terminateAbend;
		labelAndValues[1][1] = "abend"; //$NON-NLS-1$
		// One column stacks the buttons vertically, and true puts them inside a titled group.
		RadioGroupFieldEditor radioFieldEditor = new RadioGroupFieldEditor(
				"preference.terminate", //$NON-NLS-1$
				PreferenceMessages.WorkbenchzSeriesPreferencePage_terminateButtonGroup, 1, labelAndValues,
				getFieldEditorParent(), true);
		addField(radioFieldEditor);

	}

	// ------------------------------------------------------------------------
	// Initialize the preference page
	public void init(IWorkbench api) {
		setPreferenceStore(PICLDebugPlugin.getInstance().getPreferenceStore());
	}// init

}// WorkbenchzSeriesPreferencePage
