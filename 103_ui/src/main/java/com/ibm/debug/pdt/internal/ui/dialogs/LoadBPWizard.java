package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint;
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
 * A wizard for creating and editing module load breakpoints
 */
public class LoadBPWizard extends BreakpointWizard
{
    // Dialog settings keys
    protected static final String DIALOG= "LoadBPWizard.dialog"; //$NON-NLS-1$

    private ModuleLoadBreakpoint existingBP;

    /**
     * Create a wizard for adding a breakpoint.
     */
    public LoadBPWizard(PDTDebugTarget debugTarget)
    {
        super(debugTarget);

        fEditing = false;
        existingBP = null;

        initializeWizard();
    }

    /**
     * Create a wizard for editing an existing breakpoint.
     */
    public LoadBPWizard(PDTDebugTarget debugTarget, ModuleLoadBreakpoint breakpoint)
    {
        super(debugTarget);

        fEditing = true;
        existingBP = breakpoint;

        initializeWizard();
    }

    /**
     * Sets title, page image and dialog settings.
     */
    private void initializeWizard()
    {
        if (fEditing)
        {
            setWindowTitle(BreakpointWizardLabels.LoadBPWizard_dialog_title2);
        }
        else
        {
            setWindowTitle(BreakpointWizardLabels.LoadBPWizard_dialog_title);
        }
        setDefaultPageImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD")); //$NON-NLS-1$

        setNeedsProgressMonitor(false);

        IDialogSettings dialogSettings = PICLDebugPlugin.getInstance().getDialogSettings();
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
        fMainPageName = BreakpointWizardLabels.LoadBPWizard_page1_pageName;
        addPage(new LoadBPWizardPage(fMainPageName, BreakpointWizardLabels.LoadBPWizard_page1_title, null, fDebugTarget, existingBP));

        if (areOptionalParametersSupported())
        {
            addPage(new ConditionalBreakpointWizardPage(fCondPageName, PICLLabels.BreakpointWizard_optional_title, null,
                                                        fDebugTarget, existingBP));
        }
    }

    @Override
    public boolean performFinish()
    {
        final LoadBPWizardPage mainPage = (LoadBPWizardPage)getPage(fMainPageName);
        final ConditionalBreakpointWizardPage condPage = (areOptionalParametersSupported()) ?
                                                    (ConditionalBreakpointWizardPage)getPage(fCondPageName) :
                                                    new ConditionalBreakpointWizardPage("", "", null, fDebugTarget, existingBP); //$NON-NLS-1$ //$NON-NLS-2$

        // The page values are read on the UI thread; the engine request runs in a job.
        final String moduleName = mainPage.getModuleName();
        final OptionalBreakpointData optData = condPage.getPageData();
        optData.setUserLabel(mainPage.getUserLabel());

        Job job = new Job(PICLLabels.BreakpointWizard_jobname_CreateModify)
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                final StatusInfo processResult = processBreakpoint(moduleName, optData);

                wbJob = new WorkbenchJob(PICLLabels.BreakpointWizard_jobname_Update)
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
        job.setSystem(true);
        job.schedule();

        // The wizard stays open until the engine has answered (see updateWizardPostProcessing).
        return false;
    }

    /**
     * Sets the breakpoint in the engine. A load breakpoint cannot be changed in the engine, so
     * the one being edited is replaced by a new one that keeps its run-to-entry choice.
     *
     * @return the status of the request
     */
    StatusInfo processBreakpoint(String moduleName, OptionalBreakpointData optData)
    {
        StatusInfo status = new StatusInfo();

        if (moduleName == null || moduleName.length() == 0)
        {
            status.setError(PICLMessages.LoadBPWizard_page1_dllError);
            return status;
        }
        if (fDebugTarget == null)
        {
            status.setError(PICLMessages.BreakpointWizard_targetError);
            return status;
        }

        try
        {
            boolean runToEntry = false;
            if (fEditing)
            {
                runToEntry = existingBP.isRunToEntry();
            }
            fDebugTarget.createModuleLoadBreakpoint(true, moduleName, optData, null, runToEntry);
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
            status.setError(ere.getMessage());
        }

        // the breakpoint being edited is removed only once its replacement is set, so one the
        // engine rejects leaves it in place
        if (fEditing && !status.isError())
        {
            try
            {
                existingBP.remove();
            }
            catch(EngineRequestException ere)
            {
                status.setError(ere.getMessage());
            }
        }

        return status;
    }
}
