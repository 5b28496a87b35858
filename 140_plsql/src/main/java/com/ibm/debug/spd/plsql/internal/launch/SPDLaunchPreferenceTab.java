package com.ibm.debug.spd.plsql.internal.launch;

import com.ibm.debug.spd.plsql.internal.core.SPDMessages;
import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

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
 * This class defines an AbstractLaunchConfigurationTab which lets the user edit the
 * debugger preferences.  The tab is used as a part of the launching
 * SPD PL/SQL routine dialog.
 */
public class SPDLaunchPreferenceTab extends AbstractLaunchConfigurationTab implements SelectionListener, KeyListener{

    // ------- Member variables -------

    protected Label lLimitSize;
    protected Button fLimit;
    protected Text fLimitSize;
    /**
     * This matches the 1000 fallback used when the configuration has no row-limit value. isValid
     * overwrites it each time the text parses.
     */
    protected int iLimitSize = 1000; // default value
	
    protected static final String PREFTAB = "SPDLaunchConfigurationPreferenceTab"; //$NON-NLS-1$
    

    // ------- Methods -------

    /**
     * Initialize the UI for this tab and map it to the default help file.
     */
    public void createControl(Composite parent) {
        // Create a composite
    	Composite prefTab = new Composite(parent, SWT.NONE);
    	setControl(prefTab);

    	GridLayout layout = new GridLayout();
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
		// The label is indented beneath the checkbox, which spans both columns above it.
		gd.horizontalIndent = 15;
		lLimitSize.setLayoutData(gd);
		lLimitSize.setText(SPDMessages.SPDLaunchConfigurationPreferenceTab_limitValueLabel);

		fLimitSize = new Text(prefTab, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fLimitSize.setLayoutData(gd);
		fLimitSize.addKeyListener(this);
		
		prefTab.pack();
		
		// The font is applied after all children exist so that it reaches every widget.
		Dialog.applyDialogFont(prefTab);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(),
				"com.ibm.debug.spd.plsql.spd_launch_preference_tab"); //$NON-NLS-1$
    }

    /**
     * Set default config values for this tab
     */
    public void setDefaults(ILaunchConfigurationWorkingCopy config) {
    }

    /**
     * Initializes the UI controls with the values of the current configuration.
     */
    public void initializeFrom(ILaunchConfiguration config) {
    	
    	// Each attribute is read in its own try, so a failure on one still loads the other.
    	// Missing attributes fall back to enabled and 1000.
    	try {
			fLimit.setSelection(config.getAttribute("com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_BOOL", true)); //$NON-NLS-1$
		} catch (CoreException e) {
			SPDUtils.logError(e);
		}
    	
    	try {
			fLimitSize.setText(Integer.toString(config.getAttribute("com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_VALUE", 1000))); //$NON-NLS-1$
		} catch (CoreException e) {
			SPDUtils.logError(e);
		}
		
		// This must follow the setSelection above, because the field and its label are enabled
		// only while the limit checkbox is checked.
		fLimitSize.setEnabled(fLimit.getSelection());
		lLimitSize.setEnabled(fLimit.getSelection());
    } 
    
    /**
     * Apply changes to the working dialog config.
     */
    public void performApply(ILaunchConfigurationWorkingCopy config) {

     	// Both attributes are written whatever the checkbox state, so the size is kept while the
     	// limit is off.
     	config.setAttribute("com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_BOOL", fLimit.getSelection()); //$NON-NLS-1$
		
    	try {
			// Text that does not parse, such as "" or "12a", is only logged; the configuration
			// then keeps whatever size value it already had.
			config.setAttribute("com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_VALUE", Integer.parseInt(fLimitSize.getText())); //$NON-NLS-1$
		} catch (NumberFormatException e) {
			SPDUtils.logError(e);
		}
    }
    
    /**
     * Return a new, displayable, name of the tab.
     */
    public String getName(){
    	return SPDMessages.SPDLaunchConfigurationPreferenceTab_prefTabName;
    }

    
    // ------- Selection listener interface -------
    
	public void widgetSelected(SelectionEvent e) {
		if (e.getSource() == fLimit) {
			fLimitSize.setEnabled(fLimit.getSelection());
			lLimitSize.setEnabled(fLimit.getSelection());
		} 
		// This makes the dialog re-query isValid and refresh its state after the checkbox changes.
		updateLaunchConfigurationDialog();
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}


    // ------- Key listener interface -------
    
    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    	// isValid is called here to set or clear the error message. Its result is picked up when
    	// the dialog re-validates.
    	isValid();
    	updateLaunchConfigurationDialog();
    }

    /**
     * Validate the values entered by the user.
     */
    protected boolean isValid() {
    	
    	SPDUtils.logText("SPDLaunchPreferenceTab isValid()"); //$NON-NLS-1$

    	// Integer format
	    try {
			// This check runs whether or not the limit is enabled. parseInt accepts "0" and "-5"
			// but rejects empty text and values past the int range, such as "3000000000".
			iLimitSize = Integer.parseInt(fLimitSize.getText());
		} catch (NumberFormatException e) {
			SPDUtils.logError(e);
			setErrorMessage(SPDMessages.SPDLaunchConfigurationPreferenceTab_limitIntegerFormatError);
			return false;
		}
		setErrorMessage(null);
	    
		return true;
    }

    
	// ------- AbstractLaunchConfigurationTab methods -------	
    
    /**
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getImage()
     */
    public Image getImage() {
    	return SPDUtils.getImage("SPD_ICON_STORED_PROCEDURE"); //$NON-NLS-1$
    }
    
    public boolean isValid(ILaunchConfiguration config) {
    	// This checks the current widget text, not the configuration passed in.
    	return isValid();
    }
}
