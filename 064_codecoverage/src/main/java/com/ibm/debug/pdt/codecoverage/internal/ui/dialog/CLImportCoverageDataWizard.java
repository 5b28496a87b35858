/*
 * Runs a one-page import wizard. init sets the title, turns on the progress monitor and attaches a
 * saved dialog-settings section from the plugin. addPages builds the single page from the stored
 * selection. performFinish runs the page's finish work in a forked, cancelable operation. The
 * fComplete flag is written by that background work, read by the caller, and decides what finish
 * returns.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dialog;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class CLImportCoverageDataWizard extends Wizard implements IImportWizard
{

    private static final String WIZARD_SETTINGS_KEY = "CLImportCoverageDataWizard";

    private CLImportCoverageDataWizardPage fWizardPage;
    private IStructuredSelection           fSelection;
    private boolean                        fComplete = false;

    public CLImportCoverageDataWizard()
    {
        // Calling init here means the title, progress monitor and settings exist even when the
        // wizard is built without a workbench. A later init from the workbench repeats this and
        // replaces the selection.
        init(null, null);
    }

    /**
     * {@inheritDoc}
     */
    public void init(IWorkbench workbench, IStructuredSelection selection)
    {
        setWindowTitle(Labels.CoverageImportWizard_title);
        setNeedsProgressMonitor(true);

        // Create and register new dialog settings with IDE plugin settings
        IDialogSettings pluginSettings = CLCoverageUIPlugin.getInstance().getDialogSettings();
        // Reuses the section saved under this key and creates it only the first time, so values
        // stored by the page carry over to later runs.
        IDialogSettings wizardSettings = pluginSettings.getSection(WIZARD_SETTINGS_KEY);
        if (wizardSettings == null)
        {
            wizardSettings = pluginSettings.addNewSection(WIZARD_SETTINGS_KEY);
        }
        setDialogSettings(wizardSettings);

        fSelection = selection;
    }

    /**
     * Adds any last-minute pages to the wizard.
     */
    public void addPages()
    {
        fWizardPage = new CLImportCoverageDataWizardPage(fSelection);
        addPage(fWizardPage);
    }

    /**
     * {@inheritDoc}
     */
    public IWizardPage getNextPage(IWizardPage page)
    {
        // Returning null for every page leaves only the one page and no Next step.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public boolean performFinish()
    {
        if (!fComplete)
        {
            try
            {
                // The work is forked and cancelable, so it runs off the UI thread while the
                // monitor shows progress. run blocks until it ends, so fComplete is already set
                // when it is read below.
                getContainer().run(true, true, new IRunnableWithProgress()
                {
                    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
                    {
                        if(fWizardPage != null)
                        {
                            fComplete = fWizardPage.performFinish(monitor, false);
                        }

                        // Because fComplete is already true, this nested performFinish skips the
                        // guarded block and only returns true.
                        if(fComplete)
                        {
                            performFinish();
                        }
                    }
                });
            }
            catch (InvocationTargetException e)
            {
                // A failure or a cancel is logged, and returning false keeps the wizard open.
                CCUtilities.log(e);
                return false;
            }
            catch (InterruptedException e)
            {
                CCUtilities.log(e);
                return false;
            }
        }

        return fComplete;
    }
}
