/*
 * Shows a warning message with an added "remember" checkbox and keeps its state after the dialog
 * closes. createDialogArea builds the checkbox, buttonPressed copies its selection, and callers
 * read that copy through doNotDisplayAgain once the dialog returns.
 */
package com.ibm.debug.egl.interpretive.internal.dialogs;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class CalledProgramWarningDialog extends WarningMessageDialog
{
    private Button checkbox;
    private boolean checkboxValue;    
    
    public CalledProgramWarningDialog(Shell parentShell, String message)
    {
        super(parentShell, message);
    }
    
    protected Control createDialogArea(Composite parent) 
    {
		Composite composite = (Composite)super.createDialogArea(parent);

		checkbox = new Button(composite, SWT.CHECK);
		checkbox.setText(EGLIntMessages.egl_called_program_warning_remember);

		GridData data = new GridData();
		// Spans two columns of the parent's grid layout and sits 15 pixels below the message.
		data.horizontalSpan = 2;
		data.verticalIndent = 15;
		checkbox.setLayoutData(data);

		return composite;
	}
	
    protected void buttonPressed(int buttonId) 
    {
		// Read before the superclass handles the button, which may close the dialog and dispose
		// the checkbox.
		checkboxValue = checkbox.getSelection();
		super.buttonPressed(buttonId);
	}
    
    /**
     * Returns false if the dialog closed without any button press, since the field keeps its
     * default.
     */
    public boolean doNotDisplayAgain() 
    {
		return checkboxValue;
	}    
}
