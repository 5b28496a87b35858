/*
 * Runs a one-page wizard that creates or edits a line breakpoint. The page gathers executable,
 * object, file and line. performFinish checks them through updateMarker when editing, or through
 * createMarker when creating. On an error it returns to the page with the message. Otherwise every
 * page that is an ISettingsWriter stores its fields, and the plugin's dialog settings are saved.
 * The settings section is set up at construction, so the page can read the previous values when it
 * fills its fields.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.ui.util.StatusInfo;
import com.ibm.debug.pdt.common.GenericLineBreakpoint;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;

public class GenericLineBPWizard extends BreakpointWizard
{
    // These are formatted so that there is some indication of what is
    // written to the settings file
    protected final static String DIALOG = "LineBPWizard.dialog";
    protected final static String PAGE_1 = "LineBPWizard.page1";
    protected final static String PAGE_2 = "BreakpointWizard.optional";

    /**
     * Null when creating; otherwise the breakpoint whose marker is edited, handed to the page.
     */
    protected GenericLineBreakpoint existingBP = null;
    
	/**
	 * Constructor for GenericLineBPWizard
	 */
	public GenericLineBPWizard()
	{
	    super(null);
		// fEditing must be set before initializeWizard, which picks the window title from it.
		fEditing = false;
		initializeWizard();
	}
	
	public GenericLineBPWizard(GenericLineBreakpoint breakpoint)
	{
	    super(null);
		fEditing = true;
		existingBP = breakpoint;
		initializeWizard();
	}
	
	protected void initializeWizard()
	{
		if (!fEditing) 
		{
	 		setWindowTitle(PICLMessages.LineBPWizard_dialog_title);
		}
		else
		{
		    setWindowTitle(PICLMessages.LineBPWizard_dialog_title2);
		}
		
		setDefaultPageImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD"));
		setNeedsProgressMonitor(false);
		
		IDialogSettings pluginStore = PICLDebugPlugin.getInstance().getDialogSettings();
		// Get or create the section, so values written on an earlier finish are found again the
		// next time the wizard opens.
		IDialogSettings settings = pluginStore.getSection(DIALOG);
		if (settings == null)
		{
			settings = pluginStore.addNewSection(DIALOG);
		}
		setDialogSettings(settings);
	}

    public void addPages()
    {
		String pageName = PICLMessages.LineBPWizard_page1_pageName;
		String title = PICLMessages.LineBPWizard_page1_title;
		WizardPage wizardPage = new GenericLineBPWizardPage(pageName, title, existingBP);
		addPage(wizardPage);
		return;
    }
    
    public boolean performFinish()
    {
    	StatusInfo rc = null;
		// The cast relies on addPages having added the line page first.
		GenericLineBPWizardPage page1 = (GenericLineBPWizardPage) getStartingPage();
		IMarker marker = page1.getMarker();
		String executable = page1.getExecutableName();
		String object = page1.getObjectName();
		String source = page1.getFileName();
		int line = page1.getLineNumber();
		
		if (fEditing)
		{
		    rc = updateMarker(marker, executable, object, source, line);
		}
		else
		{
		    rc = createMarker(executable, object, source, line);
		}

		// Returning false keeps the wizard open, showing the message on the page.
		if (rc.isError())
		{
			page1.setErrorMessage(rc.getMessage());
			showPage(page1);
			return false;
		}
		else if (rc.isInfo())
		{
		    // no further action
		}
		else if (rc.isWarning())
		{
		    // no further action
		}
		
		// Save all settings
		IWizardPage[] pages = getPages();
		// Pages write their values before the plugin store is saved below; the reverse order would
		// persist stale values.
		for (int i=0; i<getPageCount(); i++)
		{
			if (pages[i] instanceof ISettingsWriter)
			{
			    ((ISettingsWriter)pages[i]).writeSettings();
			}
		}

		PICLDebugPlugin.getInstance().saveDialogSettings();
        super.performFinish();
        
        return true;
    }

	private StatusInfo updateMarker(IMarker m, String executable, String object, String source, int lineNumber)
	{
		final IMarker marker = m;

		StatusInfo status = new StatusInfo();
		
		if (marker == null)
		{
		    status.setError(PICLMessages.LineBPWizard_page1_resourceError);
		    return status;
		}
		
		// The page reports 0 for an empty or non-numeric line field, so that case also ends here.
		if (lineNumber <= 0)
		{
		    status.setError(PICLMessages.LineBPWizard_page1_lineError);
		    return status;
		}
		
		try
		{
			// Final copies let the anonymous runnable capture these values.
			final int lineNumber2 = lineNumber;
			final String executable2 = executable;
			final String object2 = object;
			
			IWorkspaceRunnable workspaceRunnable = new IWorkspaceRunnable()
			{
				public void run(IProgressMonitor monitor) throws CoreException
				{
 				 	marker.setAttribute(IMarker.LINE_NUMBER, new Integer(lineNumber2));

					// A blank or whitespace-only name, such as "  ", trims to "" and sets the
					// attribute to null, which leaves it undefined on the marker.
					if ((executable2 != null) && (!executable2.trim().equals("")))
					{
					 	marker.setAttribute("moduleName", new String(executable2));
					}
					else
					{
					 	marker.setAttribute("moduleName", null);
					}

					if ((object2 != null) && (!object2.trim().equals("")))
					{
					 	marker.setAttribute("objectName", new String(object2));
					}
					else
					{
					 	marker.setAttribute("objectName", null);
					}
				}
			};
				 
			// The attribute changes run as one workspace operation, so listeners are notified once
			// after all are set.
			ResourcesPlugin.getWorkspace().run(workspaceRunnable, null);
		}
		catch (CoreException e)
		{
		    status.setError(PICLMessages.LineBPWizard_page1_resourceError);
		}
		
		return status;
	}

    /**
     * Validates the workspace root and the line number; no marker is
     * created here.
     */
    private StatusInfo createMarker(String executable, String object, String source, int lineNumber)
    {
        final StatusInfo status = new StatusInfo();
        
        IResource file = ResourcesPlugin.getWorkspace().getRoot();
        if (file == null)
        {
            status.setError(PICLMessages.LineBPWizard_page1_resourceError);
            return status;
        }
    	
		// Same rule as in updateMarker: any line of 0 or below is rejected.
		if (lineNumber <= 0)
		{
			status.setError(PICLMessages.LineBPWizard_page1_lineError);
			return status;
		}
		
        return status;
    }
}
