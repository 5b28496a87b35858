/*
 * Builds the ILE COBOL verifier page for FIPS flagging, obsolete-language flagging and message
 * limits, and supplies defaults for some of its keys. createFieldEditors lays out a FIPS combo, an
 * indented obsolete-language check box, a blank spacer row, and a group holding a message-count
 * combo and two severity fields. Each editor is registered with addField, so the page loads,
 * checks and stores it under the key passed to its constructor. The integer fields reject values
 * outside their ranges and show the matching message text.
 */
package com.ibm.etools.iseries.edit.ui.preferences;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.edit.ISeriesEditorPluginStrings;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.Mnemonics;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Verifier ILE  COBOL Extended Display and Message preference page.
 *
 */

public class VerifierPreferencePageCOBOLILEExtendedDisplayAndMessage
	extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage
{
	/**
	 * Constants
	 */
	public static final String Copyright = "(C) Copyright Sample Holdings 2003, 2008.  All Rights Reserved.";
	
	/**
	 * Fields
	 */
	// Field editor for integer inputs
	private IntegerFieldEditor ifeFlaggingSeverity = null;	
	/**
	 * Accepts 0 to 30; out-of-range input shows the range message set in createFieldEditors.
	 */
	private IntegerFieldEditor ifeSeverity = null;
	// Field editor for set box
	private ComboBoxFieldEditor cbfeFipsBoxEditor = null;
	/**
	 * Accepts *NOMAX or a number checked by ValidatorCobolIntegerInput against an upper bound of
	 * 9999.
	 */
	private ComboBoxFieldEditor cbfeNumMessageBoxEditor = null;
	
	// Composite
	private Composite compositeFIPS = null;
	
	//Field editor for boolean inputs
	private BooleanFieldEditor bfeObseleteLanguage = null;
	/**
	 * Constructor
	 */
	public VerifierPreferencePageCOBOLILEExtendedDisplayAndMessage()
	{
		// FLAT places the editors straight into one grid in the field-editor parent, without a
		// group box around them.
		super(FLAT);
		// Every editor added later loads from and stores to the plug-in's preference store.
		setPreferenceStore(IBMiEditPlugin.getDefault().getPreferenceStore());
	}
	
	/**
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	protected void createFieldEditors()
	{		
		Composite parent = getFieldEditorParent();
		
		//cobol0066 Extended Display and Message Preferences
		SystemWidgetHelpers.setHelp(parent, "com.ibm.etools.iseries.edit.cobol0066");
		
		// FIPS flagging
		
		String[] fipsFlagging = { "*NOFIPS", "*MINIMUM", "*INTERMEDIATE", "*HIGH" };
		
		// The same string serves as the preference key and the label lookup; the four values are
		// offered in the order listed.
		cbfeFipsBoxEditor = new ComboBoxFieldEditor("S1_FIPS_flagging",
					ISeriesEditorPluginStrings.getString("S1_FIPS_flagging"),
					fipsFlagging, true,
					parent);		
		
		addField(cbfeFipsBoxEditor);
		
			
		// Child options
		compositeFIPS = new Composite(parent, SWT.NULL);
		// The child composite spans both page columns and is indented 16 pixels, so the
		// obsolete-language box reads as part of FIPS flagging.
		GridData gridComp = new GridData();
		gridComp.horizontalAlignment = GridData.FILL;
		gridComp.grabExcessHorizontalSpace = true;
		gridComp.horizontalSpan = 2;
		gridComp.horizontalIndent = 16;
		compositeFIPS.setLayoutData(gridComp);
		
		bfeObseleteLanguage = new BooleanFieldEditor("S1_Obsolete_language_elements",
					ISeriesEditorPluginStrings.getString("S1_Obsolete_language_elements"),
					compositeFIPS);
		
		addField(bfeObseleteLanguage);
		
		// An empty label spanning both columns adds a blank row before the message group.
		Label label = new Label(parent, SWT.NULL);
		label.setText(" ");
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		label.setLayoutData(gridData);
		
		// Message options
		Group compositeMessageOptions =
			SystemWidgetHelpers.createGroupComposite(parent, 1,
				ISeriesEditorPluginStrings.getString("S1_Messages"));
		((GridData)compositeMessageOptions.getLayoutData()).horizontalSpan = 2;

		// Range options
		String msgStr = IBMiEditResources.MSG_VERIFY_COBOL_VALUE_RANGE_2;
		
		// Limit number of messages to  (0-9999, *NOMAX)
		
		String[] numMessage = { "*NOMAX" };
		
		cbfeNumMessageBoxEditor = new ComboBoxFieldEditor("S1_Limit_number_of_messages",
					ISeriesEditorPluginStrings.getString("S1_Limit_number_of_messages"),
					numMessage, false,
					compositeMessageOptions);		
		
		
		// Six characters fit *NOMAX and any count up to 9999.
		cbfeNumMessageBoxEditor.getTextControl().setTextLimit(6);
		// Validator
		SystemMessage systemMessage = new SimpleSystemMessage("com.ibm.etools.iseries.edit",
				IBMiEditResources.MSG_VERIFY_COBOL_VALUE_RANGE_2,
				4,
				msgStr, "");
		// add validator
	 	cbfeNumMessageBoxEditor.setValidator(new ValidatorCobolIntegerInput(systemMessage, systemMessage, 9999));	
		
		addField(cbfeNumMessageBoxEditor);	
		
		msgStr = IBMiEditResources.MSG_VERIFY_COBOL_VALUE_RANGE_1;
		// uses IntegerFieldEditor
		ifeSeverity = new IntegerFieldEditor("S1_Limit_severity",
			ISeriesEditorPluginStrings.getString("S1_Limit_severity"),
			compositeMessageOptions);
		// sets the valid range
		ifeSeverity.setValidRange(0, 30);
		// sets the error message
		if (msgStr != null)
			ifeSeverity.setErrorMessage(msgStr);
		// Two characters fit every value from 0 to 30.
		ifeSeverity.getTextControl(compositeMessageOptions).setTextLimit(2);		

		GridData gd1 = new GridData();
		// A fixed width of 78 pixels keeps the field from stretching across the group.
		gd1.widthHint = 78;
		ifeSeverity.getTextControl(compositeMessageOptions).setLayoutData(gd1);		
		
		addField(ifeSeverity);
		

		// msgStr is reused, so the flagging-severity field gets a different message from the
		// limit-severity field.
		msgStr = IBMiEditResources.MSG_VERIFY_COBOL_VALUE_EQUIVALENT;
		
		
		// Range options		
		// uses IntegerFieldEditor
		ifeFlaggingSeverity = new IntegerFieldEditor(
			"S1_Flagging_severity",
			ISeriesEditorPluginStrings.getString("S1_Flagging_severity"),
			compositeMessageOptions);
		// sets the valid range
		ifeFlaggingSeverity.setValidRange(0, 99);
		// sets the error message
		if (msgStr != null)
			ifeFlaggingSeverity.setErrorMessage(msgStr);
		// Two characters cover the full 0 to 99 range.
		ifeFlaggingSeverity.getTextControl(compositeMessageOptions).setTextLimit(2);
		
		gd1 = new GridData();
		gd1.widthHint = 78;
		ifeFlaggingSeverity.getTextControl(compositeMessageOptions).setLayoutData(gd1);	
		
		addField(ifeFlaggingSeverity);
	

	
		((GridLayout)compositeMessageOptions.getLayout()).marginHeight = 5;
		((GridLayout)compositeMessageOptions.getLayout()).marginWidth = 5;
	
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
	 * Static, so the store can get defaults without building the page. Each of the four
	 * non-boolean keys matches an editor key, and its default lies inside that editor's accepted
	 * input: *NOFIPS is one of the FIPS values, 0 is within 0 to 99, *NOMAX is the combo's only
	 * listed value, and 30 is the top of the 0 to 30 range.
	 */
	public static void initDefaults(IPreferenceStore store) {

		// boolean options		
		store.setDefault("S1_Buffer_DISPLAY_operations",
						false);
		store.setDefault("S1_Handle_undisplayable_characters",
			false);
		store.setDefault("S1_Predisplay_all_data_types",
			false);						
		
		// set options
		store.setDefault("S1_FIPS_flagging", "*NOFIPS");
		store.setDefault("S1_Flagging_severity", 0);
		store.setDefault("S1_Limit_number_of_messages", "*NOMAX");
		store.setDefault("S1_Limit_severity", 30);
	}
}
