package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.OccurrenceBreakpoint;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.StatusInfo;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * A wizard for creating occurrence bps
 */
public class OccurrenceBPWizard extends BreakpointWizard
{
    // Dialog settings keys
    protected static final String DIALOG= "OccurrenceBPWizard.dialog"; //$NON-NLS-1$
    protected static final String PAGE_1= "OccurrenceBPWizard.page1"; //$NON-NLS-1$
    protected static final String PAGE_2= "BreakpointWizard.optional"; //$NON-NLS-1$

    private OccurrenceBreakpoint existingBP;
    
    /**
     * Create a wizard for adding a breakpoint.
     */
    public OccurrenceBPWizard(PDTDebugTarget debugTarget)
    {
        super(debugTarget);

        fEditing = false;
        existingBP = null;
        
        // Called after fEditing is set, because the window title depends on it.
        initializeWizard();
    }
    
    /**
     * Create a wizard for editing an existing breakpoint.
     */
    public OccurrenceBPWizard(PDTDebugTarget debugTarget, OccurrenceBreakpoint breakpoint)
    {
        super(debugTarget);

        fEditing = true;
        existingBP = breakpoint;
                
        initializeWizard();
    }

    /**
     * Performs one time set up for the wizard. Sets title, page format,
     * images, etc.
     */
    private void initializeWizard()
    {
        // set the title based on whether this is for adding a new breakpoint,
        // or editing existing one
        if (fEditing)
        {
            setWindowTitle(PICLLabels.OccurrenceBPWizard_dialog_title2); //$NON-NLS-1$
        }
        else
        {
            setWindowTitle(PICLLabels.OccurrenceBPWizard_dialog_title); //$NON-NLS-1$
        }
        setDefaultPageImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD")); //$NON-NLS-1$
             
        // set wizard not to display a progress monitor
        setNeedsProgressMonitor(false);
        
        // get dialog settings
        IDialogSettings dialogSettings = PICLDebugPlugin.getInstance().getDialogSettings();
        // The section is created on first use and reused afterwards, so stored page values carry
        // over between openings.
        IDialogSettings section = dialogSettings.getSection(DIALOG);
        if (section == null)
		{
        	section = dialogSettings.addNewSection(DIALOG);
		}
        
        setDialogSettings(section);
	}

	/**
     * Adds pages to the wizard.
     */
    public void addPages()
    {
        // performFinish finds the main page by this name, so it must be set before the page is
        // added.
        fMainPageName = PICLLabels.OccurrenceBPWizard_page1_pageName; //$NON-NLS-1$
        addPage(new OccurrenceBPWizardPage(fMainPageName, PICLLabels.OccurrenceBPWizard_page1_title,  //$NON-NLS-1$
                                                          null, 
                                                          fDebugTarget,
                                                          existingBP));

        if (areOptionalParametersSupported())
        {
            // Optional Parameters are supported.  So add its page, but support only
            // the action field, not the expression field.
            ConditionalBreakpointWizardPage condPage = new ConditionalBreakpointWizardPage(fCondPageName, 
                                                                                           PICLLabels.BreakpointWizard_optional_title, null, 
                                                                                           fDebugTarget,
                                                                                           existingBP);
            // The condition comes from the main page, so only the action field is offered here.
            condPage.setSupportsExpressionField(false);
            condPage.setSupportsActionField(true);
            addPage(condPage);
        }
    }

    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    @Override
    public boolean performFinish() 
    {
        OccurrenceBPWizardPage mainPage = (OccurrenceBPWizardPage)getPage(fMainPageName);
        
        // Without optional parameter support, a page that is never added to the wizard still
        // supplies the optional data, so optData is obtained the same way in both cases.
        ConditionalBreakpointWizardPage condPage = (areOptionalParametersSupported()) ? 
                                                    (ConditionalBreakpointWizardPage)getPage(fCondPageName) :
                                                    new ConditionalBreakpointWizardPage("", "", null, fDebugTarget, existingBP); //$NON-NLS-1$ //$NON-NLS-2$

        // Page values are read here on the UI thread and held in final locals, because the
        // background job cannot read the widgets itself.
        final String condition = mainPage.getCondition();
        final OptionalBreakpointData optData = condPage.getPageData();
        optData.setUserLabel(mainPage.getUserLabel());
        
        Job job = new Job(PICLLabels.BreakpointWizard_jobname_CreateModify) //$NON-NLS-1$
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                final StatusInfo processResult = processBreakpoint(condition, optData);

                // processBreakpoint runs on a worker thread, so the result is passed to a
                // WorkbenchJob, which runs on the UI thread where page widgets may be touched.
                WorkbenchJob wbJob = new WorkbenchJob(PICLLabels.BreakpointWizard_jobname_Update) //$NON-NLS-1$
                {
                    public IStatus runInUIThread(IProgressMonitor wbMonitor)
                    {
                         updateWizardPostProcessing(processResult, mainPage, condPage);
                         
                         return Status.OK_STATUS;
                    }
                };
                wbJob.setSystem(true);
                wbJob.schedule();
                
                return Status.OK_STATUS;
            }
        };
        // System jobs are not shown in the progress views.
        job.setSystem(true);
        job.schedule();

        // Returning false keeps the wizard open; the engine request has only been scheduled at
        // this point, and its outcome reaches the pages later through the UI job.
        return false;
    }

    /**
     * Process the performFinish operation. Validate the page data, then
     * replenish the breakpoint with up-to-date data at the engine.
     * 
     * @param   cbp         Condition string to use with breakpoint
     * @param   optData     Optional Breakpoint Info
     * 
     * @return The status of the process operation
     */
    private StatusInfo processBreakpoint(String cbp,  
                                         OptionalBreakpointData optData)
    {
        StatusInfo status = new StatusInfo();

        // Make sure the condition is not empty
        if (cbp == null || cbp.equals("")) //$NON-NLS-1$
        {
            status.setError(PICLMessages.OccurrenceBPWizard_page1_conditionError); //$NON-NLS-1$
            return status;
        }
        else if (fDebugTarget == null)
        {
            status.setError(PICLMessages.BreakpointWizard_targetError); //$NON-NLS-1$
            return status;
        }
        
        try
        {
            // fEditing is true only from the editing constructor, which also stores existingBP.
            if (fEditing)
            {
                existingBP.modify(cbp, optData);
            }
            else
            {
                fDebugTarget.createOccurrenceBreakpoint(true,
                                                        cbp,
                                                        optData,
                                                        null);
            }
        }
        catch(EngineRequestErrorException ere)
        {
            // Return code 255 is reported as a warning; every other engine error code becomes an
            // error.
            if (ere.getReturnCode() == 255)
            {
                status.setWarning(ere.getMessage());
            }
            else
            {
                status.setError(ere.getMessage());
            }
        }
        catch(EngineRequestException ere)
        {
            // The request failed; report it as an error.
            status.setError(ere.getMessage());
        }
      
        return status;
    }
}
