/*
 * Creates an address or address range breakpoint in the target's debug engine, or changes an
 * existing one. The constructor chosen fixes the mode for the wizard's life: fEditing and
 * existingBP follow from whether a breakpoint is passed, and fRange is either given or taken from
 * that breakpoint's type. addPages adds the address page and, when the target supports optional
 * parameters, a conditions page. performFinish captures both pages' values on the UI thread and
 * runs processBreakpoint in a background job. A workbench job then hands the resulting status back
 * to the UI thread by calling updateWizardPostProcessing.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.AddressBreakpoint;
import com.ibm.debug.pdt.internal.core.model.AddressRangeBreakpoint;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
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
 * A wizard for creating and editing address and address range breakpoints
 */
public class AddressBPWizard extends BreakpointWizard
{
    // Dialog settings keys
    protected static final String DIALOG= "AddressBPWizard.dialog"; //$NON-NLS-1$

    /**
     * Null when adding; when editing, the breakpoint passed in, which processBreakpoint modifies.
     */
    private AddressBreakpoint existingBP;

    /**
     * True for a range breakpoint. The page then adds an end address field, and getAddress joins
     * start and end into one string.
     */
    private boolean fRange;

    /**
     * Create a wizard for adding an address breakpoint.
     */
    public AddressBPWizard(PDTDebugTarget debugTarget)
    {
        this(debugTarget, false);
    }

    /**
     * Create a wizard for adding an address breakpoint, or an address range breakpoint.
     */
    public AddressBPWizard(PDTDebugTarget debugTarget, boolean range)
    {
        super(debugTarget);

        fEditing = false;
        existingBP = null;
        fRange = range;

        initializeWizard();
    }

    /**
     * Create a wizard for editing an existing breakpoint.
     */
    public AddressBPWizard(PDTDebugTarget debugTarget, AddressBreakpoint breakpoint)
    {
        super(debugTarget);

        fEditing = true;
        existingBP = breakpoint;
        fRange = breakpoint instanceof AddressRangeBreakpoint;

        initializeWizard();
    }

    /**
     * Sets title, page image and dialog settings.
     */
    private void initializeWizard()
    {
        // The range title is checked first, so editing a range breakpoint also shows the range
        // title rather than the edit title.
        if (fRange)
        {
            setWindowTitle(BreakpointWizardLabels.AddressBPWizard_range_dialog_title);
        }
        else if (fEditing)
        {
            setWindowTitle(BreakpointWizardLabels.AddressBPWizard_dialog_title2);
        }
        else
        {
            setWindowTitle(BreakpointWizardLabels.AddressBPWizard_dialog_title);
        }
        setDefaultPageImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD")); //$NON-NLS-1$

        setNeedsProgressMonitor(false);

        // Settings sit in the plugin's dialog settings under the DIALOG section, which is created
        // the first time the wizard runs. The address page keeps its last values inside that
        // section.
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
        fMainPageName = BreakpointWizardLabels.AddressBPWizard_page1_pageName;
        addPage(new AddressBPWizardPage(fMainPageName, BreakpointWizardLabels.AddressBPWizard_page1_title, null, fDebugTarget,
                                        existingBP, fRange));

        // Both addPages and performFinish test areOptionalParametersSupported, so the conditions
        // page is looked up only when it was added.
        if (areOptionalParametersSupported())
        {
            addPage(new ConditionalBreakpointWizardPage(fCondPageName, PICLLabels.BreakpointWizard_optional_title, null,
                                                        fDebugTarget, existingBP));
        }
    }

    @Override
    public boolean performFinish()
    {
        final AddressBPWizardPage mainPage = (AddressBPWizardPage)getPage(fMainPageName);
        // Without that page, a page built for existingBP but never shown supplies the optional
        // data, so one code path serves both cases.
        final ConditionalBreakpointWizardPage condPage = (areOptionalParametersSupported()) ?
                                                    (ConditionalBreakpointWizardPage)getPage(fCondPageName) :
                                                    new ConditionalBreakpointWizardPage("", "", null, fDebugTarget, existingBP); //$NON-NLS-1$ //$NON-NLS-2$

        // The page values are read on the UI thread; the engine request runs in a job.
        final String address = mainPage.getAddress();
        final OptionalBreakpointData optData = condPage.getPageData();
        // The label is stored in the optional data; getUserLabel gives null when the field is
        // blank.
        optData.setUserLabel(mainPage.getUserLabel());

        Job job = new Job(PICLLabels.BreakpointWizard_jobname_CreateModify)
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                // Runs on a worker thread, so it uses only the values captured above and never
                // touches the page widgets.
                final StatusInfo processResult = processBreakpoint(address, optData);

                // The status is handed back to the UI thread, since the wizard pages can be
                // updated only there.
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
    StatusInfo processBreakpoint(String address, OptionalBreakpointData optData)
    {
        StatusInfo status = new StatusInfo();

        // Rejected before any engine call: a null or empty address gives an error status at once.
        if (address == null || address.length() == 0)
        {
            status.setError(PICLMessages.AddressBPWizard_page1_addressError);
            return status;
        }
        if (fDebugTarget == null)
        {
            status.setError(PICLMessages.BreakpointWizard_targetError);
            return status;
        }

        try
        {
            if (fEditing)
            {
                // Editing calls modify on the existing breakpoint with the new address and
                // optional data. Adding asks the target to create one, passing fRange to choose
                // the range kind.
                existingBP.modify(address, null, optData);
            }
            else
            {
                fDebugTarget.createAddressBreakpoint(true, address, fRange, optData, null);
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
            status.setError(ere.getMessage());
        }

        // When the engine accepts the request, the status keeps its constructed state, and that
        // state is what performFinish passes on.
        return status;
    }
}
