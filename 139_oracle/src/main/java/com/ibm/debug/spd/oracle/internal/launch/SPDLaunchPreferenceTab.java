/*
 * Builds a launch-configuration tab with a checkbox that turns an output row limit on or off and a
 * text field for the limit value, and moves both between these widgets and two launch attributes.
 * createControl must run first, since initializeFrom, performApply and the listener methods all
 * use the widgets it creates. initializeFrom fills the widgets and performApply writes them back.
 * In between, the tab itself listens to checkbox selection and to key releases in the text field,
 * re-enabling widgets, re-validating the number and asking the dialog to refresh.
 */
package com.ibm.debug.spd.oracle.internal.launch;

import com.ibm.debug.spd.oracle.internal.core.SPDMessages;
import com.ibm.debug.spd.oracle.internal.core.SPDUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SPDLaunchPreferenceTab extends AbstractLaunchConfigurationTab implements
		SelectionListener, KeyListener {
	protected Label lLimitSize;
	protected Button fLimit;
	protected Text fLimitSize;
	/**
	 * Overwritten with the parsed text each time isValid succeeds; it starts at 1000, the same
	 * default used when the value attribute is read.
	 */
	protected int iLimitSize = 1000;

	protected static final String PREFTAB = "SPDLaunchConfigurationPreferenceTab"; //$NON-NLS-1$

	/******************************** Public methods ********************************/

	/**
	 * @see ILaunchConfigurationTab#createControl(Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		Composite prefTab = new Composite(parent, SWT.NONE);
		setControl(prefTab);
		GridLayout layout = new GridLayout();
		// With two columns, the checkbox spans both and leaves the indented caption and the
		// stretching text field side by side below it.
		layout.numColumns = 2;
		prefTab.setLayout(layout);

		fLimit = new Button(prefTab, SWT.CHECK | SWT.LEFT);
		fLimit.setText(SPDMessages.SPDLaunchConfigurationPreferenceTab_limitLabel);
		fLimit.addSelectionListener(this);
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		fLimit.setLayoutData(gd);

		lLimitSize = new Label(prefTab, SWT.RIGHT);
		gd = new GridData();
		gd.horizontalIndent = 15;
		lLimitSize.setLayoutData(gd);
		lLimitSize.setText(SPDMessages.SPDLaunchConfigurationPreferenceTab_limitValueLabel);

		fLimitSize = new Text(prefTab, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fLimitSize.setLayoutData(gd);
		// Each key release in the field reaches keyReleased, which re-validates the text and
		// refreshes the dialog.
		fLimitSize.addKeyListener(this);
		prefTab.pack();

		Dialog.applyDialogFont(prefTab);
		// Attaches the help context id to the dialog shell, not to this tab's composite.
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(getShell(), "com.ibm.debug.spd.oracle.spd_launch_preference_tab");

	}

	/**
	 * @see ILaunchConfigurationTab#setDefaults(ILaunchConfigurationWorkingCopy)
	 */
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy working) {
	}

	/**
	 * @see ILaunchConfigurationTab#initializeFrom(ILaunchConfiguration)
	 */
	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		// Each attribute is read in its own try, so a failure reading one still lets the other
		// load; setDefaults writes nothing, so a new configuration shows the defaults true and
		// 1000 from here.
		try {
			fLimit.setSelection(configuration.getAttribute(
					"com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_BOOL", true));
		} catch (CoreException x) {
			SPDUtils.logError(x);
		}

		try {
			fLimitSize.setText(Integer.toString(configuration.getAttribute(
					"com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_VALUE", 1000)));
		} catch (CoreException x) {
			SPDUtils.logError(x);
		}

		// Enablement has to be set here as well, because setting the selection from code does not
		// raise the selection event that widgetSelected handles.
		fLimitSize.setEnabled(fLimit.getSelection());
		lLimitSize.setEnabled(fLimit.getSelection());
	}

	/**
	 * @see ILaunchConfigurationTab#performApply(ILaunchConfigurationWorkingCopy)
	 */
	@Override
	public void performApply(ILaunchConfigurationWorkingCopy working) {
		// The flag is always stored, even when the value below is not a valid integer.
		working.setAttribute("com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_BOOL",
				fLimit.getSelection());

		// Text such as "abc" or "99999999999" makes parseInt throw, and the value attribute then
		// keeps whatever the working copy already held; isValid is what reports that case to the
		// user.
		try {
			working.setAttribute("com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_VALUE",
					Integer.parseInt(fLimitSize.getText()));
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getName()
	 */
	@Override
	public String getName() {
		return SPDMessages.SPDLaunchConfigurationPreferenceTab_prefTabName;
	}

	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		if (e.getSource() == fLimit) {
			fLimitSize.setEnabled(fLimit.getSelection());
			lLimitSize.setEnabled(fLimit.getSelection());
		}

		// Runs for every selection so the dialog refreshes its buttons and messages.
		updateLaunchConfigurationDialog();
	}

	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(SelectionEvent)
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	/**
	 * @see KeyListener#keyPressed(KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * @see KeyListener#keyReleased(KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		// The boolean result is ignored; the call is made to set or clear the tab's error message
		// before the dialog refresh.
		isValid();
		updateLaunchConfigurationDialog();
	}

	/**
	 * Returns true if the tab input entries are valid.
	 */
	protected boolean isValid() {
		SPDUtils.logText("SPDLaunchPreferenceTab isValid()"); //$NON-NLS-1$

		// Validation runs even when the checkbox is cleared and the field is disabled, so leftover
		// non-numeric text still makes the tab invalid; negative numbers such as "-5" parse and
		// pass.
		try {
			iLimitSize = Integer.parseInt(fLimitSize.getText());
		} catch (NumberFormatException e) {
			setErrorMessage(SPDMessages.SPDLaunchConfigurationPreferenceTab_limitIntegerFormatError);
			return false;
		}

		// A null message clears any earlier format error.
		setErrorMessage(null);
		return true;
	}

	/**
	 * @see AbstractLaunchConfigurationTab#getImage()
	 */
	@Override
	public Image getImage() {
		return SPDUtils.getImage("SPD_ICON_STORED_PROCEDURE");
	}

	@Override
	public boolean isValid(ILaunchConfiguration launchConfig) {
		// Ignores the configuration passed in and judges only the current widget text.
		return isValid();
	}

}
