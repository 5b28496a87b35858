/*
 * Acts as the workbench advisor for the debugger application and as the shared entry point other
 * UI code reaches through getInstance, which hands out per-window advisors, the launch menu
 * controller, the event registry and the command-line arguments. The workbench calls initialize
 * first; it loads the platform advisors and creates the preference builder, which the later
 * lifecycle methods use without null checks. preStartup, postStartup, preShutdown and postShutdown
 * each run the base behaviour and then forward the same step to every non-null platform advisor in
 * array order. createWorkbenchWindowAdvisor records each window's advisor in a table that the
 * window lookups read back.
 */
package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.IPlatformAdvisor;
import com.ibm.debug.idebug.platform.PlatformAdvisorExtensionReader;
import com.ibm.debug.idebug.platform.PlatformPlugin;
import com.ibm.debug.idebug.platform.commandline.ICommandLineArgument;

import java.util.Hashtable;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * It holds the one (and only) WorkbenchEventRegistry object that is used by the app.
 */
public class IBMDebuggerWorkbenchAdvisor extends WorkbenchAdvisor
{
    /**
     * Assigned only in the constructor and never cleared, so a second construction in the same
     * class loading throws IllegalStateException.
     */
    private static IBMDebuggerWorkbenchAdvisor instance = null;
    
    private WorkbenchEventRegistry eventRegistry;
    private WorkbenchPreferenceBuilder preferenceBuilder;
    private IPlatformAdvisor[] platformAdvisors;
    /**
     * Maps each IWorkbenchWindow to the window advisor created for it; entries are added in
     * createWorkbenchWindowAdvisor and no code here removes them.
     */
    private Hashtable windowAdvisors;
    /**
     * May be null, a case getArguments(String) handles by returning null.
     */
    private ICommandLineArgument[] arguments;

    public IBMDebuggerWorkbenchAdvisor(ICommandLineArgument[] arguments)
    {
        eventRegistry = new WorkbenchEventRegistry();
        preferenceBuilder = null;
        platformAdvisors = null;
        windowAdvisors = new Hashtable();
        this.arguments = null;
        
        // The fields are already set when this check throws, but the rejected object is never
        // registered as the instance.
        if (instance != null)
        {
            throw new IllegalStateException();
        }
        instance = this;

        this.arguments = arguments;
    }

    public static final IBMDebuggerWorkbenchAdvisor getInstance()
    {
        return instance;
    }

    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
    {
        IBMDebuggerWorkbenchWindowAdvisor advisor = new IBMDebuggerWorkbenchWindowAdvisor(this, configurer);
        // Recording the advisor before returning it lets getWindowAdvisor, and through it
        // ViewMenuController, find this window's advisor later.
        windowAdvisors.put(configurer.getWindow(), advisor);
        return advisor;
    }

    public IBMDebuggerWorkbenchWindowAdvisor getWindowAdvisor(IWorkbenchWindow window)
    {
        if (window == null)
        {
            return null;
        }
        // Yields null for a window whose advisor was not created by this class.
        return (IBMDebuggerWorkbenchWindowAdvisor) windowAdvisors.get(window);
    }

    public IBMDebuggerActionBarAdvisor getActionBarAdvisor(IWorkbenchWindow window)
    {
        IBMDebuggerActionBarAdvisor advisor = null;
        IBMDebuggerWorkbenchWindowAdvisor windowAdvisor = getWindowAdvisor(window);
        if (windowAdvisor != null)
        {
            advisor = windowAdvisor.getActionBarAdvisor();
        }
        return advisor;
    }

    /**
     * Walks the window's action bar advisor's menu builders and returns the controller of the
     * first FileMenuActionBuilder, skipping null entries; the result is null when the window,
     * either advisor, the builder array or any file menu builder is absent.
     */
    public LaunchMenuController getLaunchMenuController(IWorkbenchWindow window)
    {
        IBMDebuggerActionBarAdvisor advisor = getActionBarAdvisor(window);
        if (advisor != null)
        {
            IActionBuilder[] builders = advisor.menuBuilders;
            if (builders != null)
            {
                for (int i=0; i<builders.length; i++)
                {
                    IActionBuilder builder = builders[i];
                    if (builder != null)
                    {
                        if (builder instanceof FileMenuActionBuilder)
                        {
                            FileMenuActionBuilder fileMenuBuilder = (FileMenuActionBuilder) builder;
                            return fileMenuBuilder._controller;
                        }
                    }
                }
            }
        }
        return null;
    }

    public WorkbenchEventRegistry getWorkbenchEventRegistry()
    {
        return eventRegistry;
    }

