package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.StatusInfo;

import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Base for breakpoint wizards. It checks debug-target features and holds the shared finish path
 * that reports errors, saves settings and closes the dialog.
 */
public abstract class BreakpointWizard extends Wizard 
{
    protected PDTDebugTarget fDebugTarget = null;
    
    protected boolean fEditing = false;
    
    protected String fMainPageName = null;
    
    protected String fCondPageName = PICLLabels.BreakpointWizard_optional_pageName;

    protected BreakpointWizard(PDTDebugTarget debugTarget)
    {
    	fDebugTarget = debugTarget;
    }
    
    /**
     * @return Are conditional breakpoint fields supported?
     */
    protected boolean supportsConditionalFields()
    {
		// True if the target supports any one of expression, frequency or thread conditions.
		if (!fDebugTarget.supportsExpressionOnConditionalBkp() && !fDebugTarget.supportsFreqOnConditionalBkp() && !fDebugTarget.supportsThreadOnConditionalBkp())
		{
		    return false;
		}
		else {
			return true;
		}
    }
    
    /**
     * Same as supportsConditionalFields plus sync/async stop control. It can be true while
     * supportsConditionalFields is false.
     */
    protected boolean areOptionalParametersSupported ()
    {
    	if ( !fDebugTarget.supportsExpressionOnConditionalBkp() && 
    		 !fDebugTarget.supportsFreqOnConditionalBkp() && 
    		 !fDebugTarget.supportsThreadOnConditionalBkp() &&
    		 !fDebugTarget.supportsBreakpointSyncAsyncStopControl())
    	{
    		return false;
    	} else {
    		return true;
    	}
    }
    
    public static String getPluginIdentifier()
    {
    	return PICLUtils.getModelIdentifier();
    }

    /**
     * Flips to the given page in this wizard's wizard container,
     * keeping the page's previous page as it was before the switch.
     */
	public void showPage(WizardPage page) 
    {
    	IWizardContainer container = getContainer();
    	if (container != null) {
    		if (container.getCurrentPage() != page) {
    			// switch the page via the container
    			IWizardPage toMaintainPreviousPage = page.getPreviousPage();
    			container.showPage(page);
    			// set it back incase it's needed later on
    			page.setPreviousPage(toMaintainPreviousPage);
    			// update the container buttons
    			container.updateButtons();
    		}
    	}
    }

	boolean isConditionalPageError (int errorCode) 
	{
		// Only target error code 130 sends the error to the conditional page.
		if (errorCode == 130) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean performFinish()
	{	        
        // update the properties page
        PICLUtils.refreshPropertiesView();		

		// Finishing here only refreshes the properties view.
		return true;
	}
	
    /**
     * On error, sets the error message on the conditional page or the
     * base page, shows that page and returns false.
     * Otherwise saves the page and dialog settings, closes the wizard
     * and returns true.
     */
	protected boolean updateWizardPostProcessing(StatusInfo processResult, BreakpointWizardPage page, ConditionalBreakpointWizardPage condPage)
	{
        if (processResult.isError()) {
		    // The error goes to the conditional page only for that error code and only when the
		    // page exists; otherwise it goes to the base page.
		    if (isConditionalPageError(fDebugTarget.getLastError()) && condPage != null) {
		    	// point the user to the optional page
		    	condPage.setErrorMessage(processResult.getMessage());
		    	showPage(condPage);
		    } else {
				// point the user to the base page
		    	page.setErrorMessage(processResult.getMessage());
		    	showPage(page);
		    }
            return false;
        }
        
        if (processResult.isInfo() || processResult.isWarning()) {
		    // Info and warning results are shown, but finishing still goes on.
		    PICLDebugPlugin.showMessageDialog(getShell(), 4, processResult.getMessage(), true);
		}
        
        // finished, so go ahead and save settings before exiting
        IWizardPage[] pages = getPages();
        // The bound is getPageCount(), so it assumes that count equals pages.length.
        for (int i = 0; i < getPageCount(); i++)
        	if (pages[i] instanceof ISettingsWriter)
        		((ISettingsWriter)pages[i]).writeSettings();
        
	    // Saved only after every settings-writing page has written its values.
	    PICLDebugPlugin.getInstance().saveDialogSettings();
	    
        // close parent dialog
    	((WizardDialog) getContainer()).close();

		return true;
	}
}
