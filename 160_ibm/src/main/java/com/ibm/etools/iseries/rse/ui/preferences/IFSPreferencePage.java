package com.ibm.etools.iseries.rse.ui.preferences;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.services.ifs.IFSServicePlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class IFSPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {


	 public static final String Copyright = "(C) Copyright Example Vendor 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$
	
	/**
	 * Constructor for IFSPreferencePage
	 */
	public IFSPreferencePage() {
		// GRID makes the page adjust every field editor to a common column count.
		super(GRID);
		// Values are stored in the IFS service plug-in's store, not this UI plug-in's, so the keys
		// below must match what that plug-in reads.
		setPreferenceStore(IFSServicePlugin.getDefault().getPreferenceStore());
	}


	 /**
	   * Creates the field editors. Field editors are abstractions of
	   * the common GUI blocks needed to manipulate various types
	   * of preferences. Each field editor knows how to save and
	   * restore itself.
	   */

	protected void createFieldEditors() {

		Composite parent = getFieldEditorParent();

		// First, add the strip sequence numbers list
		StripSequenceNumberFieldEditor editor = new StripSequenceNumberFieldEditor(
				"com.ibm.etools.iseries.services.ifs.preferences.ifs.strip", //$NON-NLS-1$
				IBMiUIResources.RESID_PREF_IFS_STRIP_LABLE,
				IBMiUIResources.RESID_PREF_IFS_STRIP_TOOLTIP,
				IBMiUIResources.RESID_PREF_IFS_STRIP_DIALOG_TOOLTIP,
				"isif0001", parent); //$NON-NLS-1$
				
		SystemWidgetHelpers.setCompositeHelp(parent, "com.ibm.etools.iseries.rse.ui.isif0000"); //$NON-NLS-1$

		addField(editor);

		// Second, add the CCSID entry fields
		
		Composite ccsidComp = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		ccsidComp.setLayout(layout);
		ccsidComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The CCSID editor sits in its own nested composite, so its label and text lay out in that
		// composite's grid.
		Composite ccsidInnerComp = new Composite(ccsidComp, SWT.NULL);
		ccsidInnerComp.setLayout(new GridLayout());
		
		
		StringFieldEditor ccsidEditor = new StringFieldEditor(
				"com.ibm.etools.iseries.services.ifs.preferences.ifs.CCSID.newfiles", //$NON-NLS-1$
				IBMiUIResources.RESID_PREF_IFS_CCSID_NEW_FILES_LABEL,
				ccsidInnerComp);
		SystemWidgetHelpers.setHelp(ccsidEditor.getTextControl(ccsidInnerComp), "com.ibm.etools.iseries.rse.ui.isif0002"); //$NON-NLS-1$
		ccsidEditor.getTextControl(ccsidInnerComp).setToolTipText(IBMiUIResources.RESID_PREF_IFS_CCSID_NEW_FILES_TOOLTIP);
		// The key must match the editor's preference name above; this puts the stored value into
		// the field as soon as it is created.
		String currentValue = IFSServicePlugin.getDefault().getPreferenceStore().getString("com.ibm.etools.iseries.services.ifs.preferences.ifs.CCSID.newfiles"); //$NON-NLS-1$
		ccsidEditor.setStringValue(currentValue);

		addField(ccsidEditor);
	}
	
	/**
	 * Method init.
	 * @param workbench
	 */
	public void init(IWorkbench workbench) {
	}
	
	
	/**
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createControl(Composite)
	 */
	public void createControl(Composite parent) 
	{
		super.createControl(parent);	
		// getControl() is only set once super.createControl has run, so the help is attached after
		// it.
		SystemWidgetHelpers.setHelp(getControl(), "com.ibm.etools.iseries.rse.ui.isif0000"); //$NON-NLS-1$

	}	
	

}
