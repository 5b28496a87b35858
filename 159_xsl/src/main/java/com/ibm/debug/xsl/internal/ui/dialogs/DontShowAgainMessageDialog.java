package com.ibm.debug.xsl.internal.ui.dialogs;

import com.ibm.debug.xsl.XSLDebugPlugin;
import com.ibm.debug.xsl.internal.core.XSLMessages;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This subclass of the MessageDialog displays a dialog with a "Do not show again" check box.
 * The setting of this check box is persisted in the XSL plugin dialog settings.
 */

public class DontShowAgainMessageDialog extends MessageDialog
{
	// Dont show again button.
    private Button fDontShowAgainButton	= null;
	/**
	 * Key in the plugin dialog settings under which the check box state is kept. Dialogs with the
	 * same id share it. A key that was never stored reads as false, so a new id shows the dialog.
	 */
	private	String	fUniqueDialogId	= null;

	/**
	 * Constructor.
	 *
	 * @param parentShell A reference to the dialog's parent shell.
	 * @param dialogTitle The text for the window's title bar.
	 * @param dialogTitleImage The image for the window's title bar.
	 * @param dialogMessage The message to display to the user.
	 * @param dialogImageType The type of image to display.
	 * @param dialogButtonLabels The list of button labels to display.
	 * @param defaultIndex The index of the label of the default button.
	 * @param uniqueDialogId The id under which the setting is stored.
	 */
	public DontShowAgainMessageDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage,
								String dialogMessage, int dialogImageType, String[] dialogButtonLabels,
								int defaultIndex, String uniqueDialogId) {

		// Call base method.
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType,
			  dialogButtonLabels, defaultIndex);
		
		// Setup.
		fUniqueDialogId = uniqueDialogId;
	}
	
	/**
	 * Convenience method for opening a dialog.
	 *
	 * @param parentShell A reference to the dialog's parent shell.
	 * @param dialogTitle The text for the dialog's title bar.
	 * @param dialogMessage The message to display to the user.
	 * @param dialogImageType The type of image to display.
	 * @param dialogButtonLabels The list of button labels to display.
	 * @param defaultIndex The index of the label of the default button.
	 * @param uniqueDialogId The id under which the setting is stored.
	 * @return True to proceed, else false.
	 */
	public static boolean open(Shell parentShell, String dialogTitle, String dialogMessage, int dialogImageType,
								String[] dialogButtonLabels, int defaultIndex, String uniqueDialogId ) {

		// Check whether the user has already suppressed this dialog.
		if(getDontShowAgain(uniqueDialogId)) {
			// A suppressed dialog is never shown and always counts as proceeding, whatever the
			// default button is.
			return true;
		}

		// Instantiate the dialog. There is currently no supplied image for the title bar.	
		DontShowAgainMessageDialog dialog = new DontShowAgainMessageDialog(parentShell, dialogTitle,
										null, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex, uniqueDialogId);

		// Open the dialog and interpret the return code.
		int rc = dialog.open();
		// Only the first button, index 0, means proceed. Any other button, or closing the window,
		// returns false, so callers should put the proceed label first.
		if(rc == 0) {
			
			// User clicked OK, proceed.
			return true;
		}

		// Return that user clicked cancel.
		return false;	
	}

	//= Dialog methods =====================================

	/**
	 * Creates a composite that will contain a 'dont show this message again' setting.
	 *
	 * @param parent The parent composite.
	 */
	protected Control createCustomArea(Composite parent) {
		
		// Create the message area.
		Composite contents = new Composite(parent, SWT.NONE);

		// Set the layout for the parent composite.	
		GridLayout layout = new GridLayout();
		contents.setLayout(layout);
	
		// Define the layout.
		GridData gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		// The area fills the space it is given and grows with the dialog.
		contents.setLayoutData(gridData);

		// Create the check button.
		fDontShowAgainButton = new Button(contents, SWT.CHECK | SWT.LEFT);
		fDontShowAgainButton.setText(XSLMessages.xsl_warning_dialog_button_do_not_show_again);
		// Starts unchecked, because the dialog is only shown while the setting is false.
		fDontShowAgainButton.setSelection(false);
		// The setting is written on every toggle, not on close, so a ticked box takes effect even
		// if the user then presses cancel.
		fDontShowAgainButton.addSelectionListener(new SelectionAdapter() { 
			public void widgetSelected(SelectionEvent e) {

				// Setup the 'dont show again' model.
				setDontShowAgain(fUniqueDialogId, ((Button)e.widget).getSelection());
			}
		} );
		
		// Return the content area.
		return contents;
	}
	
	//====================================================

	/**
	 * Returns the dont show again setting. If true, the warning message is not displayed.
	 */
	private static boolean getDontShowAgain(String id) {
	
		// Get the dialog settings.
		IDialogSettings	dialogSettings = XSLDebugPlugin.getInstance().getDialogSettings();
			
		// Return the setting.
		return dialogSettings.getBoolean(id);
	}

	/**
	 * Sets the dont show again setting. If true, the warning message is not displayed.
	 *
	 * @param id Dialog id.
	 * @param enable True to suppress remaining message dialogs.
	 */
	private static void setDontShowAgain(String id, boolean enable) {
	
		// Get the dialog settings.
		IDialogSettings	dialogSettings = XSLDebugPlugin.getInstance().getDialogSettings();
							
		// Set the setting.
		dialogSettings.put(id, enable);
	}
}
