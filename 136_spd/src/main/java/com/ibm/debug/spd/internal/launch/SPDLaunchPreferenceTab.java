/*
 * Builds a launch configuration tab with a checkbox that turns an output row limit on or off and a
 * text field for the limit's value. initializeFrom loads both from the configuration's attributes,
 * falling back to true and 1000, and performApply writes them back. The text field and its label
 * are enabled only while the checkbox is checked. The tab listens to its own widgets: a checkbox
 * selection toggles the field, and each key release re-parses the field through isValid before the
 * dialog is refreshed. createControl must run before the other methods, since they use the widgets
 * it creates.
 */
package com.ibm.debug.spd.internal.launch;

import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDUtils;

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

/**
 * Launch configuration tab for the output row limit preferences.
 */
public class SPDLaunchPreferenceTab extends AbstractLaunchConfigurationTab implements SelectionListener, KeyListener {

	protected Label lLimitSize;
	protected Button fLimit;
	protected Text fLimitSize;

	/**
	 * Holds the last value isValid parsed from the field; it starts at the same 1000 used as the
	 * attribute default.
	 */
	protected int iLimitSize = 1000;
	protected static final String PREFTAB = "SPDLaunchConfigurationPreferenceTab"; //$NON-NLS-1$

	public SPDLaunchPreferenceTab() {
		super();
	}
	
  /* (non-Javadoc)
   * @see org.eclipse.debug.ui.ILaunchConfigurationTab#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent) {
    Composite prefTab = new Composite(parent, SWT.NONE);
    setControl(prefTab);
    GridLayout temp = new GridLayout();
    temp.numColumns = 2;
    prefTab.setLayout(temp);
    
    fLimit = new Button(prefTab, SWT.CHECK | SWT.LEFT);
    fLimit.setText(SPDMessages.SPDLaunchConfigurationPreferenceTab_limitLabel);
    fLimit.addSelectionListener(this);
    GridData gd = new GridData();
    // Spanning both grid columns puts the checkbox alone on the first row, so the label and text
    // field share the second row.
    gd.horizontalSpan = 2;
    fLimit.setLayoutData(gd);
    
    lLimitSize = new Label(prefTab, SWT.RIGHT);
    gd = new GridData();
    // The indent sets the label under the checkbox it depends on.
    gd.horizontalIndent = 15;
    lLimitSize.setLayoutData(gd);
    lLimitSize.setText(SPDMessages.SPDLaunchConfigurationPreferenceTab_limitValueLabel);
    fLimitSize = new Text(prefTab, SWT.BORDER | SWT.SINGLE);
    // The text field takes the rest of the second row's width.
    gd = new GridData(GridData.FILL_HORIZONTAL);
    fLimitSize.setLayoutData(gd);
    fLimitSize.addKeyListener(this);
    prefTab.pack();
    Dialog.applyDialogFont(prefTab);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(this.getShell(), "com.ibm.debug.spd.spd_launch_preference_tab"); //$NON-NLS-1$
  }

  /**
   * The working copy is left untouched; the fallbacks in initializeFrom act as defaults when the
   * attributes are missing.
   */
  public void setDefaults(ILaunchConfigurationWorkingCopy working) {}

  public void initializeFrom(ILaunchConfiguration configuration) {
    try {
      // A failed read is logged and leaves the checkbox as it was, and the value attribute is
      // still read after it.
      fLimit.setSelection(configuration.getAttribute("com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_BOOL", true)); //$NON-NLS-1$
	} catch (CoreException e) {
      SPDUtils.logError(e);
    }
    try {
      fLimitSize.setText(Integer.toString(configuration.getAttribute("com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_VALUE", 1000))); //$NON-NLS-1$
	} catch (CoreException e) {
	  SPDUtils.logError(e);
    }
    // The enabled state follows the loaded checkbox, so a switched-off limit shows a greyed-out
    // field.
    fLimitSize.setEnabled(fLimit.getSelection());
    lLimitSize.setEnabled(fLimit.getSelection());
    return;
  }

  public void performApply(ILaunchConfigurationWorkingCopy working) {
    // The flag is always saved, but the value is saved only if the text parses as an int: "abc" is
    // logged, and the working copy keeps whatever value it had.
    working.setAttribute("com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_BOOL", fLimit //$NON-NLS-1$
        .getSelection());
	  try {
      working.setAttribute("com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_VALUE", Integer //$NON-NLS-1$
          .parseInt(fLimitSize.getText()));
    } catch (NumberFormatException e) {
      SPDUtils.logError(e);
    }
    return;
  }

  public String getName() {
    return SPDMessages.SPDLaunchConfigurationPreferenceTab_prefTabName;
  }

  public void  widgetSelected(SelectionEvent e){
    // Only the checkbox is registered for selection events, so this check passes for its events;
    // the dialog is refreshed either way.
    if(e.getSource() == fLimit) {
      fLimitSize.setEnabled(fLimit.getSelection());
      lLimitSize.setEnabled(fLimit.getSelection());
    }
    this.updateLaunchConfigurationDialog();
  }

  public void widgetDefaultSelected(SelectionEvent e){
  	widgetSelected(e);
  }

  public void keyPressed(KeyEvent e) {}

  public void keyReleased(KeyEvent e) {
	  // Running the check first sets or clears the error message for the current text before the
	  // dialog is refreshed.
	  isValid();
	  this.updateLaunchConfigurationDialog();
  }
  
  /**
   * The field is valid exactly when its text parses as a Java int, whatever the checkbox state:
   * "250" stores 250 and clears the error, while "" or "12a" sets the format error and returns
   * false.
   */
  protected boolean isValid(){
	  SPDUtils.logText("SPDLaunchPreferenceTab isValid()"); //$NON-NLS-1$
	  try {
	  iLimitSize = Integer.parseInt(fLimitSize.getText());
	  } catch (NumberFormatException e) {
		  SPDUtils.logError(e);
		  this.setErrorMessage(SPDMessages.SPDLaunchConfigurationPreferenceTab_limitIntegerFormatError);
		  return false;
	  }
	  this.setErrorMessage(null);
	  return true;
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getImage()
   */
  public Image getImage() {
	    return SPDUtils.getImage("SPD_ICON_STORED_PROCEDURE"); //$NON-NLS-1$
  }
  
  /**
   * Delegates to the field-only check; the configuration passed in is not consulted.
   */
  public boolean isValid(ILaunchConfiguration launchConfig){
	  return isValid();
  }
}
