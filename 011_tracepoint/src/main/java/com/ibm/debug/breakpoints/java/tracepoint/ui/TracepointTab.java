/*
 * Launch configuration tab where the user picks where tracepoint output goes: the console, a file,
 * or both, with a file name and an append option. createControl builds the widgets and attaches
 * listeners that revalidate and call updateLaunchConfigurationDialog whenever a choice changes.
 * initializeFrom copies four attributes into the widgets, performApply writes them back under the
 * same keys, and setDefaults uses the same fallback values that initializeFrom reads with. The
 * file-related widgets are enabled only while the file check box is selected. validateFilename,
 * shared by isValid and canSave, demands a non-blank name only in that case. createControl must
 * run before the other methods, because they read the widget fields it sets.
 */
package com.ibm.debug.breakpoints.java.tracepoint.ui;

import com.ibm.debug.breakpoints.java.tracepoint.internal.Activator;
import com.ibm.debug.breakpoints.java.tracepoint.internal.Messages;
import com.ibm.debug.breakpoints.java.tracepoint.internal.TracepointErrorUtils;
import com.ibm.debug.breakpoints.java.tracepoint.internal.core.ITracepointLaunchConstants;
import com.ibm.debug.breakpoints.java.tracepoint.internal.ui.TracepointUIUtils;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.StringVariableSelectionDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class TracepointTab extends AbstractLaunchConfigurationTab {

	
	/**
	 * Set only in createControl and read by every other method, so they stay null until the
	 * control exists.
	 */
	private Button fConsoleButton;
	private Button fFileButton;
	private Text fFilenameText;
	private Button fBrowseButton;
	private Button fVariablesButton;
	private Button fAppendButton;

	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout mainLayout = new GridLayout();
		comp.setLayout(mainLayout);
		
		/* TRACE OUTPUT destination */
		Group destination = new Group(comp, SWT.NONE);
		destination.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));	  
		// Four columns: the file check box, the filename text, Browse and Variables share one row;
		// the console box spans all four, and the append row is a filler label plus a span of 3.
		GridLayout destLayout = new GridLayout(4, false);
		destination.setLayout(destLayout);
		destination.setText(Messages.TracepointTab_0);
		
		/* TRACE OUTPUT CONSOLE button(s) */
		fConsoleButton = new Button(destination, SWT.CHECK);
		fConsoleButton.setText(Messages.TracepointTab_1);
		GridData gd1 = new GridData(GridData.FILL_HORIZONTAL);
		gd1.horizontalSpan = 4;
		fConsoleButton.setLayoutData(gd1);
		// Re-syncs enablement and validity so the error state and the Apply button reflect the new
		// selection at once.
		fConsoleButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateFilenameWidget();
				validateFilename();
				updateLaunchConfigurationDialog(); // updates the Apply, Cancel button back to enabled
			}
		});
		

		/* TRACE OUTPUT FILE button(s) */
		fFileButton = new Button(destination, SWT.CHECK);
		fFileButton.setText(Messages.TracepointTab_2);
		fFileButton.setLayoutData(new GridData());
		fFileButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateFilenameWidget();
				validateFilename();
				updateLaunchConfigurationDialog();
			}
		});
		
		/* TRACE OUTPUT TEXTBOX box */
		fFilenameText = new Text(destination, SWT.BORDER);
		GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
		fFilenameText.setLayoutData(gd2);
		// Runs on every edit, so clearing the text while file output is on makes the tab invalid
		// immediately.
		fFilenameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateFilename();
				updateLaunchConfigurationDialog();
			}
		});
		
		/* TRACE OUTPUT BROWSE button */
		fBrowseButton = new Button(destination, SWT.PUSH);
		fBrowseButton.setText(Messages.TracepointTab_3);
		fBrowseButton.setLayoutData(new GridData());
		fBrowseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(TracepointUIUtils.getShell());
				fd.open();

				// get filename
				String fName = fd.getFileName();
				// An empty or null name is treated as a cancel and leaves the text untouched.
				if (fName == null || fName.length() <= 0) { // user selects CANCEL
					return;
				} else {
					String fPath = fd.getFilterPath();
					// The full path is built from the dialog's folder and name, for example folder
					// /tmp and name trace.txt give /tmp/trace.txt on a system whose separator is a
					// slash.
					fName = fPath + File.separator + fName;
					
					// all set, put the new value into the textbox
					fFilenameText.setText(fName);
					validateFilename();
					updateLaunchConfigurationDialog(); // updates the Apply, Cancel button back to enabled
				}
			}
		});
		
		/* TRACE VARIABLES button(s) */
		fVariablesButton = new Button(destination, SWT.PUSH);
		fVariablesButton.setText(Messages.TracepointTab_4);
		fVariablesButton.setLayoutData(new GridData());
		fVariablesButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// Append the chosen string variable expression to the filename.
				StringVariableSelectionDialog dialog = new StringVariableSelectionDialog(TracepointUIUtils.getShell());
				dialog.open();
				String variable = dialog.getVariableExpression();
				if (variable != null) {
					// Text.append adds at the end of the current text, not at the caret, and in
					// SWT it raises a modify event, so the modify listener revalidates.
					fFilenameText.append(variable); 
				}
				super.widgetSelected(e);
			}
		});
		
		/* TRACE OUTPUT blank filler */
		new Label(destination, SWT.NONE);
		
		/* TRACE OUTPUT APPEND button(s) */
		fAppendButton = new Button(destination, SWT.CHECK);
		fAppendButton.setText(Messages.TracepointTab_5);
		GridData data = new GridData();
		data.horizontalSpan = 3;
		fAppendButton.setLayoutData(data);
		fAppendButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateLaunchConfigurationDialog();
			}
		});
		
		// Help context for this tab
		Activator.getDefault().getWorkbench().getHelpSystem().setHelp(comp,"com.ibm.debug.breakpoints.java.tracepoint.tracepoint_tab_context"); //$NON-NLS-1$
		setControl(comp);
		
	}
	
	
	/**
	 * Only the file check box drives enablement; the console box has no effect here, and append is
	 * disabled whenever no file is chosen.
	 */
	private void updateFilenameWidget() {
		boolean state = fFileButton.getSelection();
		fFilenameText.setEnabled(state);
		fBrowseButton.setEnabled(state);
		fVariablesButton.setEnabled(state);
		fAppendButton.setEnabled(state);				
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.AbstractLaunchConfigurationTab#getName()
	 */
	public String getName() {
		return Messages.TracepointTab_6;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#initializeFrom(org.eclipse.debug.core.ILaunchConfiguration)
	 */
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			// The keys must match performApply and setDefaults exactly; a missing attribute falls
			// back to console on, file off, the default trace file and append off.
			boolean console = configuration.getAttribute("com.ibm.debug.breakpoints.java.traceToConsole", true); //$NON-NLS-1$
			boolean file = configuration.getAttribute("com.ibm.debug.breakpoints.java.traceToFile", false); //$NON-NLS-1$
			String filename = configuration.getAttribute("com.ibm.debug.breakpoints.java.traceFilename", ITracepointLaunchConstants.DEFAULT_WORKSPACE_TRACE_FILE); //$NON-NLS-1$
			boolean append = configuration.getAttribute("com.ibm.debug.breakpoints.java.appendFile", false); //$NON-NLS-1$
			
			fConsoleButton.setSelection(console);
			
			fFileButton.setSelection(file);
			
			fFilenameText.setText(filename);
			fAppendButton.setSelection(append);
			// setSelection does not fire selection listeners, so enablement has to be synced by
			// hand after loading.
			updateFilenameWidget();
		} catch (CoreException e) {
			// On failure the widgets keep whatever values they held before; the error is only
			// logged and not shown in the tab.
			IStatus status = TracepointErrorUtils.newErrorStatus(Messages.TracepointTab_7);
			Activator.getDefault().getLog().log(status);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#performApply(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
	 */
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute("com.ibm.debug.breakpoints.java.traceToConsole", fConsoleButton.getSelection()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.debug.breakpoints.java.traceToFile", fFileButton.getSelection()); //$NON-NLS-1$
		// The filename is stored even when file output is off, so it survives toggling the file
		// box.
		configuration.setAttribute("com.ibm.debug.breakpoints.java.traceFilename", fFilenameText.getText()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.debug.breakpoints.java.appendFile", fAppendButton.getSelection()); //$NON-NLS-1$
	}	

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#setDefaults(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute("com.ibm.debug.breakpoints.java.traceToConsole", true); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.debug.breakpoints.java.traceToFile", false); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.debug.breakpoints.java.traceFilename", ITracepointLaunchConstants.DEFAULT_WORKSPACE_TRACE_FILE); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.debug.breakpoints.java.appendFile", false); //$NON-NLS-1$
	}

	public boolean isValid(ILaunchConfiguration launchConfig) {
		// launchConfig is not consulted; validity comes from the current widget state only.
		boolean valid = validateFilename();
		if (!valid) {
			setErrorMessage(Messages.TracepointTab_8);
		} else {
			setErrorMessage(null);
		}

		return valid;
	}
	
	/**
	 * Examples: file checked with text of three spaces gives a trimmed length of 0, so false; file
	 * unchecked with empty text gives true. Variable expressions are not resolved and the path is
	 * not checked for existence.
	 */
	private boolean validateFilename() {
		if (!fFileButton.getSelection()) {
			// no file name needed if file output is not set
			return true; 
		} 
		
		// We need a file name of some kind.
		if (fFilenameText.getText().trim().length() == 0) {
			return false; 
		}
		
		return true;
	}

	public boolean canSave() {
		// The same rule blocks saving while file output is on without a name.
		return validateFilename();
	}
}
