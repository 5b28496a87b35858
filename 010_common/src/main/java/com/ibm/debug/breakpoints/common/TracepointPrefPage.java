/*
 * Supplies a tracepoint workbench preference page whose only content is a wrapping description
 * label; it has no fields to edit.
 */
package com.ibm.debug.breakpoints.common;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class TracepointPrefPage extends PreferencePage implements IWorkbenchPreferencePage {

    @Override
    protected Control createContents(Composite parent) {
        // SWT.WRAP lets the description wrap to the page width.
        Label descriptionLabel= new Label(parent, SWT.WRAP);
        descriptionLabel.setText(Messages.TracepointPrefPage_0); 
        // Gives the label the dialog font so it matches other preference pages.
        Dialog.applyDialogFont(descriptionLabel);                
        // The label itself serves as the page's whole contents control.
        return descriptionLabel;
    }

    /**
     * Left empty because the page reads no workbench state.
     */
    @Override
    public void init(IWorkbench workbench) {
    }
    
}
