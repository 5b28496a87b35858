/*
 * Sends an entry breakpoint to the debug engine, either as a new breakpoint or as a change to the
 * one passed in for editing, using the function, module, part and optional data entered on the
 * wizard pages. performFinish reads every page value on the UI thread. A background job then runs
 * processBreakpoint, and a second job on the UI thread passes the resulting status to
 * updateWizardPostProcessing. The constructor sets fEditing and existingBP before initializeWizard
 * runs, and both decide the window title and whether processBreakpoint modifies or creates.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Function;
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
 * A wizard for creating and editing entry (function) breakpoints
 */
public class EntryBPWizard extends BreakpointWizard
{
    // Dialog settings keys
    protected static final String DIALOG= "EntryBPWizard.dialog"; //$NON-NLS-1$

    /**
     * The breakpoint being edited, or null when adding; it is passed as is to each page.
     */
    private EntryBreakpoint existingBP;

    /**
     * Create a wizard for adding a breakpoint.
     */
    public EntryBPWizard(PDTDebugTarget debugTarget)
    {
        super(debugTarget);

        // Both fields must be set before initializeWizard, which picks the window title from
        // fEditing.
        fEditing = false;
        existingBP = null;

        initializeWizard();
    }

    /**
     * Create a wizard for editing an existing breakpoint.
     */
    public EntryBPWizard(PDTDebugTarget debugTarget, EntryBreakpoint breakpoint)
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
            setWindowTitle(PICLLabels.EntryBPWizard_dialog_title2);
        }
        else
        {
            setWindowTitle(PICLLabels.EntryBPWizard_dialog_title);
        }
        setDefaultPageImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD")); //$NON-NLS-1$

        setNeedsProgressMonitor(false);

        // Reuses this wizard's section of the plugin settings, creating it the first time, so
        // every later opening gets the same section.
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
        fMainPageName = PICLLabels.EntryBPWizard_page1_pageName;
        // performFinish fetches this page back by fMainPageName, so the name set here must stay
        // the one it was added under.
        addPage(new EntryBPWizardPage(fMainPageName, PICLLabels.EntryBPWizard_page1_title, null, fDebugTarget, existingBP));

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
        final EntryBPWizardPage mainPage = (EntryBPWizardPage)getPage(fMainPageName);
        // When the optional page was not added, a new page that is never shown is built, so
        // getPageData below always has a page to read.
        final ConditionalBreakpointWizardPage condPage = (areOptionalParametersSupported()) ?
                                                    (ConditionalBreakpointWizardPage)getPage(fCondPageName) :
                                                    new ConditionalBreakpointWizardPage("", "", null, fDebugTarget, existingBP); //$NON-NLS-1$ //$NON-NLS-2$

        // The function is looked up (and an overloaded one chosen by the user) on the UI thread.
        if (!mainPage.checkFunction())
        {
            // Returning false leaves the wizard open when checkFunction fails, and no engine
            // request is made.
            return false;
        }
        final boolean deferred = mainPage.isDeferred();
        final boolean caseSensitive = mainPage.isCaseSensitive();
        // Either name may be null or empty, and processBreakpoint reports that as an error instead
        // of calling the engine.
        final String functionName = deferred ? mainPage.getSelectedFunctionName() : mainPage.getFunctionName();
        final String moduleName = mainPage.getExecutableName();
        final String partName = mainPage.getObjectName();
        // May be null; processBreakpoint then creates a deferred breakpoint by name even when
        // deferred is false.
        final Function function = mainPage.getFunction();
        final OptionalBreakpointData optData = condPage.getPageData();
        // The user label travels inside optData, so it is kept even when the optional page is
        // absent.
        optData.setUserLabel(mainPage.getUserLabel());

        // The job uses only the finals captured above, so no page widget is read off the UI
        // thread.
        Job job = new Job(PICLLabels.BreakpointWizard_jobname_CreateModify)
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                final StatusInfo processResult = processBreakpoint(deferred, caseSensitive, functionName, moduleName,
                                                                   partName, function, optData);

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
                // System jobs do not appear in the progress views.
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
    private StatusInfo processBreakpoint(boolean deferred, boolean caseSensitive, String functionName,
                                         String moduleName, String partName, Function function,
                                         OptionalBreakpointData optData)
    {
        StatusInfo status = new StatusInfo();

        // These checks return before any engine request, leaving the breakpoint state untouched.
        if (fDebugTarget == null)
        {
            status.setError(PICLMessages.BreakpointWizard_targetError);
            return status;
        }
        if (functionName == null || functionName.length() == 0)
        {
            status.setError(PICLMessages.EntryBPWizard_page1_entryError);
            return status;
        }

        try
        {
            // Editing always modifies in place with the new names and data; deferred, function and
            // caseSensitive are not used in this case.
            if (fEditing)
            {
                existingBP.modify(functionName, moduleName, partName, optData);
            }
            else if (deferred || function == null)
            {
                // Reached when deferred is set or when no Function was resolved; for example,
                // deferred false with a null function still sets a deferred breakpoint.
                fDebugTarget.createDeferredEntryBreakpoint(true, moduleName, partName, functionName, caseSensitive,
                                                           optData, null);
            }
            else
            {
                fDebugTarget.createEntryBreakpoint(true, function, caseSensitive, optData);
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

        // A status with neither error nor warning set means the request succeeded.
        return status;
    }
}
