/*
 * Builds the ILE COBOL verifier page for language conversion options as ten check boxes, one per
 * boolean key, placed in turn on the field-editor parent. Each key is also the lookup key for its
 * label text. addField hands every editor to the page, so each one is loaded from and stored to
 * the plug-in's preference store. initDefaults sets the same ten keys to false, so restoring
 * defaults clears every box.
 */
package com.ibm.etools.iseries.edit.ui.preferences;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.ISeriesEditorPluginStrings;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.ui.Mnemonics;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Verifier ILE  COBOL Flagging and Conversion preference page.
 *
 */

public class VerifierPreferencePageCOBOLILEFlaggingAndConversion
	extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage
{
	/**
	 * Constants
	 */
	public static final String Copyright = "(C) Copyright Sample Holdings 2003,2008.  All Rights Reserved.";
	
	/**
	 * Fields
	 */
	//Field editor for boolean inputs
	private BooleanFieldEditor bfeDate_time_timestamp = null;
	/**
	 * Each field holds the editor built for one key in createFieldEditors.
	 */
	private BooleanFieldEditor bfeVariable_length = null;
	private BooleanFieldEditor bfeDbcs_picx = null;
	private BooleanFieldEditor bfeDbcs_picg = null;
	private BooleanFieldEditor bfeFloating_point = null;
	private BooleanFieldEditor bfeDate = null;
	private BooleanFieldEditor bfeTime = null;
	private BooleanFieldEditor bfeTimestamp = null;
	private BooleanFieldEditor bfeConvertToDate = null;
	private BooleanFieldEditor bfeNationalGraphic = null;

	/**
	 * Constructor
	 */
	public VerifierPreferencePageCOBOLILEFlaggingAndConversion()
	{
		// FLAT places the check boxes directly in the parent grid, without a group box around
		// them.
		super(FLAT);
		// Set in the constructor, before createFieldEditors runs, so the editors added there load
		// from this store.
		setPreferenceStore(IBMiEditPlugin.getDefault().getPreferenceStore());
	}
	
	/**
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	protected void createFieldEditors()
	{		
		// Every editor is created on this parent, and the help id set on it covers the whole page.
		Composite parent = getFieldEditorParent();
		
//	#cobol0064 Language Conversion Preferences
		SystemWidgetHelpers.setHelp(parent, "com.ibm.etools.iseries.edit.cobol0064");
		// Name of date or time stamp field
		
		bfeDate_time_timestamp = new BooleanFieldEditor("S1_Name_of_date_time_timestamp",
			ISeriesEditorPluginStrings.getString("S1_Name_of_date_time_timestamp"),
			parent);
		
		// The boxes appear top to bottom in the order they are added.
		addField(bfeDate_time_timestamp);
		
		bfeVariable_length = new BooleanFieldEditor("S1_Variable_length",
			ISeriesEditorPluginStrings.getString("S1_Variable_length"),
			parent);
		
		addField(bfeVariable_length);
		
		bfeDbcs_picx = new BooleanFieldEditor("S1_DBCS_graphic_as_PIC_X",
			ISeriesEditorPluginStrings.getString("S1_DBCS_graphic_as_PIC_X"),
			parent);
		
		addField(bfeDbcs_picx);
		
		bfeDbcs_picg = new BooleanFieldEditor("S1_DBCS_graphic_as_PIC_G",
			ISeriesEditorPluginStrings.getString("S1_DBCS_graphic_as_PIC_G"),
			parent);
		
		addField(bfeDbcs_picg);
		
		bfeFloating_point = new BooleanFieldEditor("S1_Floating_point",
			ISeriesEditorPluginStrings.getString("S1_Floating_point"),
			parent);
		
		addField(bfeFloating_point);
		
		bfeDate = new BooleanFieldEditor("S1_Date",
			ISeriesEditorPluginStrings.getString("S1_Date"),
			parent);
		
		addField(bfeDate);
		
		bfeTime = new BooleanFieldEditor("S1_Time",
			ISeriesEditorPluginStrings.getString("S1_Time"),
			parent);
		
		addField(bfeTime);
		
		bfeTimestamp = new BooleanFieldEditor("S1_Timestamp",
			ISeriesEditorPluginStrings.getString("S1_Timestamp"),
			parent);
		
		addField(bfeTimestamp);
		
		bfeConvertToDate = new BooleanFieldEditor("S1_Convert_to_date",
			ISeriesEditorPluginStrings.getString("S1_Convert_to_date"),
			parent);
		
		addField(bfeConvertToDate);		
	
		bfeNationalGraphic = new BooleanFieldEditor("S1_NATIONAL_graphic_as_PIC_N",
			ISeriesEditorPluginStrings.getString("S1_NATIONAL_graphic_as_PIC_N"),
			parent);
		
		// This is the last box; mnemonics are assigned after it, so every label is included.
		addField(bfeNationalGraphic);
	
		
		// Mnemonics
    new Mnemonics().setOnPreferencePage(true).setMnemonics(parent);	   
	}
	
	/**
	 * Not implemented
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench)
	{
	}
	
	/**
	 * Static, so defaults can be set on the store without creating the page. Each key here matches
	 * exactly one editor key used above, so all ten boxes default to cleared.
	 */
	public static void initDefaults(IPreferenceStore store) {

		// boolean options
		store.setDefault("S1_Name_of_date_time_timestamp",
						false);
		store.setDefault("S1_Variable_length",
			false);
		store.setDefault("S1_DBCS_graphic_as_PIC_X",
			false);
		store.setDefault("S1_DBCS_graphic_as_PIC_G",
			false);
		store.setDefault("S1_Floating_point",
			false);
		store.setDefault("S1_Date",
			false);
		store.setDefault("S1_Time",
			false);
		store.setDefault("S1_Timestamp",
			false);
		store.setDefault("S1_Convert_to_date",
			false);
		store.setDefault("S1_NATIONAL_graphic_as_PIC_N",
			false);		
					
	}

}