    /*
     *  (non-Javadoc)
     * @see org.eclipse.ui.application.WorkbenchAdvisor#initialize(org.eclipse.ui.application.IWorkbenchConfigurer)
     */
    public void initialize(IWorkbenchConfigurer configurer)
    {
        super.initialize(configurer);
        
        // The lifecycle loops below index this array directly, so they rely on initialize having
        // run and on this call returning an array rather than null.
        platformAdvisors = PlatformAdvisorExtensionReader.getPlatformAdvisors();
        configurer.setSaveAndRestore(true);
        
        // Uses the same perspective id that getInitialWindowPerspectiveId returns.
        PlatformUI.getWorkbench().getPerspectiveRegistry().setDefaultPerspective("com.ibm.debug.idebug.platform.CompiledDebugPerspective"); //$NON-NLS-1$

        preferenceBuilder = new WorkbenchPreferenceBuilder();
        
        TrayDialog.setDialogHelpAvailable(true);
        ImageRegistry reg = JFaceResources.getImageRegistry();
        // After the help control is enabled for tray dialogs, the help icon is put into the shared
        // JFace image registry under the key "dialog_help_image".
        ImageDescriptor helpIconImgDesc = PlatformPlugin.imageDescriptorFromPlugin("com.ibm.debug.idebug.platform", "icons/elcl16/linkto_help.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("dialog_help_image", helpIconImgDesc); //$NON-NLS-1$
    }

    public void eventLoopException(Throwable exception)
    {
        super.eventLoopException(exception);
        // Runs after the base handling and also prints the stack trace to standard error.
        exception.printStackTrace();
    }

    /*
     *  (non-Javadoc)
     * @see org.eclipse.ui.application.WorkbenchAdvisor#getInitialWindowPerspectiveId()
     */
    public String getInitialWindowPerspectiveId()
    {
        return "com.ibm.debug.idebug.platform.CompiledDebugPerspective"; //$NON-NLS-1$
    }

    public void preStartup()
    {
        super.preStartup();
        for (int i=0; i<platformAdvisors.length; i++)
        {
            IPlatformAdvisor advisor = platformAdvisors[i]; 
            if (advisor != null)
            {
                advisor.preStartup();
            }
        }
    }

    public void postStartup()
    {
        super.postStartup();
        // Preferences are built after the base startup but before any platform advisor's
        // postStartup runs.
        preferenceBuilder.build();
        for (int i=0; i<platformAdvisors.length; i++)
        {
            IPlatformAdvisor advisor = platformAdvisors[i]; 
            if (advisor != null)
            {
                advisor.postStartup();
            }
        }
    }

    public boolean preShutdown()
    {
        // A veto from the base advisor returns false before any platform advisor is notified; once
        // it allows shutdown, every non-null platform advisor is notified and true is returned.
        boolean rc = super.preShutdown();
        if (!rc)
        {
            return false;
        }
        for (int i=0; i<platformAdvisors.length; i++)
        {
            IPlatformAdvisor advisor = platformAdvisors[i]; 
            if (advisor != null)
            {
                advisor.preShutdown();
            }
        }
        return true;
    }

    public void postShutdown()
    {
        super.postShutdown();
        for (int i=0; i<platformAdvisors.length; i++)
        {
            IPlatformAdvisor advisor = platformAdvisors[i]; 
            if (advisor != null)
            {
                advisor.postShutdown();
            }
        }
        try
        {
            // Saves the workspace after the platform advisors have finished; a CoreException is
            // only printed, so the instance location is still released.
            ResourcesPlugin.getWorkspace().save(true, null);
        }
        catch (CoreException e)
        {
            e.printStackTrace();
        }
        
        Location location = Platform.getInstanceLocation();
        // Releasing the instance location is the final shutdown step.
        location.release();
    }

    public ICommandLineArgument[] getArguments()
    {
        return arguments;
    }

    /**
     * Returns the first argument whose getArgument() exactly equals name, skipping null entries
     * and entries with null names; with names "a", "b", "a" a lookup of "a" returns the first.
     * Returns null when the array or name is null or nothing matches.
     */
    public ICommandLineArgument getArguments(String name)
    {
        if (arguments == null)
            return null;
        if (name == null)
            return null;
        for (int i = 0; i < arguments.length; i++)
        {
            ICommandLineArgument argument = arguments[i];
            if (argument == null)
                continue;
            String argumentName = argument.getArgument();
            if (argumentName == null)
                continue;
            if (name.equals(argumentName))
                return argument;
        }
        return null;
    }

}
