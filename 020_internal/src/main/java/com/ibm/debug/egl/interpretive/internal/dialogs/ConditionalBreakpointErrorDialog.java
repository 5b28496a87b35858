/*
 * Replaces the standard error dialog's buttons with a cancel button and a default edit button,
 * which callers reach through getEditButton. It also hides the error support area that the JFace
 * policy would otherwise add to the dialog body.
 */
package com.ibm.debug.egl.interpretive.internal.dialogs;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ErrorSupportProvider;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.util.Policy;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Error dialog shown for a conditional breakpoint, offering a cancel button and
 * an edit button.
 */
public class ConditionalBreakpointErrorDialog extends ErrorDialog
{
	private Button editButton;
	
	public ConditionalBreakpointErrorDialog(Shell parentShell, String message, IStatus status)
	{
		super(parentShell, EGLIntMessages.egl_conditionalBreakpointError_title, message, status, IStatus.ERROR);
	}
	
	/**
	 * Does not call super, so the inherited OK and details buttons are never created. The edit
	 * button carries OK_ID and is the default button.
	 */
	protected void createButtonsForButtonBar(Composite parent) 
	{
		createButton(parent, IDialogConstants.CANCEL_ID, EGLIntMessages.egl_conditionalBreakpointError_cancelButton, false);
		editButton = createButton(parent, IDialogConstants.OK_ID, EGLIntMessages.egl_conditionalBreakpointError_okButton, true);
	}
	
	protected Control createDialogArea(Composite parent)
	{
		// Suppress the error support area while the dialog area is built
		ErrorSupportProvider provider = Policy.getErrorSupportProvider();
		// The global provider is cleared only around the super call and then put back, so other
		// error dialogs still get it.
		Policy.setErrorSupportProvider(null);
		Control c = super.createDialogArea(parent);
		Policy.setErrorSupportProvider(provider);
		return c;
	}

	/**
	 * Returns null until the button bar has been created.
	 */
	public Button getEditButton()
	{
		return editButton;
	}
}
