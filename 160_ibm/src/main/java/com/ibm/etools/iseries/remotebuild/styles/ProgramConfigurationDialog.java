/*
 * A resizable modal dialog edits a program build style configuration: a source file name, typed or
 * picked from a combo, and two checkboxes for auto-generate and auto-push. Values move from the
 * configuration into fields (loadValues), then into widgets (putValues), and back from widgets
 * into fields (getValues). They reach the configuration (saveValues) only when OK is pressed with
 * valid input. validate checks the source file name after each combo edit and sets the message
 * label and OK button. The processEvents flag mutes the combo listeners while putValues fills the
 * widgets from code.
 */
package com.ibm.etools.iseries.remotebuild.styles;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiFile;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.rse.ui.Mnemonics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog for program build style configuration.
 */
public class ProgramConfigurationDialog extends Dialog {

	public static final String Copyright =
		"(C) Copyright IBM Corp. 2003  All Rights Reserved.";

	//attributes
	private ProgramConfiguration config;
	
	/**
	 * Choices offered in the combo, taken from the configuration. The three fields below hold the
	 * values being edited between the widgets and the configuration.
	 */
	private String[] sourceFileNames;
	private String sourceFileName;
	private boolean autoPush;
	private boolean autoGenerate;

	/**
	 * Result of the last validate(); okPressed saves only when this is true.
	 */
	private boolean valid;
	/**
	 * Cleared by putValues while it sets the combo's items and text. If those calls fire modify or
	 * selection events, the listeners would otherwise copy half-filled widget state into the
	 * fields before putValues has finished using sourceFileName.
	 */
	private boolean processEvents = true;
	/**
	 * Text shown in messageLabel; it is empty when the input is valid.
	 */
	private String message;

	// widgets
	private Composite composite;
	private Combo sourceFileField;
	private Button autoPushCheckbox;
	private Button autoGenerateCheckbox;
	
	private Label instructionLabel;
	private Label sourceFileFieldLabel;
	private Label messageLabel;

	/**
	 * Default constructor, create dialog for given build style configuration.
	 * @param parentShell parent shell for dialog
	 * @param config build style configuration to be displayed and edited
	 */
	public ProgramConfigurationDialog(Shell parentShell, ProgramConfiguration config) {
		super(parentShell);
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		this.config = config;
	}

