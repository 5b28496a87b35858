/*
 * Configures one workbench window for the debugger: it creates the window's action bar advisor,
 * chooses which trim is shown, and once the window exists initializes the actions and builds an
 * override controller from the window and its menu manager. After the window opens it removes the
 * transient menus from the menu bar. When the last window is closing it asks for confirmation
 * unless the user configuration store suppresses the prompt, and it saves the dialog's toggle back
 * to that store.
 */
package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.PlatformPlugin;
import com.ibm.debug.idebug.platform.PlatformPluginMessages;
import com.ibm.debug.idebug.platform.ui.overrides.WorkbenchOverrideController;

import java.io.IOException;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class IBMDebuggerWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor
{
    private WorkbenchAdvisor workbenchAdvisor;
    /**
     * Set in createActionBarAdvisor; postWindowCreate and postWindowOpen dereference it, so they
     * depend on the workbench having called that method first.
     */
    private IBMDebuggerActionBarAdvisor actionBarAdvisor;
    /**
     * Stays null until postWindowCreate; ViewMenuController treats a null controller as hiding no
     * views.
     */
    private WorkbenchOverrideController overrideController;

    public IBMDebuggerWorkbenchWindowAdvisor(WorkbenchAdvisor workbenchAdvisor, IWorkbenchWindowConfigurer windowConfigurer)
    {
        super(windowConfigurer);
        this.workbenchAdvisor = workbenchAdvisor;
    }

    public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer)
    {
        actionBarAdvisor = new IBMDebuggerActionBarAdvisor(configurer);
        return actionBarAdvisor;
    }

    public void preWindowOpen()
    {
        super.preWindowOpen();
        
        // Shows the menu bar, progress indicator and status line. Hides the perspective bar and
        // cool bar.
        getWindowConfigurer().setShellStyle(SWT.SHELL_TRIM);  
        // Fast view bars no longer exist in the workbench, so there is none to hide.
        getWindowConfigurer().setShowMenuBar(true);
        getWindowConfigurer().setShowPerspectiveBar(false);
        getWindowConfigurer().setShowProgressIndicator(true);
        getWindowConfigurer().setShowStatusLine(true);
        getWindowConfigurer().setShowCoolBar(false);
    }

    public void postWindowRestore() throws WorkbenchException
    {
        super.postWindowRestore();
    }

    public void postWindowCreate()
    {
        super.postWindowCreate();
        actionBarAdvisor.initializeActions();
        // Built after the actions are initialized and given this window and its menu bar manager.
        overrideController = new WorkbenchOverrideController(getWindowConfigurer().getWindow(), getWindowConfigurer().getActionBarConfigurer().getMenuManager());
    }

    public void openIntro()
    {
        super.openIntro();
    }

    public void postWindowOpen()
    {
        super.postWindowOpen();
        
        IBMDebuggerActionBarAdvisor actionAdvisor = getActionBarAdvisor();
        // Each Assert.isNotNull throws an AssertionFailedException on null, so a missing advisor,
        // configurer or menu manager fails here rather than inside removeTransientMenus.
        Assert.isNotNull(actionAdvisor);
        IActionBarConfigurer configurer = actionAdvisor.getConfigurer();
        Assert.isNotNull(configurer);
        IMenuManager menuBar = configurer.getMenuManager();
        Assert.isNotNull(menuBar);

        actionAdvisor.removeTransientMenus(menuBar);
    }

    public boolean preWindowShellClose()
    {
        boolean rc = super.preWindowShellClose();
        if (!rc)
        {
            return false;
        }
        IWorkbench workbench = PlatformUI.getWorkbench();
        // The prompt appears only when this is the sole open window; closing one of several
        // windows never asks.
        if (workbench.getWorkbenchWindowCount() == 1)
        {
            PreferenceStore store = PlatformPlugin.getUserConfigurationPreferenceStore();
            if (store != null)
            {
                boolean suppress = store.getBoolean("suppress.exit.confirmation.dialog"); //$NON-NLS-1$
                if (!suppress)
                {
                    // Opens a modal Yes/No question with no parent shell and the toggle initially
                    // cleared.
                    MessageDialogWithToggle dialog = MessageDialogWithToggle.openYesNoQuestion(null, 
                        PlatformPluginMessages.IBMDebuggerWorkbenchAdvisor_0, 
                        PlatformPluginMessages.IBMDebuggerWorkbenchAdvisor_1, 
                        PlatformPluginMessages.IBMDebuggerWorkbenchAdvisor_2,
                        false, null, null);
        
                    boolean enabled = dialog.getToggleState();
                    // The toggle is stored whatever the answer, so ticking it and answering No
                    // still suppresses the prompt the next time.
                    store.setValue("suppress.exit.confirmation.dialog", enabled);
                    if (store.needsSaving())
                    {
                        try
                        {
                            // An IOException is ignored; the new value stays in the in-memory
                            // store.
                            store.save();
                        }
                        catch (IOException e) { }
                    }
                    
                    int returnCode = dialog.getReturnCode();
                    // Only an explicit No keeps the window open; any other return code, including
                    // Yes, lets it close.
                    if (returnCode == IDialogConstants.NO_ID)
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void postWindowClose()
    {
        super.postWindowClose();
    }

    public void dispose()
    {
        super.dispose();
    }

    public WorkbenchOverrideController getOverrideController()
    {
        return overrideController;
    }

    public WorkbenchAdvisor getWorkbenchAdvisor()
    {
        return workbenchAdvisor;
    }

    public IBMDebuggerActionBarAdvisor getActionBarAdvisor()
    {
        return actionBarAdvisor;
    }

}
