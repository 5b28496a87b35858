/*
 * Asks the user, while a debug connection is being accepted or requested, whether to import
 * breakpoints and whether to take source, and how to use it. The custom area builds a breakpoint
 * group and a source group only when their ask flags are set. setInitialState seeds the controls
 * from the plugin preference store, and the listener keeps the dependent controls enabled or
 * disabled. On Finish, buttonPressed writes the choices back to preferences and records
 * acceptSource and addSourceToLookupPath. Callers read those, together with okButtonPressed, after
 * the static prompt methods return the closed dialog.
 */
package com.ibm.debug.team.client.ui.internal.transfer;

import com.ibm.debug.team.client.ui.Activator;
import com.ibm.debug.team.client.ui.internal.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to prompt the user to import breakpoints and / or to try
 * and acquire source to allow to properly debug an incoming connection
 */
public class AcceptConnectionDialog extends MessageDialog {

	/**
	 * Routes events by comparing the source with the button fields. The overwrite checkboxes and
	 * the lookup-path radio are never registered, so their clicks change no enablement.
	 */
	private class WidgetListener implements SelectionListener {
		public void widgetSelected(SelectionEvent e) {
			Object source = e.getSource();
			if (source == fImportBreakpointsButton) {
				handleImportBreakpointsButtonSelected();
			} else if (source == fAcceptSourceButton) {
				handleAcceptSourceButtonSelected();
			} else if (source == fImportSourceToWorkspaceButton) {
				handleImportSourceToWorkspaceButtonSelected();
			}
		}

		public void widgetDefaultSelected(SelectionEvent e) {
		}
		
	}
	
	/**
	 * Every button stays null unless its group was built, so each use below is guarded by
	 * fAskAboutBreakpoints or fAskAboutSource.
	 */
	private Button fImportBreakpointsButton;
	private Button fOverwriteBreakpointsButton;
	private WidgetListener fListener = new WidgetListener();
	/**
	 * These defaults mean the seven-argument constructor shows only the breakpoint group.
	 */
	private boolean fAskAboutBreakpoints = true;
	private boolean fAskAboutSource = false;
	private Button fOverwriteSourceButton;
	private Button fAcceptSourceButton;
	private Button fImportSourceToWorkspaceButton;
	private Button fAddSourceToLookupPathButton;
	
	/**
	 * Stays false unless Finish is pressed while the source group is shown and its checkbox is
	 * ticked.
	 */
	private boolean fAcceptSource;
	private boolean fAddSourceToLookupPath = false;
	
	private final String fDbgSessionId;
	/**
	 * Constructor for AcceptConnectionDialog.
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
	public AcceptConnectionDialog(Shell parentShell, String dialogTitle,
			Image dialogTitleImage, String dialogMessage, int dialogImageType,
			String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
				dialogImageType, dialogButtonLabels, defaultIndex);
		// The session id is empty when the dialog is built through this constructor.
		fDbgSessionId = "";
	}
	
	public AcceptConnectionDialog(Shell parentShell, String dialogTitle,
			Image dialogTitleImage, String dialogMessage, int dialogImageType,
			String[] dialogButtonLabels, int defaultIndex, boolean askAboutBreakpoints, boolean askAboutSource, String dbgSessionId) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
				dialogImageType, dialogButtonLabels, defaultIndex);
		fAskAboutBreakpoints = askAboutBreakpoints;
		fAskAboutSource = askAboutSource;
		fDbgSessionId = dbgSessionId;
	}

	/**
	 * Both groups are created on parent, below the returned composite, and not inside it. The
	 * composite only receives a layout.
	 */
	protected Control createCustomArea(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);

		if (fAskAboutBreakpoints) {

			Group group= new Group(parent, SWT.NONE);
			GridLayout layout= new GridLayout();
			// Sets a margin of 7 dialog units on each side, converted to pixels for the current
			// font.
			layout.marginHeight= convertVerticalDLUsToPixels(7);
			layout.marginWidth= convertHorizontalDLUsToPixels(7);
			layout.numColumns= 1;
			group.setLayout(layout);
			group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			group.setText(Messages.AcceptConnectionDialog_breakpoints);
			
			fImportBreakpointsButton = new Button(group, SWT.CHECK);
			fImportBreakpointsButton.setText(getImportBreakpointsText());
			fImportBreakpointsButton.addSelectionListener(fListener);

			// Holds the overwrite checkbox so that it sits under the import checkbox. It is
			// enabled only while import is ticked.
			Composite subcomposite = new Composite(group, SWT.NONE);
			layout= new GridLayout();
			layout.numColumns= 1;
			subcomposite.setLayout(layout);
			subcomposite.setLayoutData(new GridData(GridData.FILL_BOTH));

			fOverwriteBreakpointsButton  = new Button(subcomposite, SWT.CHECK);
			fOverwriteBreakpointsButton.setText(Messages.AcceptConnectionDialog_overwriteBreakpoints);

		}

