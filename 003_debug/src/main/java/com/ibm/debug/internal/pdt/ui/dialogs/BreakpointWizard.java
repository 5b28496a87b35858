package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.ui.util.StatusInfo;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Base for breakpoint wizards. Subclasses create and update the breakpoint and then call
 * updateWizardPostProcessing with the result.
 */
public abstract class BreakpointWizard extends Wizard
{	
	protected boolean fEditing;	
	
	protected PICLDebugTarget fDebugTarget;
	
	protected BreakpointWizard ( PICLDebugTarget debugTarget )
	{
	    fDebugTarget = debugTarget ;
	}	
	
	protected boolean supportsConditionalFields()
	{			
		if ( fDebugTarget.supportsExpressionOnConditionalBkp() || fDebugTarget.supportsFreqOnConditionalBkp() || fDebugTarget.supportsThreadOnConditionalBkp() )
		{
			return true ;	
		}	   		 
	
		return false ;
	}
	
	public static String getPluginIdentifier()
	{
	   return PICLUtils.getModelIdentifier() ;
	}

	public void showPage( WizardPage page )
	{
		getContainer().showPage(page);
	}

	// engine error code that belongs to the conditional page
	boolean isConditionalPageError(int nError )
	{
		// Engine error 130 is the only code that is reported on the conditional page.
		if ( nError == 130 )
		{
	    	 return true ;
	    }	   	 		
	    else 
	    {
	    	 return false ;
	    }	   
	}

	public boolean performFinish() 
	{
		PICLUtils.refreshPropertiesView();
		return true;
	}
	
	/**
	 * On an error the wizard stays open and this returns false. The message goes to condPage only
	 * when the last engine error is 130 and that page exists, otherwise to page. Info and warning
	 * results count as success.
	 */
	protected boolean updateWizardPostProcessing( StatusInfo processResult, BreakpointWizardPage page, ConditionalBreakpointWizardPage condPage )
	{
		if ( processResult.isError() )
		{
			//Figure out page to display error on - conditional page or the other.

			//if it is on the conditional page but we don't support it, display it on the main page
			if ( isConditionalPageError(fDebugTarget.getLastError()) && condPage != null )
			{
				condPage.setErrorMessage( processResult.getMessage() );
				showPage(condPage);	
			}
			else
			{
				page.setErrorMessage( processResult.getMessage() );
				showPage(page);
			}
			return false ;
		}
		else if ( processResult.isInfo() )
		{
			//ok
		}
		else if ( processResult.isWarning() )
		{
			//ok
		}

		//Any pages that need to do so, can now write out their settings.
		IWizardPage[] pages = getPages();
		// Each ISettingsWriter page writes its values before the plugin saves dialog settings
		// once. The container must be a WizardDialog for the close cast.
		for ( int i = 0; i < getPageCount(); i++)
		{
			if ( pages[i] instanceof ISettingsWriter )
			{
				((ISettingsWriter)pages[i]).writeSettings();
			}			
		}
		PICLDebugPlugin.getInstance().saveDialogSettings();		
		((WizardDialog)getContainer()).close();			
		return true ;
	}
	
}
