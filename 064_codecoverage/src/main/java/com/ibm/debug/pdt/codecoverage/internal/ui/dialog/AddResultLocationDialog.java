/*
 * Collects a display name and a folder for coverage results, either on the local file system or on
 * a remote system, and adds it to the results view when OK succeeds. createDialogArea builds the
 * name and location fields, two browse buttons and a message row, then pre-fills the location from
 * the last result location. A modify listener keeps fLocation in step with the typed text and
 * drops any resolved remote folder, so fRemotePath is non-null only after a remote browse or a
 * remote resolution. okPressed rejects duplicates, then resolves remote-looking text or checks a
 * local directory, and closes the dialog only after a location has been added.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.RemoteException;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.LocalResultLocation;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.RemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocation;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.files.ui.dialogs.SystemRemoteFileDialog;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemActionViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Implements Listener so both browse buttons share handleEvent, which tells them apart by
 * comparing the event's widget.
 */
public class AddResultLocationDialog extends TrayDialog implements Listener {
	private CCResultsView fResultsView;
	private Text fNameText;
	private Text fLocationText;
	private Button fRemoteSystemsButton;
	private Button fLocalFileSystemButton;
	private String fName;
	private String fLocation;

	/**
	 * Hides remote entries that are plain files but lets every element that is not an IRemoteFile
	 * through, so the tree's other nodes stay visible and can be expanded.
	 */
	static class RemoteFilter extends SystemActionViewerFilter {
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (element instanceof IRemoteFile) {
				return ((IRemoteFile) element).isDirectory();
			}
			return true;

		}
	};

	/**
	 * Resolved remote folder; when non-null, okPressed builds the remote location from it instead
	 * of from the raw text.
	 */
	private IRemoteFile fRemotePath = null;
	/**
	 * Read only while the dialog area is built, so it must be set before the dialog opens to have
	 * any effect.
	 */
	private AbstractResultLocation fLastResultLocation;
	private Image fErrorImage = null;
	private Image fInfoImage = null;
	private Label fImageLabel = null;
	private Label fStatusText;

	public AddResultLocationDialog(Shell parentShell, CCResultsView resultsView) {
		super(parentShell);
		fResultsView = resultsView;
	}

	public void setLastResultLocation(AbstractResultLocation resultLocation) {
		fLastResultLocation = resultLocation;
	}

	/**
	 * Configures the given shell in preparation for opening this window on it.
	 * 
	 * @param shell the shell
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Labels.ADD_RESULT_LOCATION_TITLE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);

		createFileSelectionArea(composite);

		createMessageArea(composite);

		// Must run after createFileSelectionArea because it writes into fLocationText, and that
		// setText also fires the modify listener.
		initFileFromSelection();
		applyDialogFont(composite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this.getShell(),
				"com.ibm.debug.pdt.codecoverage.ui.add_result_location_dialog"); //$NON-NLS-1$
		return composite;
	}

	private void createFileSelectionArea(Composite parent) {
		// Main child composite
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData());

		// file group
		Composite locationContainer = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		locationContainer.setLayout(layout);
		locationContainer.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label nameLabel = new Label(locationContainer, SWT.NONE);
		nameLabel.setText(Labels.NAME_LABEL);

		fNameText = new Text(locationContainer, SWT.BORDER);
		GridData data = new GridData(GridData.GRAB_HORIZONTAL);
		data.widthHint = 500;
		fNameText.setLayoutData(data);

		Label locationLabel = new Label(locationContainer, SWT.NONE);
		locationLabel.setText(Labels.CoverageImportWizardPage_location_label);

		fLocationText = new Text(locationContainer, SWT.BORDER);
		fLocationText.setLayoutData(data);
		fLocationText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Clearing an error also re-enables OK, which setErrorMessage disabled, so typing
				// a new location lets the user retry.
				if (hasMessage()) {
					clearErrorMessage();
				}
				if (fRemotePath != null) {
					// clear remote file path if the user changes the location since the
					// path should only be set from the dialog
					fRemotePath = null;
				}
				fLocation = fLocationText.getText();

			}
		});

		// Buttons
		Composite buttonContainer = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		buttonContainer.setLayout(layout);
		buttonContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));

		fRemoteSystemsButton = new Button(buttonContainer, SWT.PUSH);
		fRemoteSystemsButton.setText(Labels.CoverageImportWizardPage_remote_systems);
		// Both buttons report to this dialog's handleEvent rather than to separate listeners.
		fRemoteSystemsButton.addListener(SWT.Selection, this);

		fLocalFileSystemButton = new Button(buttonContainer, SWT.PUSH);
		fLocalFileSystemButton.setText(Labels.CoverageImportWizardPage_local_file_system);
		fLocalFileSystemButton.addListener(SWT.Selection, this);

	}

	private void createMessageArea(Composite parent) {
		Composite messageContainer = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		messageContainer.setLayout(layout);

		fImageLabel = new Label(messageContainer, SWT.NULL);
		fErrorImage = CLCoverageUIPlugin.getImage("icons/obj16/error_obj.gif"); //$NON-NLS-1$
		fInfoImage = CLCoverageUIPlugin.getImage("icons/obj16/info_obj.gif"); //$NON-NLS-1$
		// The label is sized while it shows the error icon and then emptied, so its column keeps
		// room for an icon and the row does not shift when a message appears.
		fImageLabel.setImage(fErrorImage);
		Point pt = fImageLabel.computeSize(-1, -1);
		GridData gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		gd.widthHint = pt.x;
		gd.heightHint = pt.y;
		fImageLabel.setLayoutData(gd);
		fImageLabel.setImage(null);

		fStatusText = new Label(messageContainer, SWT.WRAP);
		// Two blank lines are measured so the status label's height hint fits a two-line message;
		// hasMessage trims this text, so it counts as no message.
		fStatusText.setText(" \n "); //$NON-NLS-1$
		pt = fStatusText.computeSize(-1, -1);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 500;
		gd.heightHint = pt.y;
		gd.verticalAlignment = SWT.TOP;
		fStatusText.setLayoutData(gd);
	}

	/**
	 * Initialize the file path from the selection.
	 */
	private void initFileFromSelection() {
		if (fLastResultLocation != null) {
			fLocation = fLastResultLocation.toString();
			fLocationText.setText(fLocation);
		}
	}

	private void handleRemoteSystemsButtonSelected() {
		SystemRemoteFileDialog dialog = new SystemRemoteFileDialog(getShell());
		dialog.setTitle(Labels.BROWSE_FOR_FOLDER);
		dialog.setMessage(Labels.SELECT_FOLDER);

		dialog.setCustomViewerFilter(new RemoteFilter());

		// Resolution is tried only for text that looks remote, so a valid remote path opens the
		// browser pre-selected; the info message and wait cursor show while the call runs.
		if (isRemotePath(fLocation)) {
			try {
				setInformationMessage(NLS.bind(Labels.RESOLVE_REMOTE_PATH, fLocation));
				fRemoteSystemsButton.setCursor(fRemoteSystemsButton.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

				fRemotePath = CLRemoteUtilities.resolveRemotePath(fLocation);

				clearInformationMessage();
				fRemoteSystemsButton.setCursor(null);
				if (fRemotePath != null) {
					dialog.setPreSelection(fRemotePath);
				}
			}
			catch (Exception e) {
				setErrorMessage(e.getMessage());
				fRemoteSystemsButton.setCursor(null);
			}
		}

		if (dialog.open() == Window.OK) {
			Object selection = dialog.getSelectedObject();
			if (selection instanceof IRemoteFile) {
				handleRemoteFile((IRemoteFile) selection);
			}
		}
	}

	private void handleRemoteFile(IRemoteFile file) {
		// hasRemoteResultsToImport always returns true, so any selected directory is accepted; a
		// non-directory selection is ignored and leaves the field unchanged.
		if (file.isDirectory() && hasRemoteResultsToImport(file)) {
			fLocationText.setText(file.getAbsolutePathPlusConnection());
			fLocationText.setFocus();
			// Assigned after setText because setText fires the modify listener, which would null a
			// value set earlier.
			fRemotePath = file;
		}
	}

	private boolean hasRemoteResultsToImport(IRemoteFile file) {
		// the directory contents are not checked for coverage results
		return true;
	}

	private void handleLocalFileSystemButtonSeleted() {
		DirectoryDialog directoryDialog = new DirectoryDialog(getShell(), SWT.OPEN);
		// A blank or null location leaves the native dialog at its default folder.
		if (fLocation != null && fLocation.trim().length() > 0) {
			directoryDialog.setFilterPath(fLocation);
		}
		String selectedFile = directoryDialog.open();

		if (selectedFile != null) {
			// A local choice cancels any earlier remote resolution; the modify listener fired by
			// setText would also clear it.
			fRemotePath = null;
			fLocationText.setText(selectedFile);
			fLocationText.setFocus();
			fLocationText.setEditable(true);
		}
	}

	public void handleEvent(Event e) {
		Widget source = e.widget;
		if (source == fRemoteSystemsButton) {
			handleRemoteSystemsButtonSelected();
		}
		else if (source == fLocalFileSystemButton) {
			handleLocalFileSystemButtonSeleted();
		}
	}

	/**
	 * Treats text as remote when a dot occurs after its first character and a colon follows that
	 * dot. For "sys.a:/x" the dot is at 3 and a colon at 5, so true; "C:\my.dir" has its dot at 5
	 * and no colon after it, so false; ".a:b" fails because the dot is at index 0.
	 */
	private boolean isRemotePath(String path) {
		if (path != null && path.trim().length() != 0) {
			int firstDot = path.indexOf('.');
			if (firstDot > 0) {
				int firstColon = path.indexOf(':', firstDot + 1);
				if (firstColon > 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void okPressed() {
		fLocation = fLocationText.getText();
		fName = fNameText.getText().trim();

		// The same location can't be added twice.
		if (fResultsView.isExistingResultLocation(fLocation)) {
			setErrorMessage(NLS.bind(Labels.RESULT_LOCATION_ALREADY_EXISTS, fLocation));
			return;
		}

		// No resolved remote folder yet, either because the user typed the path or because the
		// text is local.
		if (fRemotePath == null) {
			// check to see if the path is still remote
			if (isRemotePath(fLocation)) {
				try {
					// If this returns a folder, the code falls through to the block at the end; if
					// it returns null, the location is added from the raw text instead.
					fRemotePath = CLRemoteUtilities.resolveRemotePath(fLocation, true, false);
					if (fRemotePath == null) {
						RemoteResultLocation location = new RemoteResultLocation(fLocation, fName, null);

						// add the location to the results view
						fResultsView.addResultLocation(location, true);

						super.okPressed();
					}
				} catch (RemoteException e) {
					setErrorMessage(e.getMessage());
				}
			}
			else {
				File file = new File(fLocation);
				// The path must exist and be a directory with a parent, so a file-system root such
				// as "/" is rejected.
				if (!file.exists() || !file.isDirectory() || file.getParentFile() == null) {
					setErrorMessage(NLS.bind(Labels.INVALID_DIRECTORY, fLocation));
				}
				else {
					LocalResultLocation location = new LocalResultLocation(fLocation, fName, false, null);

					// add the location to the results view
					fResultsView.addResultLocation(location, true);

					super.okPressed();
				}
			}
		}

		// Handles a folder picked in the remote browser as well as one resolved just above; after
		// the local branch fRemotePath is still null, so nothing is added twice.
		if (fRemotePath != null) {
			RemoteResultLocation location = new RemoteResultLocation(fRemotePath, fName, null);

			// add the location to the results view
			fResultsView.addResultLocation(location, true);
			super.okPressed();
		}
	}

	private boolean hasMessage() {
		String text = fStatusText.getText();
		if (text == null) {
			return false;
		}
		// Whitespace-only text counts as no message.
		return text.trim().length() > 0;
	}

	private void setErrorMessage(String message) {
		fImageLabel.setImage(fErrorImage);
		fStatusText.setText(message);

		// getButton returns null before the button bar exists, hence the check; OK stays disabled
		// until clearErrorMessage.
		Button okButton = this.getButton(IDialogConstants.OK_ID);
		if (okButton != null) {
			okButton.setEnabled(false);
		}

	}

	private void clearErrorMessage() {
		fImageLabel.setImage(null);
		fStatusText.setText(""); //$NON-NLS-1$

		Button okButton = this.getButton(IDialogConstants.OK_ID);
		if (okButton != null) {
			okButton.setEnabled(true);
		}
	}

	/**
	 * Unlike an error, an information message leaves the OK button's state untouched.
	 */
	private void setInformationMessage(String message) {
		fImageLabel.setImage(fInfoImage);
		fStatusText.setText(message);
	}

	private void clearInformationMessage() {
		fImageLabel.setImage(null);
		fStatusText.setText(""); //$NON-NLS-1$

	}

	public String getName() {
		return fName;
	}

	public String getLocation() {
		return fLocation;
	}

	/**
	 * True only when a resolved remote folder exists; a remote location added from raw text after
	 * resolution returned null reports false.
	 */
	public boolean isRemoteLocation() {
		if (fRemotePath != null) {
			return true;
		}
		return false;
	}
}
