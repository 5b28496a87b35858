package com.ibm.debug.team.client.ui.internal.transfer;

import com.ibm.debug.team.client.ui.Activator;
import com.ibm.debug.team.client.ui.internal.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to prompt the user when confirming breakpoint changes
 * whether to overwrite all existing breakpoints.  User can use
 * checkbox in the dialog to set their preference.
 */
public class BreakpointConfirmationDialog extends MessageDialog {
	
	/**
	 * Dialog with a single overwrite check. Its answers go to the same preference keys
	 * AcceptConnectionDialog reads.
	 */
	private Button fOverwriteBreakpointsButton;
	
	/**
	 * Constructor for BreakpointConfirmationDialog.
	 * 
	 * @param parentShell
	 *            the shell to put it in
	 * @param dialogTitle
	 *            the title of the dialog
	 * @param dialogTitleImage
	 *            the image for the title area of the dialog
	 * @param dialogMessage
	 *            the message to display
	 * @param dialogImageType
	 *            the type of image to display in the message
	 * @param dialogButtonLabels
	 *            the labels for the dialog buttons
	 * @param defaultIndex
	 *            the index of the default button
	 */
	public BreakpointConfirmationDialog(Shell parentShell, String dialogTitle,
			Image dialogTitleImage, String dialogMessage, int dialogImageType,
			String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
				dialogImageType, dialogButtonLabels, defaultIndex);
	}

	protected Control createCustomArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout= new GridLayout();
		layout.marginWidth= convertHorizontalDLUsToPixels(7);
		layout.numColumns= 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Reuses the accept dialog's label so both checks read alike.
		fOverwriteBreakpointsButton = new Button(composite, SWT.CHECK);
		fOverwriteBreakpointsButton.setText(Messages.AcceptConnectionDialog_overwriteBreakpoints);
		
		setInitialState();
		
		return composite;
	}
	
	private void setInitialState() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		
		fOverwriteBreakpointsButton.setSelection(store.getBoolean("com.ibm.debug.team.client.ui.breakpoints.overwrite")); //$NON-NLS-1$
	}
	
	public static boolean openQuestion(Shell parent,
			String title, String message){
		// Yes is index 0, which is Window.OK. Any other button returns false.
		BreakpointConfirmationDialog dialog = new BreakpointConfirmationDialog(parent, title,
				null, message, QUESTION, new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}, 0);
		if (dialog.open() == Window.OK) {
			return true;
		}
		return false;
	}

	/**
	 * Yes records import as true and saves the overwrite choice. Any other button records import
	 * as false and leaves the overwrite preference untouched. Both are saved before super closes
	 * the dialog.
	 */
	protected void buttonPressed(int buttonId) {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		if (buttonId == IDialogConstants.OK_ID) {
			store.setValue("com.ibm.debug.team.client.ui.breakpoints.import", true); //$NON-NLS-1$
			store.setValue("com.ibm.debug.team.client.ui.breakpoints.overwrite", fOverwriteBreakpointsButton.getSelection()); //$NON-NLS-1$
		} else {
			store.setValue("com.ibm.debug.team.client.ui.breakpoints.import", false); //$NON-NLS-1$
		}
		super.buttonPressed(buttonId);
	}
}
