/*
 * Shows a preference page with one checkbox that edits a boolean key in the QSYS subsystem
 * plugin's preference store. The constructor binds the page to that store, createFieldEditors
 * builds the checkbox and its tooltip, and performOk writes the checkbox state to the store before
 * the base class saves the field editors.
 */
package com.ibm.etools.iseries.rse.ui.preferences;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Jobs preference page.
 */
public class JobsPreferencePage extends FieldEditorPreferencePage implements
	IWorkbenchPreferencePage
 {
    public static final String copyright =
        "(c) Copyright Example Vendor 2002, 2008."; //$NON-NLS-1$

	// UI CONTROLS
    private BooleanFieldEditor      showJobSubsystemsEditor;

    /**
     * Constructor for JobsPreferencePage
     */
    public JobsPreferencePage() {
        super(GRID);
        setPreferenceStore(QSYSSubSystemPlugin.getDefault().getPreferenceStore());
    }

	
    public void createControl(Composite parent) 
    {
        super.createControl(parent);
    }
    
    protected void createFieldEditors() 
    {
    	Composite parent = getFieldEditorParent();  	
 		 SystemWidgetHelpers.setHelp(getControl(), "com.ibm.etools.iseries.rse.ui.isjp0000"); //$NON-NLS-1$
 		 
        // Show Subsystem name next to each job
        showJobSubsystemsEditor = new BooleanFieldEditor(
        		"com.ibm.etools.iseries.subsystems.qsys.showjobsubsystems", //$NON-NLS-1$
                IBMiUIResources.RESID_PREF_JOBS_SHOWSUBSYSTEMS, 
                parent); 
        addField(showJobSubsystemsEditor);    	
        // The tooltip goes on the first child of the field editor parent, which is the checkbox
        // created just above; adding another editor before it would move the tooltip onto that
        // control instead.
        Control[] controls = parent.getChildren();
        controls[0].setToolTipText(IBMiUIResources.RESID_PREF_JOBS_SHOWSUBSYS_TOOLTIP);
        
    }
    
    public boolean performOk()
    {
    	
    	IPreferenceStore store = QSYSSubSystemPlugin.getDefault().getPreferenceStore();
    	boolean isShown = showJobSubsystemsEditor.getBooleanValue();
    	// The key matches the editor's preference name, and this is the store set in the
    	// constructor, so super.performOk then stores the same value under the same key again.
    	store.setValue( "com.ibm.etools.iseries.subsystems.qsys.showjobsubsystems", isShown ); //$NON-NLS-1$
    	
        return super.performOk();
    
    }

    public void init(IWorkbench workbench)
    {
    }


}
