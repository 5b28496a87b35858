/*
 * Shows a given string as text in a resizable title-area dialog. The constructor stores the
 * string. When JFace builds the dialog, createDialogArea adds a one-column container holding a
 * multi-line, read-only, wrapping text field filled with it. create sets the title and an
 * information message from the data-set-name dialog entries.
 */
package com.ibm.pdtools.dtcc.ui.dialogs;

import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ProgramSourceDialog extends TitleAreaDialog {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String source;

	public ProgramSourceDialog(String source, Shell parentShell) {
		super(parentShell);
		this.source = source;
	}

	@Override
	public void create() {
		super.create();
		setTitle(DTCCUIMessages.DATA_SET_NAME_DIALOG);
		setMessage(DTCCUIMessages.DATA_SET_NAME_DIALOG_TIP, IMessageProvider.INFORMATION);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(1, false);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);
		// READ_ONLY lets the user select but not edit. With WRAP and horizontal fill, long lines
		// wrap at the dialog's width.
		Text myText = new Text(container, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
		myText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// SWT's setText rejects null, so source must be non-null by the time the dialog is
		// created.
		myText.setText(source);

		return area;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

}
