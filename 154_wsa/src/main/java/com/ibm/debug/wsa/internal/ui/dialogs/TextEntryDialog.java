/*
 * Simple dialog prompting for one line of text. The setters store title, message and initial text,
 * which configureShell, createDialogArea and create read while the dialog is built, so they must
 * be called before create or open. okPressed saves the trimmed entry, which getText returns
 * afterwards.
 */
package com.ibm.debug.wsa.internal.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TextEntryDialog extends Dialog {

	private String fTitle;
	private String fMessage;
	private String fTextString;
	private Text fText;
	
	/**
	 * Creates an object to prompt user for a simple text string.
	 */
	public TextEntryDialog(Shell parentShell) {
		super(parentShell);
	}
	
	/**
	 * Sets the dialog title bar text.
	 */
	public void setTitle(String title) {
		fTitle = title;
	}
	
	/**
	 * Sets the dialog message text.
	 */
	public void setMessage(String message) {
		fMessage = message;
	}
	
	/**
	 * Sets the text to appear in the dialog's text box when
	 * it is first displayed.
	 */
	public void setInitialText(String text) {
		fTextString = text;
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// A null title leaves the shell text unset here.
		if (fTitle != null) {
			newShell.setText(fTitle);
		}
	}
	
	public void create() {
		// The initial text is applied after super.create because fText exists only once the dialog
		// area has been built.
		super.create();
		if (fTextString != null) {
			fText.setText(fTextString);
		}
		fText.setFocus();
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite composite= new Composite(parent, SWT.NULL);
				
		GridLayout layout= new GridLayout();
		layout.marginHeight= convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth= convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing= convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing= convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		layout.numColumns = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());
		
		// The message label is created only when a message was set.
		if (fMessage != null) {
			Label messageLabel= new Label(composite, SWT.NONE);
			messageLabel.setText(fMessage);
		}
		
		fText= new Text(composite, SWT.BORDER);
		fText.setEditable(true);
		GridData gd= new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 1;
		gd.widthHint = convertWidthInCharsToPixels(60);
		fText.setLayoutData(gd);
		
		return composite;
	}
	
	protected void okPressed() {
		// Leading and trailing spaces are dropped, e.g. "  name " becomes "name".
		fTextString = fText.getText().trim();
		super.okPressed();
	}
	
	/**
	 * After OK this is the trimmed entry; if the dialog was cancelled it still holds the initial
	 * text, or null if none was set.
	 */
	public String getText() {
		return fTextString;
	}
	
   	private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2002. All rights reserved.";
}
