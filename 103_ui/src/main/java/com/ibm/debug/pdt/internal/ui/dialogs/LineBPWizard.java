/*
 * Sends a line breakpoint to the debug engine as a new breakpoint or as a change to the one being
 * edited, using the line or statement number, module, part, file and optional data from the wizard
 * pages. performFinish captures every page value on the UI thread. A background job runs
 * processBreakpoint, and a second job on the UI thread passes its status to
 * updateWizardPostProcessing. When editing, a breakpoint on a resolved view file is modified in
 * place, while a deferred one is created anew and the old one is removed afterwards. The
 * constructor sets fEditing and existingBP, and both steer that choice.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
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
 * A wizard for creating and editing line breakpoints
 */
public class LineBPWizard extends BreakpointWizard
{
    // Dialog settings keys
    protected static final String DIALOG= "LineBPWizard.dialog"; //$NON-NLS-1$

    /**
     * The breakpoint being edited, or null when adding. It is removed by processBreakpoint when a
     * deferred edit succeeds.
     */
    private LineBreakpoint existingBP;

    /**
     * Create a wizard for adding a breakpoint.
     */
    public LineBPWizard(PDTDebugTarget debugTarget)
    {
        super(debugTarget);

        // Both fields must be set before initializeWizard, which chooses the title from fEditing.
        fEditing = false;
        existingBP = null;

        initializeWizard();
    }

    /**
     * Create a wizard for editing an existing breakpoint.
     */
    public LineBPWizard(PDTDebugTarget debugTarget, LineBreakpoint breakpoint)
    {
        super(debugTarget);

        // Same order as the adding constructor, so the title shown is the editing one.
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
            setWindowTitle(PICLLabels.LineBPWizard_dialog_title2);
        }
        else
        {
            setWindowTitle(PICLLabels.LineBPWizard_dialog_title);
        }
        setDefaultPageImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD")); //$NON-NLS-1$

        setNeedsProgressMonitor(false);

        // Reuses this wizard's section of the plugin settings, creating it on first use.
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
        fMainPageName = PICLLabels.LineBPWizard_page1_pageName;
        // performFinish casts the page fetched by fMainPageName to LineBPWizardPage, so the name
        // and the page type must match.
        addPage(new LineBPWizardPage(fMainPageName, PICLLabels.LineBPWizard_page1_title, null, fDebugTarget, existingBP));

        // The optional-data page is added only when supported; performFinish copes with its
        // absence.
        if (areOptionalParametersSupported())
        {
            addPage(new ConditionalBreakpointWizardPage(fCondPageName, PICLLabels.BreakpointWizard_optional_title, null,
                                                        fDebugTarget, existingBP));
        }
    }

    @Override
    public boolean performFinish()
    {
        final LineBPWizardPage mainPage = (LineBPWizardPage)getPage(fMainPageName);
        // When the optional page was not added, a new page that is never shown is built so
        // getPageData always has a page to read.
        final ConditionalBreakpointWizardPage condPage = (areOptionalParametersSupported()) ?
                                                    (ConditionalBreakpointWizardPage)getPage(fCondPageName) :
                                                    new ConditionalBreakpointWizardPage("", "", null, fDebugTarget, existingBP); //$NON-NLS-1$ //$NON-NLS-2$

        // The page values are read on the UI thread; the engine request runs in a job.
        final boolean deferred = mainPage.isDeferred();
        // A line of zero or less is accepted here; processBreakpoint rejects it only when the
        // statement number is also null.
        final int lineNumber = mainPage.getLineNumber();
        final String stmtNumber = mainPage.getStatementNumber();
        final String moduleName = mainPage.getExecutableName();
        final String partName = mainPage.getObjectName();
        final String fileName = mainPage.getFileName();
        // A deferred breakpoint is set by module, part and file names, so no view file is read. A
        // non-deferred one needs it, or processBreakpoint fails.
        final ViewFile viewFile = deferred ? null : mainPage.getViewFileField();
        final OptionalBreakpointData optData = condPage.getPageData();
        // The user label travels inside optData, so it is kept even without the optional page.
        optData.setUserLabel(mainPage.getUserLabel());

        // The job uses only the finals above, so no page widget is touched off the UI thread.
        Job job = new Job(PICLLabels.BreakpointWizard_jobname_CreateModify)
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                final StatusInfo processResult = processBreakpoint(deferred, lineNumber, stmtNumber, moduleName,
                                                                   partName, fileName, viewFile, optData);

                // wbJob is a field assigned from the worker thread; the status reaches the UI
                // thread through the final processResult.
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
     * Sets the breakpoint in the engine, or changes the one being edited.
     *
     * @return the status of the request
     */
    private StatusInfo processBreakpoint(boolean deferred, int lineNumber, String stmtNumber, String moduleName,
                                         String partName, String fileName, ViewFile viewFile,
                                         OptionalBreakpointData optData)
    {
        StatusInfo status = new StatusInfo();

        // The checks below return before any engine request, leaving both breakpoints as they
        // were.
        if (fDebugTarget == null)
        {
            status.setError(PICLMessages.BreakpointWizard_targetError);
            return status;
        }
        if (lineNumber <= 0 && stmtNumber == null)
        {
            status.setError(PICLMessages.LineBPWizard_page1_lineError);
            return status;
        }
        // A non-deferred breakpoint needs a resolved view file to build its Location.
        if (!deferred && viewFile == null)
        {
            status.setError(PICLMessages.LineBPWizard_page1_resourceError);
            return status;
        }

        try
        {
            // Edits in place only when not deferred. With fEditing and deferred both true, the
            // next branch creates a new breakpoint instead.
            if (fEditing && !deferred)
            {
                existingBP.modify(new Location(viewFile, lineNumber), optData);
            }
            else if (deferred)
            {
                // a deferred breakpoint is replaced by a new one; the one being edited is removed
                // below, once the new one is set
                fDebugTarget.createDeferredLineBreakpoint(true, lineNumber, stmtNumber, moduleName, partName, fileName,
                                                          optData, null);
            }
            else
            {
                // For a new breakpoint that is not deferred, the statement number is passed along
                // with the Location.
                fDebugTarget.createLineBreakpoint(true, new Location(viewFile, lineNumber), stmtNumber, optData, null,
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
            // Any other engine request failure becomes an error carrying its message.
            status.setError(ere.getMessage());
        }

        // the breakpoint being edited is removed only once its replacement is set, so one the
        // engine rejects leaves it in place
        if (fEditing && deferred && !status.isError())
        {
            try
            {
                existingBP.remove();
            }
            catch(EngineRequestException ere)
            {
                // A failed removal is reported as an error even though the new deferred breakpoint
                // was already set.
                status.setError(ere.getMessage());
            }
        }

        // A status with neither error nor warning set means every step succeeded.
        return status;
    }
}
