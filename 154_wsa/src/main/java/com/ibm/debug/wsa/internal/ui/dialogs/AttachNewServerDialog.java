/*
 * Modal dialog that asks whether to attach to the named server or skip it, and when attaching
 * collects a JVM debug port and, if the BSF box is ticked, a BSF debug port. JFace builds the
 * controls in createDialogArea and then the single OK button in createButtonsForButtonBar, which
 * starts disabled. Modify and selection listeners parse each port, keep the flags fJVMOk, fBSFOk
 * and fAllOk in step, and enable OK only when each port in use is a positive integer, while the
 * skip radio enables it regardless. okPressed copies the choices into the public fields, the
 * getters and an optional caller-supplied Result.
 */
package com.ibm.debug.wsa.internal.ui.dialogs;

import com.ibm.debug.wsa.internal.core.WSAUtils;

import org.eclipse.jdt.internal.ui.dialogs.StatusInfo;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class AttachNewServerDialog extends TitleAreaDialog 
{

	/**
	 * Prefix for the resource keys read through WSAUtils, e.g. PREFIX+".title".
	 */
	private static final String PREFIX = "attach_new_server_dialog"; //$NON-NLS-1$
	
	private String fServerName;
	/**
	 * Its value when the dialog area is built becomes the JVM port field's initial text;
	 * afterwards it mirrors every edit and the content at OK.
	 */
	public String fServerPort = "";//$NON-NLS-1$
	/**
	 * Plays the same role as fServerPort for the BSF port field.
	 */
	public String fBSFServerPort = "";//$NON-NLS-1$
	private Text fServerText;
	private Text fServerBSFPortText;
	private Text fServerJVMDebugPort;
	private Button fOkButton, fAttachButton, fSkipButton;
	private boolean fAttachtoServer;
	public Text fServerPortText;
	private Button bsfCheckBox;
	private Label bsfLabel,jvmPortLabel,errorLabel;
	/**
	 * fJVMOk and fBSFOk record whether the last parse of each port gave a value above zero,
	 * fBSFenabled mirrors the checkbox, and fAllOk is the combined state OK is set to while
	 * attaching.
	 */
	private boolean fAllOk = false;
	private boolean fBSFOk = false;
	private boolean fJVMOk = false;
	private boolean fBSFenabled = false;
	
	/**
	 * The server name is only displayed, read-only; with this constructor no Result is filled in,
	 * so callers read the getters instead.
	 */
	public AttachNewServerDialog(Shell parentShell, String serverName) {
		super(parentShell);
		Object servercore = null;
		fServerName = serverName;
	}

	/**
	 * What the user chose, filled in when the dialog is closed with OK.
	 */
	public static class Result {
		public boolean fAttachToServer = false;
		/**
		 * True when the skip radio was selected at OK.
		 */
		public boolean fSkipped = false;
		public boolean fAlreadyAttached = false;
		public String fServerPort = "";//$NON-NLS-1$
	}

	private Result fResult;

	/**
	 * Use this form to have okPressed copy the attach, skip and JVM port choices into result.
	 */
	public AttachNewServerDialog(Shell parentShell, String serverName, Result result) {
		this(parentShell, serverName);
		fResult = result;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		// Sets the window title from the resource bundle.
		super.configureShell(newShell);
		newShell.setText(WSAUtils.getResourceString(PREFIX+".title"));//$NON-NLS-1$
	}
	
	public void create() {
		// super.create builds the dialog area and button bar, so the attach radio exists only
		// after it returns.
		super.create();
		fAttachButton.setFocus();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// Builds the controls top to bottom: read-only server name, attach radio, JVM port, BSF
		// checkbox and port, then skip radio; attach starts selected and the BSF controls start
		// disabled.
		Composite composite= new Composite(parent, SWT.NULL);
		
		setTitle(WSAUtils.getResourceString(PREFIX+".instruction"));	//$NON-NLS-1$

		GridLayout layout= new GridLayout();
		layout.marginHeight= convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth= convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing= convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing= convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		layout.numColumns = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());

		Label messageLabel= new Label(composite, SWT.NONE);
		messageLabel.setText(WSAUtils.getResourceString(PREFIX+".message"));//$NON-NLS-1$
		GridData gd= new GridData();
		gd.horizontalSpan= 1;
		messageLabel.setLayoutData(gd);
		
		fServerText= new Text(composite, SWT.NULL);
		fServerText.setText(fServerName);
		fServerText.setEditable(false);
		gd= new GridData();
		gd.horizontalSpan = 1;
		gd.widthHint = convertWidthInCharsToPixels(60);
		fServerText.setLayoutData(gd);
		
		fAttachButton = new Button(composite, SWT.RADIO);
		fAttachButton.setText(WSAUtils.getResourceString(PREFIX+".attach_button"));//$NON-NLS-1$
		// Attach is the default choice, so port validation decides OK from the start.
		fAttachButton.setSelection(true);
		gd= new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.widthHint = convertWidthInCharsToPixels(60);
		gd.horizontalSpan = 2;
		fAttachButton.setLayoutData(gd);
		fAttachButton.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e) {
				// Coming back from skip, OK returns to the validity last computed for the ports,
				// since skip had forced it on; the BSF field is re-enabled only if the checkbox is
				// ticked.
				fOkButton.setEnabled(fAllOk);
				jvmPortLabel.setEnabled(true);
				fServerPortText.setEnabled(true);
				bsfCheckBox.setEnabled(true);
				fServerBSFPortText.setEnabled(getBSFPortEnabled());
				bsfLabel.setEnabled(getBSFPortEnabled());
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		
		jvmPortLabel= new Label(composite, SWT.LEFT);
		jvmPortLabel.setText(WSAUtils.getResourceString(PREFIX+".jvm_port_label"));
		gd= new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = false;
		gd.horizontalSpan = 2;
		gd.horizontalIndent=30;
		jvmPortLabel.setLayoutData(gd);

		fServerPortText= new Text(composite, SWT.SINGLE | SWT.BORDER);
		// The initial text is set before the listener is added, so no validation runs, and
		// fOkButton is not touched, before the button bar exists.
		fServerPortText.setText(fServerPort);
		fServerPortText.setEditable(true);
		gd= new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = false;
		gd.horizontalSpan = 2;
		gd.widthHint = convertWidthInCharsToPixels(60);
		gd.horizontalIndent = 30;
		fServerPortText.setLayoutData(gd);
		fServerPortText.addModifyListener(
			new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// A port is accepted only if it parses as an int above zero. For "8777" with
					// BSF off, OK is enabled; with BSF on, OK follows the BSF result. "0" or "-1"
					// shows the negative_port message and "" or "abc" the nonnumeric one, both
					// disabling OK.
					int portNum = 0;
					try{
						portNum = Integer.parseInt(fServerPortText.getText());
						if(portNum > 0){
							setErrorMessage(null);
							fJVMOk = true;
							if(!fBSFenabled){
								fAllOk = true;
								fOkButton.setEnabled(true);
							}else{
								fAllOk = fBSFOk;
								fOkButton.setEnabled(fAllOk);
							}
						}
						else{
							setErrorMessage(WSAUtils.getResourceString(PREFIX+".negative_port"));// $NON-NLS-1$
							fJVMOk = false;
							fAllOk = false;
						}	
					}catch(NumberFormatException nfe){
						setErrorMessage(WSAUtils.getResourceString(PREFIX+".nonnumeric_port"));// $NON-NLS-1$
						fJVMOk = false;
						fAllOk = false;
					}
					fOkButton.setEnabled(fAllOk);
					// Keeps fServerPort in step with the text even when the text is invalid.
					fServerPort = fServerPortText.getText();
				}
			}
		);
		
		bsfCheckBox = new Button(composite, SWT.CHECK);
		bsfCheckBox.setText(WSAUtils.getResourceString(PREFIX+".enable_bsf"));
		gd= new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.horizontalIndent=30;
		bsfCheckBox.setLayoutData(gd);
		bsfCheckBox.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				fServerBSFPortText.setEnabled(getBSFPortEnabled());
				bsfLabel.setEnabled(getBSFPortEnabled());
				// Ticking or unticking recomputes OK: a valid JVM port with the box ticked and an
				// empty BSF port gives fJVMOk true and fBSFOk false, so fAllOk is false; unticking
				// then makes it true.
				fBSFenabled = getBSFPortEnabled();
				fAllOk = fJVMOk && (!fBSFenabled || fBSFOk);
				fOkButton.setEnabled(fAllOk);
			}
		});
		
		bsfLabel= new Label(composite, SWT.LEFT);
		bsfLabel.setText(WSAUtils.getResourceString(PREFIX+".bsf_port_label"));
		gd= new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.horizontalIndent=60;
		gd.horizontalSpan = 2;
		bsfLabel.setLayoutData(gd);
		bsfLabel.setEnabled(false);
		
		fServerBSFPortText= new Text(composite, SWT.SINGLE | SWT.BORDER);
		fServerBSFPortText.setText(fBSFServerPort);
		fServerBSFPortText.setEditable(true);
		fServerBSFPortText.setEnabled(false);
		gd= new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = false;
		gd.horizontalSpan = 2;
		gd.horizontalIndent=60;
		gd.widthHint = convertWidthInCharsToPixels(60);
		fServerBSFPortText.setLayoutData(gd);
		fServerBSFPortText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Same parse rule as the JVM port. A valid BSF port enables OK only if the JVM
				// port is also valid; otherwise fAllOk keeps the false value set by the JVM check.
				int portNum = 0;
				try{
					portNum = Integer.parseInt(fServerBSFPortText.getText());
					if(portNum > 0){
						setErrorMessage(null);
						fBSFOk = true;
						if(fJVMOk){
							fAllOk = true;
							fOkButton.setEnabled(true);
						}
					}
					else{
						setErrorMessage(WSAUtils.getResourceString(PREFIX+".negative_port"));// $NON-NLS-1$
						fBSFOk = false;
						fAllOk = false;
					}	
				}catch(NumberFormatException nfe){
					setErrorMessage(WSAUtils.getResourceString(PREFIX+".nonnumeric_port"));// $NON-NLS-1$
					fBSFOk = false;
					fAllOk = false;
				}
				fOkButton.setEnabled(fAllOk);
				fBSFServerPort = fServerBSFPortText.getText();
			}
		});
		
		fSkipButton = new Button(composite, SWT.RADIO);
		fSkipButton.setText(WSAUtils.getResourceString(PREFIX+".skip_button"));//$NON-NLS-1$
		fSkipButton.setSelection(false);
		gd= new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 2;
		gd.widthHint = convertWidthInCharsToPixels(60);
		fSkipButton.setLayoutData(gd);
		fSkipButton.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e) {
				// Skipping needs no port, so OK is enabled and any port error cleared whatever the
				// fields contain; the validity flags are left as they were for a later switch back
				// to attach.
				fOkButton.setEnabled(true);
				jvmPortLabel.setEnabled(false);
				fServerPortText.setEnabled(false);
				bsfCheckBox.setEnabled(false);
				fServerBSFPortText.setEnabled(false);
				bsfLabel.setEnabled(false);
				setErrorMessage(null);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});		
		
		// Attaches the context help entry to the dialog shell.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), WSAUtils.getHelpResourceString("AttachNewServerDialog"));
		
		return composite;
	}


	
	protected void createButtonsForButtonBar(Composite parent) {
		// Only an OK button is created, with no Cancel, and it is the default button.
		fOkButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// Disable ok button as there is no preselection
		fOkButton.setEnabled(false);
	}

	
	protected void okPressed() {
		// The port texts are reread so the public fields match the widgets at the moment of OK;
		// Result receives only the JVM port.
		fAttachtoServer= fAttachButton.getSelection();
		fServerPort = fServerPortText.getText();
		fBSFServerPort = fServerBSFPortText.getText();
		if (fResult != null) {
			fResult.fAttachToServer = fAttachtoServer;
			fResult.fSkipped = fSkipButton.getSelection();
			fResult.fServerPort = fServerPort;
		}
		super.okPressed();
	}
	public boolean getAttachtoServer() { return fAttachtoServer; } 
	
	public String getServerPort(){ return fServerPort; }
	
	public String getBSFServerPort(){ return fBSFServerPort; }
	
	/**
	 * Reads the checkbox directly, so it works only after createDialogArea has run.
	 */
	public boolean getBSFPortEnabled(){ return bsfCheckBox.getSelection();}
	
	private void setError(String message) {
		// Shows message in a separate error dialog built from a StatusInfo with error severity.
		StatusInfo status= new StatusInfo();
		status.setError(message);
		ErrorDialog.openError(getShell(), "error", null, status); //$NON-NLS-1$
	}
	
   	private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2002. All rights reserved.";
}
