package com.ibm.debug.activescript.internal.debug.ui;

import com.ibm.debug.activescript.ui.ActiveScriptHelpUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Asks the user whether the browser should be terminated.
 */
public class TerminateBrowserDialog extends Dialog {
	
	private Button okButton;
	private Button yesButton;
	private Button noButton;
	private Button doNotAsk;
	
	// HTML Application Preference
	private final static String PREFIX           = "ActiveScriptTerminateDialog.";
	private final static String TITLE            = PREFIX + "Title";
	private final static String TERMINATE_BROWSER= PREFIX + "TerminateBrowser";
	private final static String YES              = PREFIX + "Yes";
	private final static String NO               = PREFIX + "No";
	private final static String DO_NOT_ASK       = PREFIX + "DoNotAskAgain";
	
	private final static String CONTEXT_HELP     = "terminate_browser_dialog";

	/**
	 * Creates a dialog instance. Note that the window will have no visual representation (no widgets)
	 * until it is told to open. By default, <code>open</code> blocks for dialogs.
	 *
	 * @param parent the parent shell
	 */
	public  TerminateBrowserDialog( Shell parent ) {
		// call root constructor
		super(parent);

		// Help is attached to the parent shell, not to this dialog's own shell.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, ActiveScriptHelpUtils.getHelpResourceString(CONTEXT_HELP));
	}
	
	/**
	 * @see Dialog#createButtonsForButtonBar(Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		//create the ok button only
		okButton = createButton(parent, OK, IDialogConstants.OK_LABEL, true);
	}
	
	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		
		// Margins and spacing are given in dialog units and converted to pixels, so they scale
		// with the dialog font.
		final int EDGE_VERT_DLUS  =  7;
		final int EDGE_HORZ_DLUS  =  7;
		final int CONTROL_VERT_DLUS =  4;
		final int CONTROL_HORZ_DLUS =  4;

		// create composite
		Composite dialogArea = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(EDGE_VERT_DLUS);
		layout.marginWidth = convertHorizontalDLUsToPixels(EDGE_HORZ_DLUS);
		layout.verticalSpacing = convertVerticalDLUsToPixels(CONTROL_VERT_DLUS);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(CONTROL_HORZ_DLUS);
		dialogArea.setLayout(layout);
		dialogArea.setLayoutData(new GridData(GridData.FILL_BOTH
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		dialogArea.setFont(parent.getFont());
		
		// create message text
		Label ll = new Label( dialogArea, 0 );
		ll.setText( DebugUIMessages.getString( TERMINATE_BROWSER ) );
		
		//create a radio for yes
		yesButton = new Button(dialogArea,SWT.RADIO);
		yesButton.setText(DebugUIMessages.getString( YES));
		//create a radio for no
		noButton = new Button(dialogArea,SWT.RADIO);
		noButton.setText(DebugUIMessages.getString( NO));
		//create a checkbox for "do not ask again"
		doNotAsk = new Button( dialogArea, SWT.CHECK );
		doNotAsk.setText(DebugUIMessages.getString( DO_NOT_ASK));
		
		
		
		
		// return composite
		return dialogArea;
	}
	
	/**
	 * @see Dialog#configureShell(Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(DebugUIMessages.getString( TITLE ) );
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		
		// Neither radio is selected at first, so pressing OK without a choice counts as No.
		// Closing the dialog without OK skips this method and leaves the manager unchanged.
		if(yesButton.getSelection()){
			ActiveScriptDebugUIPlugin.getInstance().getTerminationManager().setTerminateBrowser(true);
		}else{
			ActiveScriptDebugUIPlugin.getInstance().getTerminationManager().setTerminateBrowser(false);
		}
		// Order matters. setTerminateBrowser has just stored TERMINATE or LEAVE_ALONE, and
		// setPromptAgain(true) overwrites that with PROMPT_USER. Only a checked box keeps the
		// terminate choice stored.
		if (doNotAsk.getSelection()){
            ActiveScriptDebugUIPlugin.getInstance().getTerminationManager().setPromptAgain(false);
		}else{
            ActiveScriptDebugUIPlugin.getInstance().getTerminationManager().setPromptAgain(true);
		}
		
		// Called last, so the manager is updated before the dialog closes and the blocking open()
		// returns to it.
		super.okPressed();
	}
	
	
}
