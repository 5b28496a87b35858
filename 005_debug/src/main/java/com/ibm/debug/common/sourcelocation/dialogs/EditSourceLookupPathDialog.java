/*
 * Edits the source lookup path of one launch configuration in a titled dialog. createDialogArea
 * creates the panel's controls and then loads the configuration's current path into it with
 * initializeFrom. okPressed writes the panel's state into a working copy of the configuration,
 * saves it, and closes. The panel field is set only in createDialogArea, so okPressed relies on
 * the area having been built. The panel is disposed along with its composite.
 */
package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog for editing the source lookup path of a launch configuration.
 */
public class EditSourceLookupPathDialog extends TitleAreaDialog {
	
	Shell shell;
	SourceLocationViewer viewer;
	ILaunchConfiguration config;
	
	SourceLocationLookupPanel panel;
	public static final String IBMCopyRight = "(C) Copyright Example Vendor 2003, 2004. All rights reserved."; //$NON-NLS-1$

	
	public EditSourceLookupPathDialog(Shell parentShell, ILaunchConfiguration configuration) {
		super(parentShell);
		shell = parentShell;
		config= configuration;
	}
	
	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		setTitle(CommonUtils.getResourceString("manageSourceDialog.description"));
		setTitleImage(CommonUtils.getImage("ICON_EDIT_SRC_LOCATION")); //$NON-NLS-1$ 
		// page group
		Composite top= new Composite(parent, SWT.NONE);
		GridLayout topLayout= new GridLayout();
		// Margins and spacing are converted from dialog units, so the gaps scale with the dialog
		// font.
		topLayout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		topLayout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		topLayout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		topLayout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		top.setLayout(topLayout);
		GridData data = new GridData(GridData.FILL_BOTH);
		top.setLayoutData(data);
		top.setFont(parent.getFont());
		// directory panel
		panel = new SourceLocationLookupPanel( );
		// The panel's controls are created here, before initializeFrom loads the configuration
		// into them further down.
		panel.createControl(top);
		// The panel listens to the working set manager until it is disposed, so it goes with its controls
		top.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				panel.dispose();
			}
		});
		panel.initializeFrom(config);

		Dialog.applyDialogFont(top);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), CommonUtils.getHelpResourceString("edit_source_lookup_path_dialog"));
		return top;
	}
	
	/**
	 * Save the source lookup path to the launch configuration
	 */
	protected void okPressed() {
		try {
			// Changes go to a working copy, and doSave writes them back to the stored launch
			// configuration.
			ILaunchConfigurationWorkingCopy copy = config.getWorkingCopy();
			panel.performApply(copy);
			copy.doSave();			
		} catch (CoreException ce) {
			// ignore
		}
		// Closes the dialog with OK after the save attempt, whatever its outcome.
		super.okPressed();
	}

	/**
	 * @see Window#configureShell(Shell)
	 */
	protected void configureShell(Shell newShell) {
		// The window calls configureShell as the shell is created, so the window title is set
		// before the dialog area is built.
		super.configureShell(newShell);
		newShell.setText(CommonUtils.getResourceString("manageSourceDialog.title")); //$NON-NLS-1$
	}

}
