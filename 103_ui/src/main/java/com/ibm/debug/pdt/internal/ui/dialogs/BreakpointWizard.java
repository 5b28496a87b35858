/*
 * Base wizard for creating or editing breakpoints against one debug target. Subclasses ask the
 * target which optional breakpoint parameters it supports. After a breakpoint request they pass
 * the result to updateWizardPostProcessing, which either sends the user back to the page behind
 * the error or saves every page's settings and closes the dialog. A click guard, set by
 * checkFinishButtonClicked, blocks repeated Finish processing until an error resets it.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.internal.pdt.ui.dialogs.ISettingsWriter;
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
import org.eclipse.ui.progress.WorkbenchJob;

public abstract class BreakpointWizard extends Wizard
{
    protected BreakpointWizard(PDTDebugTarget debugTarget)
    {
        fDebugTarget = debugTarget;
    }

    protected PDTDebugTarget fDebugTarget;

    protected boolean fEditing;

    protected String fMainPageName;

    protected String fCondPageName = PICLLabels.BreakpointWizard_optional_pageName;

    protected WorkbenchJob wbJob;

    /**
     * Set on the first Finish click and cleared only by resetAlreadyClicked.
     */
    private boolean fAlreadyClicked = false;

    @Deprecated
    protected boolean supportsConditionalFields()
    {
        if (fDebugTarget.supportsExpressionOnConditionalBkp()
                        || fDebugTarget.supportsFreqOnConditionalBkp()
                        || fDebugTarget.supportsThreadOnConditionalBkp())
            return true;
        else
            return false;
    }

    protected boolean areOptionalParametersSupported()
    {
        // Unlike supportsConditionalFields, this also counts synchronous/asynchronous stop
        // control, so a target that supports only that still returns true.
        if (fDebugTarget.supportsExpressionOnConditionalBkp()
                        || fDebugTarget.supportsFreqOnConditionalBkp()
                        || fDebugTarget.supportsThreadOnConditionalBkp()
                        || fDebugTarget.supportsBreakpointSyncAsyncStopControl())
            return true;
        return false;
    }

    public static String getPluginIdentifier()
    {
        return PICLUtils.getModelIdentifier();
    }

    public void showPage(WizardPage page)
    {
        IWizardContainer container = getContainer();
        if (container != null && container.getCurrentPage() != page)
        {
            // When moving forward, WizardDialog.showPage records the page it leaves as the new
            // page's previous page. Saving and restoring the previous page keeps Back on the
            // original page order after a direct jump.
            IWizardPage toMaintainPreviousPage = page.getPreviousPage();
            container.showPage(page);
            page.setPreviousPage(toMaintainPreviousPage);
            container.updateButtons();
        }
        return;
    }

    boolean isConditionalPageError(int errorCode)
    {
        // 130 is the error code reported for errors on the conditional page
        if (errorCode == 130)
            return true;
        else
            return false;
    }

    public boolean performFinish()
    {
        PICLUtils.refreshPropertiesView();
        return true;
    }

    protected boolean updateWizardPostProcessing(StatusInfo processResult,
                    BreakpointWizardPage page, ConditionalBreakpointWizardPage condPage)
    {
        if (processResult.isError())
        {
            // Only the conditional-page error code routes to condPage, and only if that page
            // exists; every other error goes to the main page.
            if (isConditionalPageError(fDebugTarget.getLastError()) && condPage != null)
            {
                condPage.setErrorMessage(processResult.getMessage());
                // A null message leaves the page complete.
                condPage.setPageComplete(processResult.getMessage() == null);
                showPage(condPage);
            }
            else
            {
                page.setErrorMessage(processResult.getMessage());
                page.setPageComplete(processResult.getMessage() == null);
                showPage(page);
            }
            // Clearing the guard lets the user press Finish again after correcting the input.
            resetAlreadyClicked();
            return false;
        }
        else
        {
            // It could be an info or warning message but error is considered
            // false for both Info and Warning messages. It is considered true
            // only for Error
            if (processResult.isInfo() || processResult.isWarning())
            {
                // Info and warning results still finish; their message is only shown to the user.
                PICLDebugPlugin.showMessageDialog(getShell(), 4,
                                processResult.getMessage(), true);
            }
            // Each page that implements ISettingsWriter saves its values before the plug-in's
            // dialog settings are persisted.
            IWizardPage pages[] = getPages();
            for (int i = 0; i < getPageCount(); i++)
            {
                if (pages[i] instanceof ISettingsWriter)
                {
                    ISettingsWriter writer = (ISettingsWriter) pages[i];
                    writer.writeSettings();
                }
            }
            // The close that follows casts the container to WizardDialog, so the wizard closes
            // itself here instead of relying on the return value.
            PICLDebugPlugin.getInstance().saveDialogSettings();
            ((WizardDialog) getContainer()).close();
        }

        return true;
    }

    public void dispose()
    {
        super.dispose();
        // Cancels a pending workbench job so it does not run after the wizard is gone.
        if (wbJob != null)
            wbJob.cancel();
    }

    protected boolean checkFinishButtonClicked()
    {
        // The first call returns false and sets the guard. Every later call returns true until
        // resetAlreadyClicked, so a double click on Finish is processed only once.
        if (fAlreadyClicked)
            return true;
        fAlreadyClicked = true;
        return false;
    }

    public void resetAlreadyClicked()
    {
        fAlreadyClicked = false;
    }

}
