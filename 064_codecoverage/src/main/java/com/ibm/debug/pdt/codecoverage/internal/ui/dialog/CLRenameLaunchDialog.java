/*
 * Asks for a new name for a coverage launch. The text field is prefilled with the current name and
 * selected. On each edit, a listener checks the text as a workspace file name and then against
 * existing launch names, ignoring case. On failure it shows an error icon and message and disables
 * OK. Pressing OK copies the text into fNewLaunchName, which callers read through getNewLaunchName
 * after the dialog closes.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dialog;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.osgi.util.NLS;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CLRenameLaunchDialog extends TrayDialog {
	private CLCoverageLaunch fLaunch;

	private Text fLaunchNameField;
	private Label fStatusText;
	/**
	 * Stays null unless OK is pressed.
	 */
	private String fNewLaunchName;
	// Image and label widget for the error message.
	private Image fImage = null;
	private Label fImageLabel = null;
	
	public CLRenameLaunchDialog(Shell shell, CLCoverageLaunch launch) {
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fLaunch = launch;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Labels.Coverage_rename_launch_dialog_title);
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		int launchNameWidth;

		// create launch name entry field
		{
			Composite entryContainer = new Composite(composite, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			entryContainer.setLayout(layout);

			Label label = new Label(entryContainer,SWT.NONE);
			label.setText(Labels.Coverage_rename_launch_dialog_text_label);

			fLaunchNameField = new Text(entryContainer,SWT.BORDER);
			// Pixel width of the current name's character count, reused for both hints. For a
			// 10-character name, the field gets that width plus 100 pixels and the message gets it
			// plus 250.
			launchNameWidth = convertWidthInCharsToPixels(fLaunch.getName().length());
			// make it wider
			GridData gridData = new GridData();
			gridData.widthHint = launchNameWidth+100;
			fLaunchNameField.setLayoutData(gridData);
			// The text is set before the listener is attached, so the prefilled name triggers no
			// validation and OK starts enabled.
			fLaunchNameField.setText(fLaunch.getName());
			fLaunchNameField.selectAll();
			fLaunchNameField.addModifyListener( new ModifyListener() {
				public void modifyText(ModifyEvent event)
				{
					if (event.getSource() == fLaunchNameField)
					{
						String currentName = fLaunchNameField.getText();
						IStatus status = validateLaunchName(currentName);
						Button okButton = getButton(IDialogConstants.OK_ID);
						// The name-format check runs first, so its message takes precedence over
						// the duplicate-name message.
						if (status.getSeverity() != IStatus.OK)
						{
							fImageLabel.setImage(fImage);
							fStatusText.setText(status.getMessage());
							okButton.setEnabled(false);
						}
						else if (isExistingLaunchName(currentName) && !currentName.equalsIgnoreCase(fLaunch.getName()))
						{
							// Reached only when another launch already has this name. A case-only
							// change of the launch's own name, for example "Run1" to "run1", is
							// allowed, because the scan would always match the launch itself.
							fImageLabel.setImage(fImage);
							fStatusText.setText(NLS.bind(Labels.Coverage_rename_launch_failure_name_in_used_text, currentName));
							okButton.setEnabled(false);
						}
						else
						{
							// Hides the icon but keeps its reserved size, so the layout does not
							// shift.
							fImageLabel.setImage(null);
							fStatusText.setText(""); //$NON-NLS-1$
							okButton.setEnabled(true);
						}
					}

				}
			});
		}
		
		// add error message area
		{
			Composite messageContainer = new Composite(composite, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			messageContainer.setLayout(layout);

			fImageLabel = new Label(messageContainer,SWT.NONE);
			fImage = CLCoverageUIPlugin.getImage("icons/obj16/error_obj.gif"); //$NON-NLS-1$
			fImageLabel.setImage(fImage);
			// Set the image alignment to the top.
			Point size = fImageLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			// The image is set only long enough to measure it. The hints reserve that space, and
			// the image is then removed so the message row keeps its size when errors come and go.
			GridData gd = new GridData();
			gd.verticalAlignment = SWT.TOP;
			gd.widthHint = size.x;
			gd.heightHint = size.y;
			fImageLabel.setLayoutData(gd);
			fImageLabel.setImage(null);

			fStatusText = new Label(messageContainer,SWT.WRAP);
			// The two-line placeholder makes computeSize return the height of two text lines,
			// which becomes the message's fixed height hint.
			fStatusText.setText(" \n "); //$NON-NLS-1$
			// align error message to the top and to the left
			size = fStatusText.computeSize(SWT.DEFAULT, SWT.DEFAULT);		
			gd = new GridData(GridData.FILL_HORIZONTAL);		
			gd.widthHint = launchNameWidth+250;
			gd.heightHint = size.y;
			gd.verticalAlignment = SWT.TOP;
			fStatusText.setLayoutData(gd);
		}
		applyDialogFont(composite);
		return composite;
	}

	protected void okPressed()
	{
		// Reads the text before super.okPressed closes the dialog, after which the widgets can no
		// longer be read.
		fNewLaunchName = fLaunchNameField.getText();
		super.okPressed();
	}
	
	public String getNewLaunchName()
	{
		return fNewLaunchName;
	}

	private IStatus validateLaunchName(String launchName)
	{
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		// The workspace's file-name rules decide validity. A status whose severity is not OK
		// carries the message that the listener shows.
		IStatus status = ws.validateName(launchName, IResource.FILE);
		
		return status;
	}
	private boolean isExistingLaunchName(String launchName)
	{
		// A linear scan of every known launch, including the one being renamed; the first
		// case-insensitive match returns true.
		CLCoverageLaunch[] launches = CLCoverageService.getInstance().getLaunches();
		
		for(CLCoverageLaunch launch: launches)
		{
			if(launch.getName().equalsIgnoreCase(launchName))
			{
				return true;
			}
		}
		return false;
	}
}
