/*
 * Modal error dialog that shows an engine message between two fixed lines of text, with the system
 * error icon beside it and a single OK button. It ignores shell close requests, so pressing OK is
 * the way to dismiss it.
 */
package com.ibm.debug.egl.interpretive.internal.dialogs;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ErrorMessageDialog extends Dialog 
{
	private Button fOkButton;
	/**
	 * Shown in a read-only Text whose setText rejects null in SWT, so the message must be
	 * non-null.
	 */
	private String fEngineMessage;

	public ErrorMessageDialog(Shell parentShell, String message)
	{
		super(parentShell);
		fEngineMessage = message;
	}
	
	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		newShell.setText(EGLIntMessages.egl_error_dialog_title);
	}
	
	protected void createButtonsForButtonBar(Composite parent) 
	{
		fOkButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	protected Control createDialogArea(Composite parent) 
	{
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns: the error icon on the left, aligned to its top right, and the message
		// column on the right. Margins and spacing are given in dialog units, so they scale with
		// the dialog font.
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(7);
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		layout.verticalSpacing= convertVerticalDLUsToPixels(4);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
		layout.numColumns = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());
	
		Label label = new Label(composite, SWT.NONE);
		Image image = CommonUtils.getDisplay().getSystemImage(SWT.ICON_ERROR);
		image.setBackground(label.getBackground());
		label.setImage(image);
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_BEGINNING));
		
		Composite msgComposite = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		msgComposite.setLayout(layout);
		msgComposite.setFont(parent.getFont());

		Label l = new Label(msgComposite, SWT.NONE);
		l.setText(EGLIntMessages.egl_error_dialog_message_occurred);;
		
		Text t = new Text(msgComposite, SWT.WRAP|
										SWT.READ_ONLY);
		GridData gridData = new GridData();
		// Indents the engine message 15 pixels relative to the lines around it.
		gridData.horizontalIndent = 15;
		t.setLayoutData(gridData);
		t.setText(fEngineMessage);
		
		l = new Label(msgComposite, SWT.NONE);
		l.setText(EGLIntMessages.egl_error_dialog_message_terminated);;
		
		// Applied after all children exist so each of them picks up the dialog font.
		applyDialogFont(composite);
		return composite;
	}

	/**
	 * Left empty so that a close request from the window frame does not close the dialog.
	 */
	protected void handleShellCloseEvent()
	{
	}

	protected void okPressed() 
	{
		super.okPressed();
	}

}