		composite.setLayout(new GridLayout(1, true));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		if (fAskAboutSource) {

			Group sourceRequestGroup= new Group(parent, SWT.NONE);
			GridLayout layout= new GridLayout();
			layout.marginHeight= convertVerticalDLUsToPixels(7);
			layout.marginWidth= convertHorizontalDLUsToPixels(7);
			layout.numColumns= 1;
			sourceRequestGroup.setLayout(layout);
			sourceRequestGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			sourceRequestGroup.setText(Messages.AcceptConnectionDialog_1);
			
			fAcceptSourceButton = new Button(sourceRequestGroup, SWT.CHECK);
			fAcceptSourceButton.setText(getAcceptSourceText());
			fAcceptSourceButton.addSelectionListener(fListener);

			// With two columns, the import radio and the overwrite checkbox share a row, so
			// overwrite reads as a sub-option of importing. The lookup-path radio starts the next
			// row.
			Composite subcomposite = new Composite(sourceRequestGroup, SWT.NONE);
			layout= new GridLayout();
			layout.numColumns= 2;
			subcomposite.setLayout(layout);
			subcomposite.setLayoutData(new GridData(GridData.FILL_BOTH));

			// The two radio buttons share one parent, so SWT keeps at most one of them selected.
			fImportSourceToWorkspaceButton = new Button(subcomposite, SWT.RADIO);
			fImportSourceToWorkspaceButton.setText(Messages.AcceptConnectionDialog_4);
			fImportSourceToWorkspaceButton.addSelectionListener(fListener);

			fOverwriteSourceButton = new Button(subcomposite, SWT.CHECK);
			fOverwriteSourceButton.setText(Messages.AcceptConnectionDialog_2);
			
			fAddSourceToLookupPathButton = new Button(subcomposite, SWT.RADIO);
			fAddSourceToLookupPathButton.setText(Messages.AcceptConnectionDialog_5);
			
		}

		// Must run after every button above exists, because it sets their selection and then their
		// enablement.
		setInitialState();

