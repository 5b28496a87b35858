package com.ibm.debug.sca.internal.ui.dialogs;

import com.ibm.debug.sca.internal.model.SCAMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks whether to step into or over a service method reached on another thread. The choice is
 * written into the caller's Result only when OK is pressed.
 */
public class SCAThreadSwitchingDialog extends TrayDialog {
	
	// Contains the result of the dialog
	private Result fResult;
	// Text to show in the dialog
	private String[] fTextLines;
	// Text widget to display text
	private Text fText;
	
	private Button fStepIntoButton;
	private Button fStepOverButton;

	private boolean fShowInterativeMode = false;
	private Button fInterativeModeButton;
	
	/**
	 * Contains the result of the dialog.
	 * <p>
	 * 
	 * To retrieve the result, check that:
	 *  result.fStepAction == Result.STEP_INTO 
	 * or
	 *  result.fStepAction == Result.STEP_OVER 
	 *
	 */
	public static class Result {
		
		public static final int STEP_INTO = 1;
		public static final int STEP_OVER = 2;
		
		/**
		 * Stays 0 if the dialog is cancelled, because only okPressed writes it.
		 */
		public int fStepAction = 0;
		public boolean fInterativeMode = false;
	}

	/**
	 * 1 is web services and 2 is JMS; any other value leaves the shell title empty.
	 */
	private int fBinding;
	
	/**
	 * Constructs an instance of <code>SCAThreadSwitchingDialog</code>
	 *
	 * @param shell parent shell
	 * @param textLines the text to display in the dialog
	 * @param result instance of the result to return
	 * @param binding constant describing the binding type
	 */
	public SCAThreadSwitchingDialog(Shell shell, String[] textLines, Result result,
			int binding) {
		super(shell);
				
		fTextLines = textLines;
		fResult = result;
		
		fBinding = binding;

		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Constructs an instance of <code>SCAThreadSwitchingDialog</code>
	 *
	 * @param shell parent shell
	 * @param textLines the text to display in the dialog
	 * @param showInterativeMode whether to show interative mode button ("Use interative mode")
	 * @param result instance of the result to return
	 * @param binding constant describing the binding type
	 */
	public SCAThreadSwitchingDialog(Shell shell, String[] textLines, boolean showInterativeMode, Result result,
			int binding) {
		this(shell, textLines, result, binding);
		// Set after the delegating constructor. It must be set before create(), which builds the
		// checkbox only when this is true.
		fShowInterativeMode = showInterativeMode;
	}

	/*
	 * @see Window#configureShell(Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		
		String dialogLabel = "";
		// 1 = web services binding, 2 = JMS binding
		if (fBinding == 1) {
			dialogLabel = SCAMessages.bind(SCAMessages.sca_binding_dialog_label, SCAMessages.sca_web_services_binding);
		} else if (fBinding == 2) {
			dialogLabel = SCAMessages.bind(SCAMessages.sca_binding_dialog_label, SCAMessages.sca_jms_binding);
		}
		
		shell.setText(dialogLabel);
	}	
	
	/*
	 * @see org.eclipse.jface.window.Window#create()
	 */
	public void create() {
		super.create();
			
		// set the text for the dialog
		if (fTextLines != null && fTextLines.length > 0) {
			// Joins the lines with "\n", so {"a", "b"} becomes "a\nb". A null or empty array keeps
			// the blank placeholder text.
			StringBuffer fullText = new StringBuffer();
			fullText.append(fTextLines[0]);
			for (int i = 1; i < fTextLines.length; ++i) {
				fullText.append("\n");
				fullText.append(fTextLines[i]);
			}
			String fullTextString = fullText.toString();
			fText.setText(fullTextString);
			fText.setToolTipText(fullTextString);
		}
		
		// Step into is the preselected radio button, so focus starts there.
		fStepIntoButton.setFocus();
	}
	
	
	/*
	 * @see Dialog.createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite= new Composite(parent, SWT.NONE);
		//set up the layout
		GridLayout layout= new GridLayout();
		layout.marginHeight= convertVerticalDLUsToPixels(7);
		layout.marginWidth= convertHorizontalDLUsToPixels(7);
		layout.verticalSpacing= convertVerticalDLUsToPixels(4);
		layout.horizontalSpacing= convertHorizontalDLUsToPixels(4);
		layout.numColumns = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());
		
		fText= new Text(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		fText.setEditable(false);
		GridData gridData = new GridData();
		gridData.horizontalAlignment= GridData.FILL;
		gridData.grabExcessHorizontalSpace= true;
		gridData.horizontalSpan= 1;
		// set the GridData widthHint to be 95 characters wide 
		// so that this label is not squashed
		gridData.widthHint = convertWidthInCharsToPixels(95);
		fText.setLayoutData(gridData);
		// Eight blank lines give the text box its initial height before create() puts in the real
		// text.
		fText.setText(" \n \n \n \n \n \n \n \n"); //$NON-NLS-1$
		
		Composite radioComposite = createComposite(composite);
		
		Label l = new Label(radioComposite, SWT.NONE);
		l.setText(SCAMessages.sca_select_action_label);
		
		// Radio button to continue in service method
		fStepIntoButton = new Button(radioComposite, SWT.RADIO);
		fStepIntoButton.setText(SCAMessages.sca_step_into_service_method);
		fStepIntoButton.setSelection(true);

		// Show interative mode ?
		createInterativeModeButton(radioComposite);
		
		fStepOverButton = new Button(radioComposite, SWT.RADIO);
		fStepOverButton.setText(SCAMessages.sca_step_over_service_method);
		fStepOverButton.setSelection(false);
		
		Dialog.applyDialogFont(composite);
		return composite;
	}

	/**
	 * Indented 20 pixels under step into. The checkbox exists only when fShowInterativeMode is
	 * true; otherwise fInterativeModeButton stays null.
	 */
	private void createInterativeModeButton(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.numColumns = 1;
		composite.setLayout(layout);
		GridData data = new GridData();
		data.horizontalIndent= 20;
		data.horizontalSpan = 1;
		composite.setLayoutData(data);
		composite.setFont(parent.getFont());
		
		Label l = new Label(composite, SWT.NONE);
		l.setText(SCAMessages.sca_stop_in_different_thread_notice);
		
		if (fShowInterativeMode) {
			fInterativeModeButton = new Button(composite, SWT.CHECK);
			fInterativeModeButton.setText("Use interative mode");
		}
	}
	
	  protected Composite createComposite(Composite parent) {
	      Composite composite = new Composite(parent, SWT.NONE);
	      GridLayout layout = new GridLayout();
	      layout.marginWidth = 0;
	      layout.numColumns = 1;
	      composite.setLayout(layout);
	      composite.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_FILL));
	      composite.setFont(parent.getFont());
	      return composite;
	  }
	
	protected void okPressed() {
		
		// If neither radio button is selected, fStepAction keeps whatever value it had before.
		if (fStepIntoButton.getSelection()) {
			fResult.fStepAction = Result.STEP_INTO;
		} else if (fStepOverButton.getSelection()) {
			fResult.fStepAction = Result.STEP_OVER;
		}
		
		// Guarded by the same flag that created the checkbox, so a null button is never read.
		if (fShowInterativeMode) {
			fResult.fInterativeMode = fInterativeModeButton.getSelection();
		}
		
		// notify super
		super.okPressed();
	}

}