	protected Control createDialogArea(Composite parent){

		// The superclass area carries GridData, which the cast relies on, so a 500-pixel width
		// hint can be set before its layout is replaced by a FormLayout.
		this.composite= (Composite) super.createDialogArea(parent);

		((GridData)composite.getLayoutData()).widthHint = 500;
	    Layout layout = new FormLayout();
        composite.setLayout(layout);

		// All widgets are created before any layout data is set, because the FormAttachments refer
		// to sibling controls, e.g. the combo's bottom refers to autoGenerateCheckbox.
		messageLabel = new Label(composite, SWT.LEFT|SWT.WRAP);
		instructionLabel = new Label(composite, SWT.LEFT|SWT.WRAP);
		sourceFileFieldLabel = new Label(composite, SWT.LEFT);
		autoPushCheckbox = new Button(composite, SWT.CHECK);
		autoGenerateCheckbox= new Button(composite, SWT.CHECK);
		sourceFileField = new Combo(composite, SWT.DROP_DOWN  | SWT.BORDER);

	    // Dialog units come from the instruction label's font, so convertHeightInCharsToPixels(n)
	    // gives the height of n text lines in that font.
	    this.initializeDialogUnits(instructionLabel);


	    FormData fd = null;

		// messageLabel
		fd = new FormData(); 
		// The message, instruction (three lines) and field labels stack down from the top, each 5
		// pixels below the previous one.
		fd.top = new FormAttachment(0,5); 
		fd.left = new FormAttachment(0,5); 
		fd.right = new FormAttachment(100,-5);  // -5 is a margin
		fd.height = convertHeightInCharsToPixels(1);
		messageLabel.setLayoutData(fd);

		// instructionLabel
		fd = new FormData(); 
		fd.top = new FormAttachment(messageLabel,5); 
		fd.left = new FormAttachment(0,5); 
		fd.right = new FormAttachment(100,-5);  // -5 is a margin
		fd.height = convertHeightInCharsToPixels(3);
		instructionLabel.setLayoutData(fd);
		
		// sourceFileFieldLabel
		fd = new FormData(); 
		fd.top = new FormAttachment(instructionLabel,5); 
		fd.left = new FormAttachment(0,5); 
		fd.right = new FormAttachment(100,-5);  // -5 is a margin
		fd.height = convertHeightInCharsToPixels(1);
		sourceFileFieldLabel.setLayoutData(fd);

		// sourceFileField
		fd = new FormData(); 
		fd.top = new FormAttachment(sourceFileFieldLabel,5); 
		fd.left = new FormAttachment(0,5); 
		fd.right = new FormAttachment(100,-5);  // -5 is a margin
		// The combo is tied above the checkboxes, which are anchored to the bottom edge and stack
		// upward: autoPush sits 5 pixels above the bottom and autoGenerate 5 pixels above
		// autoPush.
		fd.bottom = new FormAttachment(autoGenerateCheckbox,-10);
		fd.height = convertHeightInCharsToPixels(1);
		sourceFileField.setLayoutData(fd);

		// autoGenerateCheckbox
		fd = new FormData(); 
		fd.left = new FormAttachment(0,5); 
		fd.right = new FormAttachment(100,-5);  // -5 is a margin
		fd.bottom = new FormAttachment(autoPushCheckbox,-5); 
		fd.height = convertHeightInCharsToPixels(1);
		autoGenerateCheckbox.setLayoutData(fd);

		// autoPushCheckbox
		fd = new FormData(); 
		fd.left = new FormAttachment(0,5); 
		fd.right = new FormAttachment(100,-5);  // -5 is a margin
		fd.bottom = new FormAttachment(100,-5); 
		fd.height = convertHeightInCharsToPixels(1);
		autoPushCheckbox.setLayoutData(fd);

		// Typing and picking from the list both re-read every widget and revalidate, so the
		// message and OK button follow the input as it changes.
		sourceFileField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (processEvents) {
					getValues();
					validate();
				}
			}
		});	
		sourceFileField.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				if (processEvents) {
					// Default selection (e.g. Enter) is handled the same as a normal selection.
					widgetSelected(e);
				}
			}
			public void widgetSelected(SelectionEvent e) {
				if (processEvents) {
					getValues();
					validate();
				}
			}
		});	

		// Tab order covers only the editable controls; the labels are left out.
		Control[] tabList = new Control[3];
		tabList[0] =  sourceFileField;
		tabList[1] =  autoGenerateCheckbox;
		tabList[2] =  autoPushCheckbox;
		composite.setTabList(tabList);
		
		sourceFileField.setFocus();
		
		instructionLabel.setText(RBStrings.ProgramBuildStyle_sourceFileInstruction);
		sourceFileFieldLabel.setText(RBStrings.ProgramBuildStyle_sourceFileLabel);
		autoPushCheckbox.setText(RBStrings.ProgramBuildStyle_autoPushLabel);
		autoGenerateCheckbox.setText(RBStrings.ProgramBuildStyle_autoGenerateLabel);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.etools.iseries.projects.StyleProgramConfigurationDialog"); //$NON-NLS-1$

		// loadValues must run first so sourceFileName is set before validate reads it. The OK
		// button does not exist yet here, so validate only fills the message label at this point.
		this.loadValues();		
		this.validate();
		this.putValues();
		
		Mnemonics mnemonics = new Mnemonics();
		mnemonics.setMnemonics(parent);

		return this.composite;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(RBStrings.ProgramBuildStyle_title);
	}

	/**
	 * Widgets are re-read and revalidated before saving; on invalid input the dialog stays open
	 * and the configuration is untouched.
	 */
	protected void okPressed() {
		this.getValues();
		this.validate();
		if (this.valid) {
			this.saveValues();
			super.okPressed();
		}
	}


	private void validate() {
		this.message = ""; //$NON-NLS-1$
		this.valid = true; 
		// An empty name is accepted. A non-empty name is valid only when the validator returns
		// null, meaning no error message.
		if (this.sourceFileName.length() > 0) {
			this.valid = (new ValidatorIBMiFile(false, false).isValid(this.sourceFileName) == null);
		}
		if (!this.valid) {
			// Builds the invalid-file-name message with the rejected name as its substitution
			// value.
			RBStatus s = new RBStatus(
									  3113,
									  IPBmessages.CODE_INVALID_FILE_NAME,
									  IPBmessages.CODE_INVALID_FILE_NAME_DETAILS,
									  this.sourceFileName
									  );
			this.message = s.getMessage();
		}	
		this.messageLabel.setText(this.message);
		// Null when the button bar has not been created yet, as during createDialogArea.
		Button okButton = this.getButton(IDialogConstants.OK_ID);
		if (okButton != null) {
			okButton.setEnabled(this.valid);
		}

	}

	/**
	 * Copies the configuration into the fields only; no widget is touched.
	 */
	private void loadValues() {
		this.autoPush = this.config.isAutoPush();
		this.autoGenerate = this.config.isAutoGenerate();
		this.sourceFileName = this.config.getSourceFileName();
		this.sourceFileNames = this.config.getSourceFileNames();
	}
	/**
	 * Writes back only the three edited values; the list of choices is never written.
	 */
	private void saveValues() {
		this.config.setSourceFileName(this.sourceFileName);
		this.config.setAutoGenerate(this.autoGenerate);
		this.config.setAutoPush(this.autoPush);
	}
	private void getValues() {
		this.sourceFileName = this.sourceFileField.getText();
		this.autoGenerate = this.autoGenerateCheckbox.getSelection();
		this.autoPush= this.autoPushCheckbox.getSelection();
	}
	private void putValues() {
		this.processEvents = false;
		this.autoPushCheckbox.setSelection(this.autoPush);
		this.autoGenerateCheckbox.setSelection(this.autoGenerate);
		this.sourceFileField.setItems(this.sourceFileNames);
		// Matching ignores case. With items {"QRPGLESRC","QCLSRC"} and the name "qclsrc", index 1
		// is selected and the list's spelling is shown. A name not in the list is shown as typed
		// text.
		int i = this.getIndex(this.sourceFileNames, this.sourceFileName);
		if (i >= 0) {
			this.sourceFileField.select(i);
		} else {
			this.sourceFileField.setText(this.sourceFileName);
		}
		this.processEvents = true;
	}

	/**
	 * Linear search that returns the first case-insensitive match, or -1 when there is none or the
	 * list is empty.
	 */
	private int getIndex(String[] list, String name) {
		for (int i = 0; i < list.length; i++) {
			if (list[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}
}
