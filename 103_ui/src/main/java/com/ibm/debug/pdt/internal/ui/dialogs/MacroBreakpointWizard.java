/*
 * Creates or edits a macro breakpoint through a wizard whose main page names the executable,
 * object and macro, plus an optional-parameters page when the target supports them. On finish the
 * page values are read on the UI thread, a background job asks the debug target for a deferred
 * macro breakpoint, and a workbench job then passes the resulting status to
 * updateWizardPostProcessing on the UI thread. In edit mode the replacement is set first and the
 * edited breakpoint removed afterwards.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.MacroBreakpoint;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.StatusInfo;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * Wizard for creating and editing macro breakpoints.
 *
 * See also MacroBreakpointWizardPage.
 */
public class MacroBreakpointWizard extends BreakpointWizard
{
    /**
     * Name of the section in the plug-in's dialog settings that holds this wizard's saved values;
     * initializeWizard creates it on first use.
     */
    protected static final String DIALOG = "MacroBPWizard.dialog"; //$NON-NLS-1$

    /** The error the engine answers with when it does not find the macro */
    private static final int MACRO_NOT_FOUND = 321;

    // set only in edit case
    private MacroBreakpoint fExistingBP;

    /**
     * Constructor for wizard, used in creation mode.
     */
    public MacroBreakpointWizard(PDTDebugTarget tgt)
    {
        super(tgt);

        // fEditing picks the window title here and, in processMacroBreakpoint, decides whether the
        // old breakpoint is removed.
        fEditing = false;
        fExistingBP = null;

        initializeWizard();
    }

    /**
     * Constructor for wizard, used in editing mode.
     */
    public MacroBreakpointWizard(PDTDebugTarget tgt, MacroBreakpoint bp)
    {
        super(tgt);

        fEditing = true;
        fExistingBP = bp;

        initializeWizard();
    }

    /**
     * Sets title, page image and dialog settings.
     */
    private void initializeWizard()
    {
        if (fEditing)
        {
            setWindowTitle(BreakpointWizardLabels.MacroBPWizard_dialog_title2);
        }
        else
        {
            setWindowTitle(BreakpointWizardLabels.MacroBPWizard_dialog_title);
        }
        setDefaultPageImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD")); //$NON-NLS-1$

        setNeedsProgressMonitor(false);

        // The section is looked up before it is added, so values saved by earlier runs of the
        // wizard are found again instead of being replaced by an empty section.
        IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
        IDialogSettings wizardSettings = settings.getSection(DIALOG);
        if (wizardSettings == null)
            wizardSettings = settings.addNewSection(DIALOG);
        setDialogSettings(wizardSettings);
    }

    /**
     * Adds pages to the wizard.
     */
    public void addPages()
    {
        fMainPageName = BreakpointWizardLabels.MacroBPWizard_page1_pageName;
        addPage(new MacroBreakpointWizardPage(fMainPageName, BreakpointWizardLabels.MacroBPWizard_page1_title, null,
                                              fDebugTarget, fExistingBP));

        // performFinish repeats this same check to decide whether the optional page can be fetched
        // by name.
        if (areOptionalParametersSupported())
        {
            addPage(new ConditionalBreakpointWizardPage(fCondPageName, PICLLabels.BreakpointWizard_optional_title, null,
                                                        fDebugTarget, fExistingBP));
        }
    }

    @Override
    public boolean performFinish()
    {
        final MacroBreakpointWizardPage page = (MacroBreakpointWizardPage)getPage(fMainPageName);
        // Without an optional page, a page built for the same target and breakpoint but never
        // shown still supplies the optional data, so getPageData has a page to read from.
        final ConditionalBreakpointWizardPage condPage = (areOptionalParametersSupported()) ?
                                                    (ConditionalBreakpointWizardPage)getPage(fCondPageName) :
                                                    new ConditionalBreakpointWizardPage("", "", null, fDebugTarget, fExistingBP); //$NON-NLS-1$ //$NON-NLS-2$

        // Must come before the getters: it copies the macro text and turns an empty executable
        // name into "*"; without it getFunctionName returns null.
        page.updateFields();
        // The values are copied into final locals here because SWT widgets may only be read on the
        // UI thread, not from the job below.
        final String exe = page.getExecutableName();
        final String obj = page.getObjectName();
        final String func = page.getFunctionName();
        final OptionalBreakpointData optData = condPage.getPageData();
        optData.setUserLabel(page.getUserLabel());

        Job job = new Job(PICLLabels.BreakpointWizard_jobname_CreateModify)
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                // Runs on a worker thread, so the engine request does not block the dialog while
                // it waits for an answer.
                final StatusInfo processResult = processMacroBreakpoint(exe, obj, func, optData);

                // The result goes back through a workbench job because updateWizardPostProcessing
                // works with the pages' widgets, which SWT allows only on the UI thread.
                wbJob = new WorkbenchJob(PICLLabels.BreakpointWizard_jobname_Update)
                {
                    public IStatus runInUIThread(IProgressMonitor monitor2)
                    {
                        updateWizardPostProcessing(processResult, page, condPage);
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
     * Sets the deferred macro breakpoint. A macro breakpoint cannot be changed in the engine, so
     * the one being edited is replaced by a new one.
     *
     * @return result of attempted breakpoint set operation, not <code>null</code>
     */
    StatusInfo processMacroBreakpoint(String moduleName, String partName, String functionName,
                                      OptionalBreakpointData optData)
    {
        StatusInfo status = new StatusInfo();

        // function is required
        if ((functionName == null) || functionName.equals("")) //$NON-NLS-1$
        {
            // A null or empty macro name fails before any engine call; the entry breakpoint error
            // text is reused for it.
            status.setError(PICLMessages.EntryBPWizard_page1_entryError);
            return status;
        }

        if (fDebugTarget == null)
        {
            status.setError(PICLMessages.BreakpointWizard_targetError);
            return status;
        }

        try
        {
            // If this throws, the remove below is skipped, so a rejected replacement leaves the
            // edited breakpoint in place.
            fDebugTarget.createDeferredMacroBreakpoint(true, moduleName, partName, functionName, optData, null);
            // the breakpoint being edited is removed only once its replacement is set
            if (fEditing)
            {
                // If this removal fails, the new breakpoint has already been set, and the failure
                // is still reported as an error.
                fExistingBP.remove();
            }
        }
        catch (EngineRequestErrorException ere)
        {
            // Return code 321 gets a message naming the macro, so a typed name MYMAC yields the
            // macro-not-found text bound with MYMAC instead of the engine's own message.
            if (ere.getReturnCode() == MACRO_NOT_FOUND)
            {
                status.setError(NLS.bind(PICLMessages.MacroBPWizard_macro_not_found, functionName));
            }
            else
            {
                status.setError(ere.getMessage());
            }
        }
        catch (EngineRequestException ere)
        {
            // Any other engine request failure becomes an error carrying the exception's message.
            status.setError(ere.getMessage());
        }

        // With no failure the status stays as it was constructed, which updateWizardPostProcessing
        // receives as the success case.
        return status;
    }
}
