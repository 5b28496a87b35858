/*
 * Workbench preference page where the user enters twelve program names, two group IDs and one data
 * set name for the code coverage options file, each kept as a string under its own key in the
 * plug-in's preference store. The workbench calls init first, which binds the page to the
 * Activator's store and sets its description. createFieldEditors then adds one StringFieldEditor
 * per key. The FieldEditorPreferencePage base class loads each editor from the store and writes it
 * back on OK or Apply, and the perform overrides only hand off to it.
 */
package com.ibm.pdtools.dtcc.ui.preference;

import com.ibm.pdtools.dtcc.Activator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class OptionFilePreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage{
	
	public static final String COPY_RIGHT = "" //$NON-NLS-1$
		+ " Licensed Materials - Property of Acme Systems" //$NON-NLS-1$
		+ " 5655-W70: Debug Tool for z/OS" //$NON-NLS-1$
		+ " Copyright Acme Systems 2009, 2014" //$NON-NLS-1$
		+ " All Rights Reserved." //$NON-NLS-1$
		+ " US Government Users Restricted" //$NON-NLS-1$
		+ " Rights - Use, duplication or disclosure " //$NON-NLS-1$
		+ "restricted by GSA ADP Schedule" //$NON-NLS-1$
		+ " Contract with Acme Systems."; //$NON-NLS-1$

	/**
	 * Preference store keys for the twelve program name fields; any code that reads these settings
	 * must use the same strings, and changing a value leaves entries saved under the old key
	 * unread.
	 */
	public static final String PROGRAM_NAME_1 = "programName1";
	public static final String PROGRAM_NAME_2 = "programName2";
	public static final String PROGRAM_NAME_3 = "programName3";
	public static final String PROGRAM_NAME_4 = "programName4";
	public static final String PROGRAM_NAME_5 = "programName5";
	public static final String PROGRAM_NAME_6 = "programName6";
	public static final String PROGRAM_NAME_7 = "programName7";
	public static final String PROGRAM_NAME_8 = "programName8";
	public static final String PROGRAM_NAME_9 = "programName9";
	public static final String PROGRAM_NAME_10 = "programName10";
	public static final String PROGRAM_NAME_11 = "programName11";
	public static final String PROGRAM_NAME_12 = "programName12";
	
	/**
	 * Keys for the two group ID fields, stored the same way as the program names.
	 */
	public static final String GROUP_ID_1 = "groupID1";
	public static final String GROUP_ID_2 = "groupID2";
	
	/**
	 * Key under which the options file data set name is stored.
	 */
	public static final String OPT_FILE_DATASET = "optionFileDataset";

	public OptionFilePreferencePage(){
		// GRID style puts each editor's label and text box in a shared grid whose column count is
		// adjusted to fit all editors.
		super(FieldEditorPreferencePage.GRID);
	}

	@Override
	protected void createFieldEditors() {
		// The order of the addField calls is the order on the page; each editor is filled from the
		// store set in init and saved back under its key.
		addField(new StringFieldEditor(PROGRAM_NAME_1, "Name 1:", getFieldEditorParent()));
		addField(new StringFieldEditor(PROGRAM_NAME_2, "Name 2:", getFieldEditorParent()));
		addField(new StringFieldEditor(PROGRAM_NAME_3, "Name 3:", getFieldEditorParent()));
		addField(new StringFieldEditor(PROGRAM_NAME_4, "Name 4:", getFieldEditorParent()));
		addField(new StringFieldEditor(PROGRAM_NAME_5, "Name 5:", getFieldEditorParent()));
		addField(new StringFieldEditor(PROGRAM_NAME_6, "Name 6:", getFieldEditorParent()));
		addField(new StringFieldEditor(PROGRAM_NAME_7, "Name 7:", getFieldEditorParent()));
		addField(new StringFieldEditor(PROGRAM_NAME_8, "Name 8:", getFieldEditorParent()));
		addField(new StringFieldEditor(PROGRAM_NAME_9, "Name 9:", getFieldEditorParent()));
		addField(new StringFieldEditor(PROGRAM_NAME_10, "Name 10:", getFieldEditorParent()));
		addField(new StringFieldEditor(PROGRAM_NAME_11, "Name 11:", getFieldEditorParent()));
		addField(new StringFieldEditor(PROGRAM_NAME_12, "Name 12:", getFieldEditorParent()));
		
		addField(new StringFieldEditor(GROUP_ID_1, "Group ID 1:", getFieldEditorParent()));
		addField(new StringFieldEditor(GROUP_ID_2, "Group ID2:", getFieldEditorParent()));
		
		// The data set name is the last editor on the page.
		addField(new StringFieldEditor(OPT_FILE_DATASET, "Data set name:", getFieldEditorParent()));
	}

	@Override
	public boolean performOk() {
		return super.performOk();
	}

	@Override
	public void performApply() {
		// Apply saves the values the same way as OK but keeps the page open.
		super.performApply();
	}

	@Override
	protected void performDefaults() {
		// Fills each editor with the store's default for its key; nothing is saved until OK or
		// Apply.
		super.performDefaults();
	}

	@Override
	public boolean performCancel() {
		// Edits not yet applied are dropped; the store keeps its earlier values.
		return super.performCancel();
	}
	
	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// Binds all field editors to this plug-in's preference store, so values typed here are
		// kept across sessions and can be read by other code through the same keys.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Code coverage options file");
	}
}
