/*
 * Reports a SQLException in a resizable dialog with a single OK button. The error code, SQL state
 * and message are laid out as label and value pairs, above a line saying the debug session was
 * terminated.
 */
package com.ibm.debug.spd.internal.dialogs;

import com.ibm.debug.spd.internal.core.SPDMessages;

import java.sql.SQLException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SQLExceptionDialog extends Dialog {
	
	/**
	 * Must be non-null, since createDialogArea reads its code, state and message.
	 */
	private SQLException fException;

	public SQLExceptionDialog(Shell parentShell, SQLException exception) {
		super(parentShell);	
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fException = exception;
	}

	protected Control createDialogArea(Composite parent) {
		Composite da = (Composite) super.createDialogArea(parent);
		
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_CENTER);
		gd.widthHint = convertHorizontalDLUsToPixels(300);
		
		// Two columns put each label beside its value on one row, in the order code, state,
		// message.
		Composite lenArea = new Composite (da, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		lenArea.setLayout(layout);
		
		Label l = new Label(lenArea, SWT.LEFT);
		l.setText(SPDMessages.SQLExceptionDialog_codeLabel);
		l = new Label(lenArea, SWT.LEFT);
		l.setText(Integer.toString(fException.getErrorCode()));
		l = new Label(lenArea, SWT.LEFT);
		l.setText(SPDMessages.SQLExceptionDialog_stateLabel);
		l = new Label(lenArea, SWT.LEFT);
		// A null state or message leaves its value label empty, and the label is still created, so
		// the two-column rows stay aligned.
		if( fException.getSQLState() != null){
			l.setText(fException.getSQLState());
		}
		l = new Label(lenArea, SWT.LEFT);
		l.setText(SPDMessages.SQLExceptionDialog_msgLabel);
		l = new Label(lenArea, SWT.LEFT);
		if( fException.getMessage() != null){
			l.setText(fException.getMessage());
		}
		l = new Label(da, SWT.LEFT);
		l.setText(SPDMessages.SQLExceptionDialog_debugTerminated);
		Dialog.applyDialogFont(da);
		return da;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SPDMessages.SQLExceptionDialog_title);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, "com.ibm.debug.spd.set_variable_length_dialog");
		
	}
	
	 /**
	  * Every style read here includes RESIZE, so the shell can be resized whatever the base style
	  * is.
	  */
	 protected int getShellStyle() {
		return SWT.RESIZE | super.getShellStyle();
	 }
	 
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// Only OK is offered, as the default button, since the dialog only informs and has nothing
		// to cancel.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

}