		return composite;
	}
	
	/**
	 * This hook and the two below are overridden by RequestDebugSessionDialog to change the label
	 * text and the preference key.
	 */
	protected String getAcceptSourceText() {
		return Messages.AcceptConnectionDialog_3;
	}
	
	protected String getImportBreakpointsText() {
		return Messages.AcceptConnectionDialog_importBreakpoints;
	}
	
	protected String getAcceptSourcePreferenceKey() {
		return "com.ibm.debug.team.client.ui.sources.accept"; //$NON-NLS-1$
	}
	
	/**
	 * Prompts the user when no source is available.
	 * 
	 * @param parent
	 *            the shell to put the dialog in
	 * @param title
	 *            the title for the dialog
	 * @param message
	 *            the message for the dialog
	 * @return whether the user pressed the first (Finish) button
	 */
	public static boolean promptWhenNoSourceIsAvailable(Shell parent,
			String title, String message){
		// Uses the short constructor, so only the breakpoint group is shown.
		AcceptConnectionDialog dialog = new AcceptConnectionDialog(parent, title,
				null, message, QUESTION, new String[] {IDialogConstants.FINISH_LABEL, IDialogConstants.CANCEL_LABEL}, 0);
		// MessageDialog uses the button index as its id, so Finish at index 0 matches OK_ID and
		// Window.OK.
		if (dialog.open() == Window.OK) {
			return true;
		}
		return false;
	}
	
	/**
	 * Prompts the user while accepting an incoming connection.
	 * 
	 * @param parent
	 *            the shell to put the dialog in
	 * @param title
	 *            the title for the dialog
	 * @param message
	 *            the message for the dialog
	 * @return the closed dialog, holding the user's choices
	 */
	public static AcceptConnectionDialog promptDuringHandleAccept(Shell parent,
			String title, String message, String dbgSessionId, boolean askBreakpoints, boolean askSource){
		AcceptConnectionDialog dialog = new AcceptConnectionDialog(parent, title,
				null, message, QUESTION, new String[] {IDialogConstants.FINISH_LABEL, IDialogConstants.CANCEL_LABEL}, 0, askBreakpoints, askSource, dbgSessionId);
		// open blocks until the dialog closes. Its return code is read later through
		// okButtonPressed.
		dialog.open();
		
		return dialog;
	}
	
	public static AcceptConnectionDialog promptDuringDebugSessionRequest(Shell parent,
			String title, String message, String dbgSessionId, boolean askBreakpoints, boolean askSource, String user){
		// Builds the request variant, which has different labels and a different accept-source
		// preference key, and returns it through the base type.
		RequestDebugSessionDialog dialog = new RequestDebugSessionDialog(parent, title,
				null, message, QUESTION, new String[] {IDialogConstants.FINISH_LABEL, IDialogConstants.CANCEL_LABEL}, 0, askBreakpoints, askSource, dbgSessionId, user);
		dialog.open();
		
		return dialog;
	}

	public boolean okButtonPressed(){
		if(this.getReturnCode() == Window.OK){
			return true;
		}
		
		return false;
	}
	
	/**
	 * The import-to-workspace preference sets both radios to opposite values, so exactly one
	 * starts selected. The two handlers then apply the matching enablement.
	 */
	private void setInitialState() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		
		if (fAskAboutBreakpoints) {
			fImportBreakpointsButton.setSelection(store.getBoolean("com.ibm.debug.team.client.ui.breakpoints.import")); //$NON-NLS-1$
			fOverwriteBreakpointsButton.setSelection(store.getBoolean("com.ibm.debug.team.client.ui.breakpoints.overwrite")); //$NON-NLS-1$
		}
		if (fAskAboutSource) {
			fAcceptSourceButton.setSelection(store.getBoolean(getAcceptSourcePreferenceKey()));
			fOverwriteSourceButton.setSelection(store.getBoolean("com.ibm.debug.team.client.ui.sources.overwrite")); //$NON-NLS-1$
			boolean importSourceToWorkspace = store.getBoolean("com.ibm.debug.team.client.ui.sources.import_to_workspace"); //$NON-NLS-1$
			fImportSourceToWorkspaceButton.setSelection(importSourceToWorkspace);
			// Selects the lookup-path radio whenever import-to-workspace is off, so one of the two
			// radios is always chosen.
			fAddSourceToLookupPathButton.setSelection(!importSourceToWorkspace);
		}

		handleImportBreakpointsButtonSelected();
		handleAcceptSourceButtonSelected();
	}

	/**
	 * Reads the widgets before super.buttonPressed closes the dialog. Cancel writes nothing and
	 * leaves both result flags false.
	 */
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			if (fAskAboutBreakpoints) {
				store.setValue("com.ibm.debug.team.client.ui.breakpoints.import", fImportBreakpointsButton.getSelection()); //$NON-NLS-1$
				store.setValue("com.ibm.debug.team.client.ui.breakpoints.overwrite", fOverwriteBreakpointsButton.getSelection()); //$NON-NLS-1$
			}
			if (fAskAboutSource) {
				store.setValue(getAcceptSourcePreferenceKey(), fAcceptSourceButton.getSelection());
				store.setValue("com.ibm.debug.team.client.ui.sources.overwrite", fOverwriteSourceButton.getSelection()); //$NON-NLS-1$
				
				fAcceptSource = fAcceptSourceButton.getSelection();
				// The import-to-workspace preference and fAddSourceToLookupPath change only when
				// source is accepted. Otherwise the stored radio choice is kept for the next time.
				if (fAcceptSource) {
					store.setValue("com.ibm.debug.team.client.ui.sources.import_to_workspace", fImportSourceToWorkspaceButton.getSelection()); //$NON-NLS-1$
					fAddSourceToLookupPath = fAddSourceToLookupPathButton.getSelection();
				}
			}
		}
		super.buttonPressed(buttonId);
	}
	
	private void handleImportBreakpointsButtonSelected() {
		if (fAskAboutBreakpoints) {
			if (fImportBreakpointsButton.getSelection()) {
				fOverwriteBreakpointsButton.setEnabled(true);
			} else {
				fOverwriteBreakpointsButton.setEnabled(false);
			}
		}
	}

	/**
	 * When accept is off, all three source options are disabled. When it is on, both radios are
	 * enabled, and overwrite is enabled only if import-to-workspace is selected.
	 */
	private void handleAcceptSourceButtonSelected() {
		if (fAskAboutSource) {
			if (fAcceptSourceButton.getSelection()) {
				fImportSourceToWorkspaceButton.setEnabled(true);
				fAddSourceToLookupPathButton.setEnabled(true);
				if (fImportSourceToWorkspaceButton.getSelection()) {
					fOverwriteSourceButton.setEnabled(true);
				} else {
					fOverwriteSourceButton.setEnabled(false);
				}
			} else {
				fImportSourceToWorkspaceButton.setEnabled(false);
				fAddSourceToLookupPathButton.setEnabled(false);
				fOverwriteSourceButton.setEnabled(false);
			}
		}
	}

	/**
	 * Checks the accept checkbox first, so that a radio change cannot re-enable overwrite while
	 * the whole source section is disabled.
	 */
	private void handleImportSourceToWorkspaceButtonSelected() {
		if (fAskAboutSource && fAcceptSourceButton.getSelection()) {
			if (fImportSourceToWorkspaceButton.getSelection()) {
				fOverwriteSourceButton.setEnabled(true);
			} else {
				fOverwriteSourceButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * Only valid after the dialog closes, because it is set in buttonPressed.
	 */
	public boolean acceptSource() {
		return fAcceptSource;
	}
	
	public boolean addSourceToLookupPath() {
		return fAddSourceToLookupPath;
	}
}
