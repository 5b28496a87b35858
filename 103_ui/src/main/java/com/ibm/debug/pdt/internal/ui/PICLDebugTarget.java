package com.ibm.debug.pdt.internal.ui;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.IDaemonDebugTarget2;
import com.ibm.debug.pdt.core.IProcessListSupplier;
import com.ibm.debug.pdt.ISourceBreakpointAdapter;
import com.ibm.debug.pdt.ProcessDetail;
import com.ibm.debug.pdt.ProcessList;
import com.ibm.debug.pdt.core.breakpoints.PICLBaseBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLStopAtAllFunctionEntryBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLZeroAddressBreakpoint;
import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.EngineParameters;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeePrepareOptions;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeReconnectOptions;
import com.ibm.debug.pdt.internal.core.model.DebuggeeStartupOptions;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ErrorOccurredEvent;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.MessageReceivedEvent;
import com.ibm.debug.pdt.internal.core.model.ModelStateReadyEvent;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessListColumnDetails;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.SystemProcess;
import com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;
import com.ibm.debug.pdt.internal.ui.dialogs.AuthenticateDialog;
import com.ibm.debug.pdt.internal.ui.dialogs.EventDialog;
import com.ibm.debug.pdt.internal.ui.dialogs.ExceptionDialog;
import com.ibm.debug.pdt.internal.ui.dialogs.ForkDialog;
import com.ibm.debug.pdt.internal.ui.dialogs.NewProcessDialog;
import com.ibm.debug.pdt.internal.ui.dialogs.SourceLineBPInfoDialog;
import com.ibm.debug.pdt.internal.ui.memory.PICLExtendedMemoryBlockRetrieval;
import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUIChangeListener;
import com.ibm.debug.pdt.internal.ui.team.ITeamDebugSupport;
import com.ibm.debug.pdt.internal.ui.team.TeamDebugSupportProxy;
import com.ibm.debug.pdt.internal.ui.util.DebugConsoleUtils;
import com.ibm.debug.pdt.internal.ui.util.DisconnectUIUtils;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleSession;
import com.ibm.debug.pdt.ui.IDebugHelp;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * IBM Debugger UI adapter for a debug target.
 */
public class PICLDebugTarget extends PDTDebugTarget implements IProcessListSupplier, IDaemonDebugTarget2
{
    private final PICLExtendedMemoryBlockRetrieval fMemorySupport = new PICLExtendedMemoryBlockRetrieval(this);

    private int fNewProcessDialogAnswer = -1; // -1: not answered yet, 1: run the new program
    private String[] fSourceLineBPDialogAnswer = null;  //store the answer to the question: "Which executable program to set bp in?"
    private IDebugHelp fHelpClass = null; //IBM Debug Client: help class of the engine
    private String fConnectionLabel = null; // the host a team debug session connects to, null if not known

    /**
     * Sets the name of the host the session is connected through (team debug sessions).
     */
    public void setConnectionLabel(String connectionLabel)
    {
        fConnectionLabel = connectionLabel;
    }

    /**
     * @return the name of the host the session is connected through, null if not known
     */
    public String getConnectionLabel()
    {
        return fConnectionLabel;
    }

    private boolean fVariableViewVisible = true;
    private boolean fRegisterViewVisible = true;
    /**
     * These flags are false only while a view has been hidden and monitoring has not yet been
     * stopped. Hiding a view sets them false; handleHiddenViews stops the monitoring and sets them
     * true again.
     */
    private boolean fHandledVariableViewHidden = true; // to change status if views transition from hidden to displayed
    private boolean fHandledRegisterViewHidden = true;

    private DebugConsoleSession fDebugConsoleSession = null;

    private IPropertyChangeListener fPreferenceChangeListener;

    private boolean fPreferencesLoaded = false; // Whether preferences have been loaded on the engine session.  See getEngineSession().

    private ScopedPreferenceStore fScopedPreferenceStore;

    private static final String REMOTE_FILE_NAME_KEY="remote_file_name_key"; //$NON-NLS-1$

    public PICLDebugTarget()
    {
    }

    public PICLDebugTarget(ILaunch launch, PICLAbstractStartupInfo startupInfo, Socket socket)
    {
        super(launch, startupInfo, socket);
        if (launch != null)
        {
            // Without a launch, team debug setup waits until setLaunch. startupInfo must not be
            // null when a launch is given.
            initTeamDebugEnv(launch, startupInfo);
        }
    }

    public PICLDebugTarget(ILaunch launch, PICLAbstractStartupInfo startupInfo, Socket socket, int key)
    {
        super(launch, startupInfo, socket, key);
        if (launch != null)
        {
            initTeamDebugEnv(launch, startupInfo);
        }
    }

    /**
     * Sets the launch for this debug target.
     *
     * @param launch
     */
    public void setLaunch(ILaunch launch)
    {
        super.setLaunch(launch);
        // startupInfo must be set; with a null launch, only the team attribute is computed and
        // nothing is set on a launch.
        initTeamDebugEnv(launch, fStartupInfo);
    }

    protected void showExceptionDialog(final DebuggeeThread thread, final ProcessStopInfo stopInfo)
    {
        final PDTDebugTarget thisTarget = this;

        /* Add message about exception to Debug Console */
        String message = stopInfo.getExceptionMsg();
        if (message == null)
            message = PICLMessages.InternalError; // should never get here

        // The message is traced to the Debug Console before the display check, so it is logged
        // even when no dialog can be shown.
        traceException(thread, message);

        Display display =  PlatformUI.getWorkbench().getDisplay();

        if (display.isDisposed())
        {
            return;
        }

        display.asyncExec(new Runnable()
        {
            public void run()
            {
                // The handling-exception flag is set only while dialog.open() runs on the UI
                // thread.
                setHandlingException(true);

                Shell shell = display.getActiveShell();
                ExceptionDialog dialog = new ExceptionDialog(shell, thisTarget, stopInfo, thread);
                dialog.open();

                setHandlingException(false);
            }
        });
    }

    protected void showForkDialog(final DebuggeeThread thread)
    {
        final PICLDebugTarget thisTarget = this;

        CommonUtils.getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                // Only a stored 3, 4 or 5 skips the dialog. getForkDialogAnswer turns those into
                // 0, 1 or 2 when the engine cannot remember the choice, so on such engines the
                // dialog always opens.
                int result = getForkDialogAnswer();
                if ((result == -1) || (result == 1) || (result == 0) || (result == 2))  // ASK(-1), CHILD(1), PARENT(0), BOTH(2)
                {
                    // No remembered choice, so ask the user.
                    ForkDialog dialog = new ForkDialog(CommonUtils.getShell(), thisTarget);
                    dialog.open();
                    result = getForkDialogAnswer();
                }

                final int dialogResult = result;

                // The fork request runs in a system job, not on the UI thread that runs this
                // Runnable. A failed request is logged and reported as an ERROR status.
                Job executeForkJob = new Job("Execute Fork")
                {

                    protected IStatus run(IProgressMonitor monitor)
                    {
                        try
                        {
                            // 0 or 3 follows the parent, 1 or 4 the child, and 2 or 5 both. Any
                            // other value, for example -1 if the dialog left no answer, sends no
                            // request and the job still returns OK.
                            if (dialogResult == 0 || dialogResult == 3)
                            {
                                thread.executeForkAndFollowParent();
                            }
                            else if (dialogResult == 1 || dialogResult == 4)
                            {
                                thread.executeForkAndFollowChild();
                            }
                            else if (dialogResult == 2 || dialogResult == 5)
                            {
                                thread.executeForkAndFollowBoth();
                            }
                        }
                        catch (EngineRequestException e)
                        {
                            PICLUtils.logError(e);
                            return new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 0, e.getMessage(), e);
                        }
                        return Status.OK_STATUS;
                    }
                };
                executeForkJob.setSystem(true);
                executeForkJob.schedule();
            }
        });
    }

    protected void showExecDialog(final DebuggeeProcess process)
    {
        final PICLDebugTarget thisTarget = this;

        CommonUtils.getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                NewProcessDialog dialog = new NewProcessDialog(CommonUtils.getShell(), thisTarget);
                dialog.open();

                // The field is not reset between exec stops, so it keeps whatever value was last
                // set. Only 1 traces the exec as followed and starts the run to the main entry
                // point.
                int result = getNewProcessDialogAnswer();   // 1: run the new program

                String message = null;

                if (process.getProcessStopInfo() != null)
                {
                    // Get message to print in Debug Console
                    message = process.getProcessStopInfo().getExceptionMsg();
                }

                if (message == null) // should never get here
                {
                    message = PICLLabels.debug_element_unknown;
                }

                traceExec(process.getStoppingThread(), message, result == 1);  // print in Debug Console

                if (result == 1)
                {
                    Job runToMainEntryPointJob = new Job("Run To Main Entry Point")
                    {

                        protected IStatus run(IProgressMonitor monitor)
                        {
                            // The run-to-main state is reset before the request is issued again
                            // for the new program. A failure becomes an ERROR status from the job.
                            process.resetRunToMainEntryPoint();
                            try
                            {
                                process.runToMainEntryPoint();
                            }
                            catch (EngineRequestException e)
                            {
                                return new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 0, e.getMessage(), e);
                            }
                            return Status.OK_STATUS;
                        }
                    };
                    runToMainEntryPointJob.setSystem(true);
                    runToMainEntryPointJob.schedule();
                }
            }
        });
    }

    public DebugConsoleSession getDebugConsoleSession()
    {
        return fDebugConsoleSession;
    }

    /**
     * Imported PICL breakpoints are added first. Then come generic line markers from the whole
     * workspace, source entry markers on the workspace root itself only (DEPTH_ZERO), and finally
     * markers from source breakpoint adapters. The two marker searches ignore CoreException so
     * that later steps still run. An adapter failure is logged and ends the loop over the
     * remaining adapters.
     */
    protected void loadWorkbenchBreakpoints()
    {
        IBreakpoint[] breakpoints = getBreakpointManager().getBreakpoints();

        for (int i = 0; i < breakpoints.length; i++)
        {
            if (breakpoints[i] instanceof PICLBreakpoint && ((PICLBreakpoint)breakpoints[i]).isImported())
            {
                breakpointAdded(breakpoints[i]); // Imported breakpoints are added manually.
            }
        }

        try
        {
            IMarker[] bpMarkers = ResourcesPlugin.getWorkspace().getRoot().findMarkers("com.ibm.debug.pdt.common.GenericLineBreakpointMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$

            for (int i = 0; i < bpMarkers.length; i++)
            {
                setSourceLineBreakpoint(bpMarkers[i]);
            }
        }
        catch (CoreException ce)
        {
            // ignore
        }

        try
        {
            IMarker[] bpMarkers = ResourcesPlugin.getWorkspace().getRoot().findMarkers("com.ibm.debug.pdt.core.PICLSourceEntryBreakpoint", true, IResource.DEPTH_ZERO); //$NON-NLS-1$

            for (int i = 0; i < bpMarkers.length; i++)
            {
                setSourceEntryBreakpoint(bpMarkers[i]);
            }
        }
        catch (CoreException ce)
        {
            // ignore
        }

        try
        {
            IConfigurationElement[] sourceBPAdapters = PDTCorePlugin.getSourceBreakpointAdapters();

            // With no adapters registered, the method returns after the workspace markers.
            if (sourceBPAdapters == null)
            {
                return;
            }

            for (int i = 0; i < sourceBPAdapters.length; i++)
            {
                Object adapterClass = sourceBPAdapters[i].createExecutableExtension("class"); //$NON-NLS-1$

                if (adapterClass instanceof ISourceBreakpointAdapter)
                {
                    IMarker[] bpMarkers = ((ISourceBreakpointAdapter)adapterClass).getSourceLineBreakpointMarkers();

                    if (bpMarkers != null)
                    {
                        for (int j = 0; j < bpMarkers.length; j++)
                        {
                            setSourceLineBreakpoint(bpMarkers[j]);
                        }
                    }
                }
            }
        }
        catch (CoreException ce)
        {
            PICLUtils.logError(ce);
        }
    }

    public void setForkDialogAnswer(int value)
    {
        PICLDebugPlugin.setPrefRememberFork(value);
    }

    public int getForkDialogAnswer()
    {
        int choice = PICLDebugPlugin.getPrefRememberFork();

        // If the engine does not support remembering the fork choice, map the
        // remembered choices to their one-time-only equivalents.
        if (!supportsRememberForkChoice())
        {
            switch (choice)
            {
                case 3: // remember parent
                    choice = 0; // follow parent
                    break;
                case 4: // remember child
                    choice = 1; // follow child
                    break;
                case 5: // remember both
                    choice = 2; // follow both
                    break;
                default:
                    break;
            }
        }

        return choice;
    }

    public void setNewProcessDialogAnswer(int value)
    {
        fNewProcessDialogAnswer = value;
    }

    public int getNewProcessDialogAnswer()
    {
        return fNewProcessDialogAnswer;
    }

    public void setSourceLineBPInfoDialogAnswer(String[] exeObj)
    {
        // exeObj must not be null. A copy is kept so that later changes by the caller do not
        // affect the stored answer.
        fSourceLineBPDialogAnswer = Arrays.copyOf(exeObj, exeObj.length);
    }

    public String[] getSourceLineBPInfoDialogAnswer()
    {
        if (fSourceLineBPDialogAnswer == null)
        {
            return null;
        }
        return Arrays.copyOf(fSourceLineBPDialogAnswer, fSourceLineBPDialogAnswer.length);
    }

    /**
     * Connect to the engine and perform the initialization steps defined by the model.
     *
     * @return boolean true if the connection and initialization was successful, otherwise false.
     */
    protected boolean connectAndInit(byte language)
    {
        if (fDebugConsoleSession == null)
        {
            // Created once and kept across later connects of the same target.
            fDebugConsoleSession = new DebugConsoleSession(this);
        }

        boolean result = super.connectAndInit(language);

        // When an authenticated connection fails, the stored credential for this host is removed.
        // The next engineIsWaiting then finds no node and prompts the user.
        if (!result && getEngineSession().isAuthenticateConnection())
        {
            String hostIP = getSocket().getInetAddress().getHostAddress();
            ISecurePreferences prefRoot = PICLDebugPlugin.getInstance().getSecurePreferences();
            // Authenticated connection failed; remove stored credential
            PICLUtils.removeCredentialFromSecureStorage(prefRoot, hostIP);
        }

        // IBM Debug Client: Load debug help information if necessary.
        loadHelpClass();

        return result;
    }

    private String[] querySourceLineBreakpointProviders(IResource resource)
    {
        // No source line breakpoint providers are queried.
        return null;
    }

    private String[] searchResourceForSavedBreakpointInfo(IResource resource)
    {
        try
        {
            // The resource may carry saved module and object information for its breakpoints.
            IMarker[] resourceMarkers = resource.findMarkers("com.ibm.debug.pdt.breakpointResourceInfoMarkerID", false, IResource.DEPTH_ZERO); //$NON-NLS-1$

            if (resourceMarkers != null && resourceMarkers.length > 0)
            {

                // Only the first info marker is read. A missing attribute defaults to
                // "not_defined", and that or an empty value gives null. A CoreException is logged
                // and also gives null.
                IMarker breakpointResourceMarker = resourceMarkers[0];
                String moduleName = breakpointResourceMarker.getAttribute("moduleName", "not_defined"); //$NON-NLS-1$ //$NON-NLS-2$
                String objectName = breakpointResourceMarker.getAttribute("objectName", "not_defined"); //$NON-NLS-1$ //$NON-NLS-2$

                if ("not_defined".equals(moduleName) || "".equals(moduleName) || "not_defined".equals(objectName) || "".equals(objectName)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                {
                    return null;
                }

                return new String[] {moduleName, objectName};
            }
        }
        catch (CoreException ce)
        {
            PICLUtils.logError(ce);
        }

        return null;
    }

    private String[] askUserForBreakpointInfo(final IMarker marker)
    {
        final PICLDebugTarget thisTarget = this;

        // syncExec blocks until the dialog closes, so the answer read next is the one the dialog
        // left. If the dialog sets nothing, the last stored answer or null is returned.
        CommonUtils.getDisplay().syncExec(new Runnable()
        {
            public void run()
            {
                SourceLineBPInfoDialog dialog = new SourceLineBPInfoDialog(CommonUtils.getShell(), thisTarget, marker);
                dialog.open();
            }
        });

        return getSourceLineBPInfoDialogAnswer();
    }

    //---- Load Help Class (IBM Debug Client) -----------------------------------

    /**
     * Load the help class for the engine that is running for this
     * debug target.
     *
     * @return true if a help class was found.
     */
    private boolean loadHelpClass()// IBM Debug Client
    {
        String id = getEngineSession().getEngineExtensionID();

        if (id == null)
        {
            return false;
        }

        fHelpClass = PICLDebugPlugin.getHelpClass(id);

        if (fHelpClass != null)
        {
            return true;
        }

        return false;
    }

    /**
    *
    * @return Pointer to help class if it was loaded, otherwise null.
    */
    public IDebugHelp getHelpClass() // IBM Debug Client
    {
        return fHelpClass;
    }

    /**
     * Save objects to the current profile.
     */
    public void saveToProfile()
    {
        // Pending deletes (action 1) are applied before saving so that deleted breakpoints are not
        // saved. Deleting a zero-address breakpoint clears both of the engine's enabled and
        // installed flags; deleting the all-entry breakpoint clears only its enabled flag. Other
        // action values are ignored here.
        boolean chkPnding = fBkptPendingActions != null && !fBkptPendingActions.isEmpty();
        if (chkPnding)
        {
            DebuggeeProcess proc = getDebugEngine().getProcess();
            if (proc != null)
            {
                final Collection<PDTDebugTarget.BkpRequest> actions = fBkptPendingActions.values();
                Iterator<PDTDebugTarget.BkpRequest> iter = actions.iterator();
                while (iter.hasNext())
                {
                    PDTDebugTarget.BkpRequest req = iter.next();
                    IBreakpoint bkp = req.fBkp;
                    byte action = req.fAction;
                    if (action == 1) // pending delete
                    {
                        if (bkp instanceof PICLBreakpoint)
                        {
                            try
                            {
                                proc.removeBreakpoint(((PICLBreakpoint)bkp).getModelBreakpoint());
                            }
                            catch (EngineRequestException e)
                            {
                                PICLUtils.logError(e);
                            }
                            if (bkp instanceof PICLZeroAddressBreakpoint)
                            {
                                getDebugEngine().fZeroAddressBreakpointEnabled = false;
                                getDebugEngine().setZeroAddressBreakpointInstalled(false);
                            }
                        }
                        else if (bkp instanceof PICLStopAtAllFunctionEntryBreakpoint)
                        {
                            getDebugEngine().fAllEntryBreakpointsEnabled = false;
                        }
                    }
                }
            }
        }

        IBreakpoint[] brkpts = getBreakpointManager().getBreakpoints(getModelIdentifier());
        if (brkpts != null && brkpts.length > 0)
        {
            for (int i = 0; i < brkpts.length; i++)
            {
                // Zero address breakpoints are not saved
                if (brkpts[i] instanceof PICLZeroAddressBreakpoint)
                {
                    continue;
                }

                // Every breakpoint under this model identifier must be a PICLBaseBreakpoint, or
                // this cast throws. Only breakpoints that belong to this target are prepared.
                if (((PICLBaseBreakpoint)brkpts[i]).getDebugTarget() == this)
                {
                    PICLBaseBreakpoint bp = (PICLBaseBreakpoint)brkpts[i];
                    if (bp instanceof PICLBreakpoint)
                    {
                        ((PICLBreakpoint)bp).setWorkingSetName(PICLUtils.getWorkingSetName(bp));
                    }
                    bp.prepareToSave();
                }
            }
        }

        // Program objects are saved before the engine's debug objects.
        if (fProcess != null)
        {
            fProcess.savePgmObjects2();
        }

        if (getDebugEngine() != null)
        {
            getDebugEngine().saveDebugObjects();
        }
    }

    /**
     * Restore the saved objects contained in the current profile.
     */
    public void restoreFromProfile()
    {
        if (!getDebugEngine().getDebuggeeStartupOptions().restoreSavedObjects())
        {
            return;
        }

        // Debug objects are restored before program objects. The flag values are passed to the
        // engine as they are, and 0x1000000 is added only when exceptions are saved by profile.
        int flags = 31457280;
        getDebugEngine().restoreDebugObjects(flags);

        flags = 849346560;
        if (PreferenceUI.isSaveExceptionsByProfile())
        {
            flags =  flags | 0x1000000;
        }
        fProcess.restorePgmObjects2(flags);

        // initSpecialEngineOpts only sets the memory representation while it is still -1, so
        // running it after the restores keeps any value they set.
        initSpecialEngineOpts();
    }

    /**
     * Restore the saved objects created from the launch configuration.
     */
    public void restoreFromConfig(ILaunchConfiguration config)
    {
        if (!getDebugEngine().getDebuggeeStartupOptions().restoreSavedObjects())
        {
            return;
        }

        if (supportsCommandLog())
        {
            String configStartupCommandList = "";
            try
            {
                ILaunchConfiguration launchConfig = getLaunch().getLaunchConfiguration();
                // The command list is read from the current launch's configuration, not from the
                // config argument.
                configStartupCommandList = launchConfig.getAttribute("StartupCommandList", ""); //$NON-NLS-1$
            }
            catch (CoreException ce)
            {
                PICLUtils.logError(ce);
            }

            String[] cmds = DebugConsoleUtils.toArray(configStartupCommandList);

            if (cmds == null || cmds.length == 0)
            {
                return;
            }

            // Commands are sent in list order. The first failure is logged and the remaining
            // commands are skipped.
            for (int i=0; i<cmds.length; i++)
            {
                try
                {
                    getDebugEngine().commandLog(cmds[i], false, false);
                }
                catch (EngineRequestException ere)
                {
                    PICLUtils.logError(ere);
                    return;
                }
            }
        }
    }

    protected void addListeners()
    {
        super.addListeners();

        // Initialize the preference listener
        fPreferenceChangeListener = new PreferenceUIChangeListener(this);

        // Add the preference listener
        fScopedPreferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ibm.debug.pdt.ui"); //$NON-NLS-1$
        // The store is kept in a field so that removeListeners detaches the same listener.
        // removeListeners checks for null in case addListeners never ran.
        fScopedPreferenceStore.addPropertyChangeListener(fPreferenceChangeListener);
    }

    protected void removeListeners()
    {
        super.removeListeners();

        if (fScopedPreferenceStore != null)
        {
            fScopedPreferenceStore.removePropertyChangeListener(fPreferenceChangeListener);
        }
    }

    public IMemoryBlockRetrieval getMemorySupport()
    {
        return fMemorySupport;
    }

    /**
     * Returns whether this debug target supports storage retrieval.
     *
     * @return whether this debug target supports storage retrieval
     */
    public boolean supportsStorageRetrieval()
    {
        return fMemorySupport.supportsStorageRetrieval();
    }

    /**
     * Retrieves and returns a memory block that starts at the specified address and
     * contains the specified number of memory units.
     *
     * @return a memory block that starts at the specified address and
     * contains the specified number of memory units
     */
    public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException
    {
        return fMemorySupport.getMemoryBlock(startAddress, length);
    }

    /**
     * Sets the memory blocks need refresh flag, and optionally fires a change event.
     *
     * @param fireEvent
     *            whether to trigger the change event
     */
    public void markMemBlksChanged(boolean fireEvent)
    {
        fMemorySupport.markMemBlksChanged(fireEvent);
    }

    /**
     * Add a memory block.
     *
     * @param memBlk memory block to add
     * @return memory block added
     */
    public PICLMemoryBlock addMemoryBlock(PICLMemoryBlock memBlk)
    {
        return fMemorySupport.addMemoryBlock(memBlk);
    }

    /**
     * Returns the threads of this debug target. Running threads are left out
     * if the preference to hide them is set.
     */
    public IThread[] getThreads() throws DebugException
    {
        // Only suspended threads are returned while the hide preference is set, in the order super
        // returns them.
        if (PreferenceUI.isHideRunningThreads())
        {
            IThread[] threads = super.getThreads();
            ArrayList<IThread> suspendedThreads = new ArrayList<IThread>();
            for (IThread thread : threads)
            {
                if (thread.isSuspended())
                    suspendedThreads.add(thread);
            }

            return suspendedThreads.toArray(new IThread[suspendedThreads.size()]);
        }

        return super.getThreads();
    }

    /**
     * Sets the visibility status of the locals view.
     *
     * @param visible true if it's visible, false otherwise
     */
    public void setVariableViewVisible(boolean visible)
    {
        fVariableViewVisible = visible;
        fHandledVariableViewHidden = visible;    // Mark current state, do complete process later when step or resume has occurred.
    }

    /**
     * Sets the visibility status of the registers view.
     *
     * @param visible true if it's visible, false otherwise
     */
    public void setRegisterViewVisible(boolean visible)
    {
        fRegisterViewVisible = visible;
        fHandledRegisterViewHidden = visible;    // Mark current state, do complete process later when step or resume has occurred.
    }

    /**
     * Clean up this debug target.
     */
    protected void doCleanupDetails()
    {
        super.doCleanupDetails();

        fMemorySupport.cleanup();
    }

    public void modelStateChanged(ModelStateReadyEvent event)
    {
        super.modelStateChanged(event);

        // Engines without async support deliver stop events here; async engines deliver them
        // through threadStopped.
        if (!supportsAsync() && fProcess != null)// for IBM Debug
        {
            processStopEvents(fProcess.getProcessStopInfo(), getStoppingThread());
        }

        // A nonzero event code needs a stopping thread, because its ID is passed to the dialog.
        if (event.getEventCode() != 0) // for IBM Debug
        {
            showEventDialog(event.getEventCode(), getStoppingThread().getId());
        }

        // The model state has changed, so let the current thread update its locals.
        DebuggeeThread currentThread = getCurrentThread();
        if (currentThread != null)
        {
           currentThread.handleLocalsChanged();
        }
    }

    private void showEventDialog(final short eventType, final int threadId)
    {
        try
        {
            // The event XML is fetched on the calling thread before the dialog is queued. If the
            // request fails, a warning dialog is shown instead.
            final String XML = getEventXML(eventType, threadId);
            final PICLDebugTarget thisTarget = this;
            CommonUtils.getDisplay().asyncExec(new Runnable()
            {
                public void run()
                {
                    EventDialog dialog = new EventDialog(CommonUtils.getShell(), thisTarget, eventType, XML, threadId);
                    dialog.open();
                }
            });
        }
        catch (final EngineRequestException e)
        {
            CommonUtils.getDisplay().asyncExec(new Runnable()
            {
                public void run()
                {
                    MessageDialog.openWarning(
                            CommonUtils.getShell(),
                            PICLLabels.MessageDialog_title_Warning,
                            e.getMessage());
                }
            });
        }
    }

    public void messageReceived(MessageReceivedEvent event)
    {
        super.messageReceived(event);

        final String msg = event.getMessage();
        // A null or empty engine message shows no dialog. Without an active shell, the workbench
        // shell is used.
        if (msg != null && !msg.isEmpty())
        {
            final Display display = PlatformUI.getWorkbench().getDisplay();
            display.asyncExec(new Runnable()
            {
                public void run()
                {
                    Shell shell = ((display.getActiveShell() != null) ? display.getActiveShell() : CommonUtils.getWorkbenchShell());
                    PICLDebugPlugin.showMessageDialog(
                                                shell,
                                                IStatus.WARNING,
                                                PICLLabels.picl_debug_target_label_engine_message_title,
                                                msg,
                                                false);
                }
            });
        }
    }

    /**
     * This event notification is sent out if an error is detected in the engine
     * or by the debug session manager. In this case, the client is expected to
     * respond by terminating the debug session.
     *
     * @param event the Events.ErrorOccurredEvent object
     */
    public void errorOccurred(ErrorOccurredEvent event)
    {
        super.errorOccurred(event);

        fireChangeEvent(256);
    }

    public void preResume(boolean resumeAllThreads)
    {
        // Monitoring of hidden views is stopped before the resume request goes to the engine.
        handleHiddenViews();                // Handle views that have switched between hidden and displayed.
        super.preResume(resumeAllThreads);
    }

    /*
     * Performs cleanup based on debug views switching between being hidden/displayed.
     * If a view has switched from displayed to hidden, the debugger can cease monitoring.
     */
    private void handleHiddenViews()
    {

        // Runs once per hide; showing the view again sets the flag to true, so it does nothing.
        if (fVariableViewVisible == false && fHandledVariableViewHidden == false)
        {   // locals view was visible during last stop, now it's hidden
            stopMonitoringLocals();
            fHandledVariableViewHidden = true;
        }

        if (fRegisterViewVisible == false && fHandledRegisterViewHidden == false)
        {   // registers view was visible during last stop, now it's hidden
            stopMonitoringRegisters();
            fHandledRegisterViewHidden = true;
        }
    }

    public void preStepping(boolean stepAllThreads)
    {
        // Monitoring of hidden views is stopped before the step request goes to the engine.
        handleHiddenViews();                // Handle views that have switched between hidden and displayed.
        super.preStepping(stepAllThreads);
    }

    protected void setSourceLineBreakpoint(IMarker marker)
    {
        IResource resource = marker.getResource();
        String fileName = null;
        String fileExtension = null;

        // The remote file name may not match the local file name. If the remote
        // file name (REMOTE_FILE_NAME_KEY) is stored as a property on the IFile,
        // set the marker fileName attribute to it, with the local file extension.
        if (resource instanceof IFile)
        {
            // First, see if we have a remote file name as a property
            QualifiedName nameRemoteFileName = new QualifiedName("", REMOTE_FILE_NAME_KEY);
            String remoteFileName = null;

            try
            {
                remoteFileName = resource.getPersistentProperty(nameRemoteFileName);
            }
            catch (CoreException e)
            {
                remoteFileName = null;
            }

            // If we have a remote file name, then reset the marker fileName
            // with extension if needed
            if (remoteFileName != null && remoteFileName.trim().length() > 0)
            {
                // First, get the extension of the local file
                fileExtension = resource.getFileExtension();
                fileName = remoteFileName;
                if (fileExtension != null && fileExtension.trim().length() > 0)
                {
                    // If the remote file name does not end with the extension,
                    // then append it.
                    if (!remoteFileName.toUpperCase().endsWith("." + fileExtension.toUpperCase()))
                    {
                        fileName = remoteFileName + "." + fileExtension;
                    }
                }
            }

            if (fileName == null)
            {
                // Since we have a resource, we can get the file name from the resource name.
                fileName = resource.getName();
            }

            try
            {
               // The marker's fileName attribute is overwritten so that the duplicate check and
               // the breakpoint requests below use this name.
               marker.setAttribute("fileName", fileName); //$NON-NLS-1$
            }
            catch (CoreException e)
            {
               PICLUtils.logError(e);
            }
        }
        else
        {
            // If not resource, then we get the filename from the marker
            // filename attribute.
            try
            {
                // The marker must carry a fileName attribute on this path. With no dot the
                // extension becomes the whole name; a trailing dot gives an empty extension.
                fileName = (String)marker.getAttribute("fileName"); //$NON-NLS-1$
                int index = fileName.lastIndexOf('.');
                if (index == fileName.length() -  1)
                {
                    fileExtension = "";
                }
                fileExtension = fileName.substring(index + 1);
            }
            catch (CoreException ce)
            {
                PICLUtils.logError(ce);
            }
        }
        if (fileExtension == null)
        {
            fileExtension = "";  // give it a default value
        }


        String objectName = null;
        String moduleName = null;
        int lineNumber = 0;
        OptionalBreakpointData optBpData;
        try
        {
            // Get line number from the marker
            lineNumber = MarkerUtilities.getLineNumber(marker);

            // Get object and module name from the marker
            objectName = (String)marker.getAttribute("objectName"); //$NON-NLS-1$
            moduleName = (String)marker.getAttribute("moduleName"); //$NON-NLS-1$

            // Get optional values from the marker.
            optBpData = new OptionalBreakpointData(marker);
        }
        catch (CoreException ce)
        {
            PICLUtils.logError(ce);

            // optional values use default values
            optBpData = new OptionalBreakpointData();
        }

        // Before trying to install anything, see if the breakpoint
        // is already installed.
        Enumeration<Breakpoint> loadedBreakpoints = fBreakpoints.elements(); // Load app's current bp list for later lookup
        Object currentBP = null;
        int currentLineNumber = 0;
        String currentFileName="";

        Location location = null;
        ViewInformation viewInfo = getDebugEngine().getSourceViewInformation();
        while (loadedBreakpoints.hasMoreElements())
        {
            currentBP = loadedBreakpoints.nextElement();
            if (currentBP instanceof LineBreakpoint)
            {
                currentFileName = ((LineBreakpoint)currentBP).getFileName();
                // if the bp is defined for the file
                if (currentFileName.equals(fileName))
                {
                    location = ((LineBreakpoint)currentBP).getLocationWithinView(viewInfo);
                    if (location != null)
                    {
                        currentLineNumber = location.getLineNumber();
                        if (currentLineNumber == lineNumber)
                        {
                            return;
                        }
                    }
                }
            }
        }

        // Determine if breakpoint should be enabled.  Breakpoint manager's enabled flag must also be considered.
        boolean enable = true;

        // The marker's enabled attribute (true when absent) is ANDed with the breakpoint manager's
        // state, so while the manager is disabled, breakpoints are created disabled.
        enable = marker.getAttribute(IBreakpoint.ENABLED, true);

        enable = enable && getBreakpointManager().isEnabled();

        boolean searchThroughCurrentlyLoadedModules = false;

        boolean engineSupportsSourceLineBPs = supportsAmbiguousBreakpoints();
        boolean engineSupportsDeferredLineBPs = supportsDeferredBreakpoints();

        // Case 1: both names are on the marker, or the engine supports neither deferred nor
        // ambiguous breakpoints; resolve against loaded modules. Case 2: ambiguous breakpoints are
        // supported; fill missing names with "*". Case 3: deferred breakpoints only; look up the
        // names from providers, then saved resource info, then the user.
        if (((moduleName != null) && (objectName != null)) || (!engineSupportsDeferredLineBPs && !engineSupportsSourceLineBPs))
        {
            // both module & object are set in the marker, search through loaded modules
            searchThroughCurrentlyLoadedModules = true;
        }
        else if (engineSupportsSourceLineBPs)
        {
            // module and/or object not set in marker, but engine can handle source line bps.

            // Unspecified module name defaults to '*'.
            if (moduleName == null)
            {
                moduleName = "*"; //$NON-NLS-1$
            }

            // Unspecified object name defaults to '*'.
            if (objectName == null)
            {
                objectName = "*"; //$NON-NLS-1$
            }
        }
        else if (engineSupportsDeferredLineBPs)
        {
            String[] exeObj = null;

            // Query providers for source line breakpoint object information.
            exeObj = querySourceLineBreakpointProviders(resource);

            // Search the marker resource for the saved bkpt resource info
            if (exeObj == null)
            {
                exeObj = searchResourceForSavedBreakpointInfo(resource);
            }

            // If all else fails, ask user
            if (exeObj == null)
            {
                exeObj = askUserForBreakpointInfo(marker);
            }

            // Null means the lookup gave no answer, and nothing is installed. An empty array
            // selects the loaded-module search. Any length other than 0 or 2 also installs
            // nothing.
            if (exeObj == null) // User or system could not determine bp info and 'cancelled'
            {
                return;
            }
            else if (exeObj.length == 2)
            {
                // Copy data from exeObj array into module and object structures.
                moduleName = exeObj[0];
                objectName = exeObj[1];

                // Now that we have the information, set it as properties of the breakpoint.
                PICLUtils.updateSourceLineBreakpoint(marker, moduleName, objectName);
            }
            else if (exeObj.length == 0)
            {
                // No module and object given; search through currently loaded modules.
                searchThroughCurrentlyLoadedModules = true;
            }
            else
            {
                // exeObj did not have the required number of elements.
                return;
            }
        }
        else
        {
            searchThroughCurrentlyLoadedModules = true;
        }

        // A deferred breakpoint needs both names and engine support for deferred breakpoints. On
        // the loaded-module path, names read from the marker are replaced by the names of the
        // resolved location.
        if (moduleName != null && objectName != null && engineSupportsDeferredLineBPs)
        {
            try
            {
                createDeferredLineBreakpoint(enable, lineNumber,
                                                                        null, moduleName, objectName, fileName, optBpData,
                                                                        PICLBreakpoint.getMarkerAsProperty(marker));
             }
            catch (EngineRequestException e)
            {
                PICLUtils.logError(e);
            }


        }
        else if (searchThroughCurrentlyLoadedModules)
        {
            // If the file is not found in the source view, the method returns silently. An
            // incomplete location is logged as an error.
            ViewFile searchViewFile = getViewFile(fileName, getDebugEngine().getSourceViewInformation());
            if (searchViewFile == null)
            {
                return;
            }
            Location bpLocation = new Location(searchViewFile, lineNumber);
            if (!bpLocation.isComplete())
            {
                PICLUtils.logString(this, PICLMessages.picl_engine_request_cannot_use_incomplete_location, IStatus.ERROR);
                return;
            }

            // Set module name and object name from the location
            moduleName = bpLocation.getPart().getModule().getName();
            objectName = bpLocation.getPart().getName();

            // The resolved names are written to the marker and to the resource's info marker, so
            // searchResourceForSavedBreakpointInfo can find them next time without asking the
            // user.
            PICLUtils.updateSourceLineBreakpoint(marker, moduleName, objectName);

            // Set the resource info
            PICLUtils.updateResourceSourceLineBPInfoMarker(marker.getResource(), moduleName, objectName);

            // Determine statement number if engine supports statement bps.
            String stmtNumber = null;
            if (supportsStatementBreakpoints())
            {
                // The statement number is only computed when the engine supports statement
                // breakpoints; otherwise null is passed.
                stmtNumber = PDTCoreUtils.getStatementNumberFromLine(searchViewFile, lineNumber);
            }

            try
            {
                // We have everything needed, so create breakpoint and initialize and install.

                createLineBreakpoint(enable, bpLocation, stmtNumber, optBpData,
                                                     PICLBreakpoint.getMarkerAsProperty(marker), null);
            }
            catch (EngineRequestException e)
            {
                PICLUtils.logError(e);
            }
        }
    }

    protected void setSourceEntryBreakpoint(IMarker marker)
    {
        // Entry breakpoints are only set when the engine supports both source entry and deferred
        // breakpoints. A missing module or object name installs nothing, and the user is not
        // asked. entryName stays null if reading it failed.
        if (!supportsSourceEntryBreakpoint() || !supportsDeferredBreakpoints())
        {
            return;
        }

        String entryName = null;
        try
        {
            entryName = (String)marker.getAttribute("entryName"); //$NON-NLS-1$
        }
        catch (CoreException ce)
        {
            PICLUtils.logError(ce);
        }


        String objectName = null;
        String moduleName = null;
        OptionalBreakpointData optBpData;
        try
        {
            // Get object and module name from the marker
            objectName = (String)marker.getAttribute("objectName"); //$NON-NLS-1$
            moduleName = (String)marker.getAttribute("moduleName"); //$NON-NLS-1$

            // Get optional values from the marker.
            optBpData = new OptionalBreakpointData(marker);
        }
        catch (CoreException ce)
        {
            PICLUtils.logError(ce);

            // optional values use default values
            optBpData = new OptionalBreakpointData();
        }

        boolean enable = true;
        enable = marker.getAttribute(IBreakpoint.ENABLED, true);

        enable = enable && getBreakpointManager().isEnabled();

        if ((moduleName != null) && (objectName != null))
        {
            try
            {
                // We have everything needed, so create breakpoint and initialize and install.
                createDeferredEntryBreakpoint(enable, moduleName, objectName, entryName, false,
                                 optBpData, PICLBreakpoint.getMarkerAsProperty(marker));
            }
            catch (EngineRequestException e)
            {
                PICLUtils.logError(e);
            }
        }
    }


    /*
     * Initializes special engine options.
     */
    private void initSpecialEngineOpts()
    {
        // Create the stop-at-all-function-entries breakpoint if the engine has it installed
        if (supportsEntryAutoSet() && getDebugEngine().isAllEntryBreakpointsInstalled())
        {
            IResource resource = ResourcesPlugin.getWorkspace().getRoot();
            try
            {
                // Constructing the breakpoint is the whole step; the instance is not kept here,
                // and a CoreException is ignored.
                new PICLStopAtAllFunctionEntryBreakpoint(resource, this, getDebugEngine().isAllEntryBreakpointsEnabled());
            }
            catch (CoreException e)
            {
                /* Ignore */
            }
        }

        // -1 means no default memory representation has been set yet. 390 and iSeries hosts get 1,
        // all others get 0.
        if (getDebugEngine().getDefaultMemoryRep() == -1)
        {
            if (is390OS() || isiSeriesOS())
            {
                getDebugEngine().setDefaultMemoryRep(1);
            }
            else
            {
                getDebugEngine().setDefaultMemoryRep(0);
            }
        }
    }

    /**
     * Process a process added event.
     *
     * @param  event         the Events.ProcessAddedEvent object
     */
    public void processAdded(ProcessAddedEvent event)
    {
        super.processAdded(event);

        // A team session sets the special engine options here as well as in restoreFromProfile.
        if (fTeamDebugSession && fProcess != null)
        {
            initSpecialEngineOpts();          // IBM Debug Client
        }

        // On reconnect, or with no launch, nothing is restored and no breakpoints are reloaded.
        if ((getLaunch() == null) || (isReconnect()))
        {
            return;
        }
        notifyIfNoDebugInfo();

        // Order: warn about missing debug info, restore profile objects, run the configured
        // startup commands, load workbench breakpoints, stop suppressing startup errors, and only
        // then resume. Resuming last means a run-to-breakpoint start can stop at the breakpoints
        // just loaded.
        restoreFromProfile();
        restoreFromConfig(getLaunch().getLaunchConfiguration());
        loadWorkbenchBreakpoints();

        fSuppressInfoErrorsDuringStartup = false;

        // Resume if the debuggee should run to a breakpoint on startup.
        handleRunToBreakpoint();
    }

    private void notifyIfNoDebugInfo()
    {
        if (is390())
        {
            return;
        }
        try
        {
            DebuggeeStartupOptions startupOptions = getDebugEngine().getDebuggeeStartupOptions();
            if (startupOptions instanceof DebuggeePrepareOptions)
            {
                // The warning is only shown when the debuggee stops at the main entry point
                // without executing further, because only then is the stopping thread's location
                // the first procedure reached. Any exception skips the warning and nothing else.
                if (((DebuggeePrepareOptions) startupOptions).runToMainEntryPoint()
                    && !startupOptions.executeAfterStartup())
                {
                    // Then get the Part object indicating which procedure we'll
                    // reach first
                    DebuggeeThread stoppingThread = getStoppingThread();
                    Location location = stoppingThread.getLocation();
                    Part part = location.getPart();
                    if (part != null && !part.getModule().hasDebugInfo())
                    {
                        PICLDebugPlugin.showMessageDialog(null,
                            IStatus.WARNING,
                            NLS.bind(PICLMessages.picl_debug_target_no_debug_info,
                            startupOptions.getDebuggeeName()), false);
                    }
                }
            }
        }
        catch (Exception e)
        {
            return;
        }
    }

    // If the debuggee should run to a breakpoint on startup, resume it.
    private void handleRunToBreakpoint()
    {
        if (fStartupInfo.getStartupBehaviour() == 2)
        {
            try
            {
                resume();
            }
            catch (DebugException e)
            {
                PDTCoreUtils.logString(
                    this,
                    "Failed to 'run debuggee to breakpoint' per its defined StartupBehaviour", //$NON-NLS-1$
                    IStatus.WARNING,
                    e);
            }
        }
    }

    /**
     * Show the engine request exception in a message dialog.
     *
     * @param e EngineRequestException
     */
    protected void logException(EngineRequestException e)
    {
        PICLDebugPlugin.showMessageDialog(null, this, e, false);
    }

    /**
     * Handles processs stopped event.
     *
     * @param  pse          the ProcessStoppedEvent object
     */
    public void processStopped(ProcessStoppedEvent pse)
    {
        super.processStopped(pse);

        fMemorySupport.markMemBlksChanged(false);
    }

    public void threadStopped(ThreadStoppedEvent tse)
    {
        super.threadStopped(tse);

        if (supportsAsync())
        {
            fMemorySupport.markMemBlksChanged(false);

            final ProcessStopInfo stopInfo = tse.getStopInfo();
            final DebuggeeThread stoppingThread = tse.getThread();

            // Reached only for async engines, so stop events are processed here and not in
            // modelStateChanged.
            if (supportsAsync())
            {
                processStopEvents(stopInfo, stoppingThread);
            }
        }
    }

    private void processStopEvents(final ProcessStopInfo stopInfo, final DebuggeeThread stoppingThread)
    {
        if (stopInfo == null || stopInfo.isEventProcessed())
        {
            return;
        }

        // The processed flag is set before any dialog is shown. The same stop info can arrive
        // through both modelStateChanged and threadStopped, and this flag keeps the dialog from
        // opening twice.
        stopInfo.setEventProcessed();

        // The first matching reason wins, in this order: fork, exception, exec, then reason codes
        // 200 to 299 inclusive. Any other stop opens nothing. Exec uses fProcess rather than the
        // stopping thread.
        if (stopInfo.isStoppedByFork())
        {
            // Present Fork Dialog here.
            showForkDialog(stoppingThread);
        }
        else if (stopInfo.isStoppedByException())
        {
            // Present Exception Dialog here.
            showExceptionDialog(stoppingThread, stopInfo);
        }
        else if (stopInfo.isStoppedByExec())
        {
            // Present New Process Dialog here.
            showExecDialog(fProcess);
        }
        else if (stopInfo.getReason() >= 200 && stopInfo.getReason() <= 299)
        {
            showEventDialog(stopInfo.getReason(), stoppingThread.getId());
        }
    }

    /**
     * Returns the current thread.
     *
     * @return the current thread
     */
    public DebuggeeThread getCurrentThread()
    {
        return PICLDebugPlugin.getCurrentThread();
    }

    /**
     * Perform target engine initialization when it is in a "waiting for connection" state
     *
     * @param socket  the engine socket
     */
    public void engineIsWaiting(Socket socket, boolean socketReuse)
    {
        // Determine if the startup parms contain team debug attributes
        // and initialize team debug fields
        EngineParameters engineParms = fStartupInfo.getEngineParms();
        initTeamDebugAttribute(engineParms);

        // The credentials are settled before super.engineIsWaiting, because the authenticate
        // dialog runs synchronously on the UI thread and blocks until it closes.
        String hostIP = socket.getInetAddress().getHostAddress();
        // IBM Debug Client: set the credentials in the startup info
        if (fStartupInfo.isAuthenticateSession())
        {
            // Get credentials from secure storage
            ISecurePreferences prefRoot = PICLDebugPlugin.getInstance().getSecurePreferences();
            if (prefRoot.nodeExists(hostIP))
            {
                ISecurePreferences prefNode = prefRoot.node(hostIP);

                String userID = PICLUtils.getUserIDFromSecureStorage(prefNode);
                char[] password = PICLUtils.getPasswordFromSecureStorage(prefNode);
                // A blank user ID or an empty password counts as missing, so the user is prompted
                // instead.
                if (userID == null || userID.trim().length() <= 0 ||
                    password == null || password.length <= 0)
                {
                    // something went wrong, prompt user for authentication infomation
                    displayAuthenticateDialog(hostIP);
                }
                else
                {
                    // set credentials in the startup info
                    fStartupInfo.setUserId(
                        Base64.getEncoder().encodeToString(userID.getBytes(StandardCharsets.ISO_8859_1)));
                    fStartupInfo.setPassword(
                        Base64.getEncoder().encodeToString(
                            String.valueOf(password).getBytes(StandardCharsets.ISO_8859_1)
                        ).toCharArray());
                }
            }
            else
            {
                // secure storage does not contain the stored credentials, prompt user for authentication infomation
                displayAuthenticateDialog(hostIP);
            }
        }

        super.engineIsWaiting(socket);

        // Team debug status can only be confirmed once the engine session exists after
        // super.engineIsWaiting. If the engine does not support it, the flag set earlier is
        // cleared.
        if (supportsTeamDebug())
        {
            // Set team debug as a launch attribute
            initTeamDebugLaunch(getLaunch(), engineParms);
        }
        else
        {
            fTeamDebugSession = false;
        }
    }

    @Override
    public EPDC_EngineSession getEngineSession()
    {
        // The first call that sees a non-null session pushes the preferences onto it, once only.
        // Any caller triggers this, including initTeamDebugAttribute. Preference changes made
        // later are not re-applied here.
        EPDC_EngineSession engineSession = super.getEngineSession();

        // Load preferences onto the engine session exactly once.
        if (!fPreferencesLoaded && engineSession != null)
        {
            fPreferencesLoaded = true;

            // Load socket timeout preference
            if (PreferenceUI.isSocketTimeoutEnabled())
            {
                // the preference is in seconds, the session's timeout in milliseconds
                engineSession.setConnectionTimeout(PreferenceUI.getSocketTimeout() * 1000);
            }
            else
            {
                // A timeout of 0 is used when the socket timeout preference is disabled.
                engineSession.setConnectionTimeout(0); // Wait indefinitely
            }

            // Load terminate type preference
            engineSession.setTerminateType(PreferenceUI.getTerminateType());

            // Load global engine path preference
            engineSession.setGlobalEnginePath(PreferenceUI.getGlobalEnginePath());

            // Load brkptSuspendAllThreads preference.
            engineSession.setBrkptSuspendAllThreads(PreferenceUI.isBrkptSuspendAllThreads());
        }
        return engineSession;
    }

    private void initTeamDebugAttribute(EngineParameters engineParms)
    {
        if (engineParms == null)
        {
            return;
        }

        String teamAttribute = engineParms.getAttribute("qteamuser"); //$NON-NLS-1$
        // Team debug is off when qteamuser is absent or is "PROMPT", or when a session already
        // exists and does not support it. With no session yet, the flag is set and engineIsWaiting
        // checks it later. Null parameters leave the flag unchanged.
        if (teamAttribute == null || teamAttribute.equals("PROMPT") || //$NON-NLS-1$
            (getEngineSession() != null && !supportsTeamDebug()))
        {
            fTeamDebugSession = false;
        }
        else
        {
            fTeamDebugSession = true;
        }
    }

    private void initTeamDebugLaunch(ILaunch launch, EngineParameters engineParms)
    {
        if (engineParms == null)
        {
            return;
        }

        // Set team debug as a launch attribute
        if (fTeamDebugSession && launch != null)
        {
            // Every engine parameter is copied onto the launch as an attribute, and team support
            // is then told that this target was created.
            Set<String> keys = engineParms.getAttributeKeys();
            for (String key : keys)
            {
                launch.setAttribute(key, engineParms.getAttribute(key));
            }

            // Notify team debug support
            ITeamDebugSupport teamSupport = TeamDebugSupportProxy.getTeamDebugSupport();
            if (teamSupport != null)
            {
                teamSupport.teamDebugTargetCreated(this);
            }
        }
    }

    private void initTeamDebugEnv(ILaunch launch, PICLAbstractStartupInfo startupInfo)
    {
        // Determine if the startup parms contain team debug attributes
        // and initialize team debug fields
        EngineParameters engineParms = startupInfo.getEngineParms();
        initTeamDebugAttribute(engineParms);
        initTeamDebugLaunch(launch, engineParms);
    }

    public boolean isTeamDebugSession()
    {
        return fTeamDebugSession;
    }

    /**
     * Team debug needs an engine that identifies its sessions to the other members of the team;
     * the iSeries engines do (they pass the qteamuser parameter).
     */
    public boolean supportsTeamDebug()
    {
        EPDC_EngineSession session = getEngineSession();
        return session != null && session.isiSeriesEngine();
    }

    /**
     * Entry breakpoints in source are set by function name.
     */
    public boolean supportsSourceEntryBreakpoint()
    {
        EPDC_EngineSession session = getEngineSession();
        return session != null && session.supportsFunctionBreakpoints();
    }

    /**
     * @return true if the engine runs on a 390 operating system
     */
    public boolean is390OS()
    {
        EPDC_EngineSession session = getEngineSession();
        return session != null && session.is390OS();
    }

    /**
     * @return true if the debugger reconnected to a program it was debugging before
     */
    public boolean isReconnect()
    {
        return getDebugEngine() != null
            && getDebugEngine().getDebuggeeStartupOptions() instanceof DebuggeeReconnectOptions;
    }

    /**
     * Tells all threads to stop monitoring their registers.
     */
    public void stopMonitoringRegisters()
    {
        try
        {
            IThread[] threads = getThreads();
            for (int i = 0; i < threads.length; i++)
            {
                ((DebuggeeThread) threads[i]).stopMonitoringRegisters();
            }
        }
        catch (DebugException de)
        {
            PICLUtils.logError(de);
        }
        catch (EngineRequestException e)
        {
            PICLUtils.logError(e);
        }
    }

    //---- Engine "did not respond" dialog --------------------------------------

    /**
     * Ask the user if the terminate function should continue waiting
     * for another specified period of time.
     *
     * @return whether to wait again
     */
    public boolean continueWaiting()
    {
        return PICLDebugPlugin.showQuestionDialog(
            PICLLabels.EngineNoResponseDialog_title,
            PICLMessages.EngineNoResponseDialog_confirmationWaiting);
    }

    public ProcessList getProcessDetailList()
    {
        if (PDTCorePlugin.fModel) PDTCoreUtils.logString(this, ".getProcessDetailList()"); //$NON-NLS-1$

        if (!launchLocalEngine())
        {
            return null;
        }
        
        // Get process list details - this allows us to abstract the host OS specific column indexes
        int processIDCol = 0;
        int executableNameCol = 1;
        
        if (getEngineSession().getEngineOS() == 6)
        {
            // On this host type the process ID and executable name are in columns 1 and 2
            processIDCol = 1;
            executableNameCol = 2;
        }
        
        ProcessListColumnDetails[] colDetails = null;
        SystemProcess[] processList = null;
        try
        {
            colDetails = getDebugEngine().getProcessListColumnDetails();
            processList = getDebugEngine().getSystemProcessList();
        }
        catch (EngineRequestException e)
        {
            PICLUtils.logError(e);
        }

        // Terminate the temp debug target after getting the process list
        try
        {
            // Failure to terminate is ignored; the lists are already fetched and are returned
            // either way.
            terminate();
        }
        catch (DebugException e)
        {
        }

        // Without the lists there is nothing to show, as when no engine could be launched.
        if (colDetails == null || processList == null)
        {
            return null;
        }

        // Convert SystemProcess[] to ProcessDetail[]
        String processIDColName = colDetails[processIDCol].getColumnName();
        String executableColName = colDetails[executableNameCol].getColumnName();
        ProcessDetail[] procDetails = new ProcessDetail[processList.length];

        // Launches an engine if none is running, reads the column details and the system process
        // list, then terminates this target, so the target cannot be used again after this call.
        // Columns 0 and 1 hold the process ID and executable name, except when the engine OS code
        // is 6, where they are 1 and 2. Every process's detail array must reach the
        // executable-name column.
        for (int i = 0; i < processList.length; i++)
        {
            ProcessDetail processDetail = new ProcessDetail();
            processDetail.setProcessID(processList[i].getProcessDetails()[processIDCol]);
            processDetail.setExecutableName(processList[i].getProcessDetails()[executableNameCol]);
            procDetails[i] = processDetail;
        }

        return new ProcessList(procDetails, processIDColName, executableColName);
    }

    protected boolean launchLocalEngine()
    {
        if (PDTCorePlugin.fModel) PDTCoreUtils.logString(this, ".launchEngine()"); //$NON-NLS-1$

        // Check if the engine is running
        if (getDebugEngine() != null)
        {
            if (PDTCorePlugin.fModel) PDTCoreUtils.logString(this, "An engine is already launched."); //$NON-NLS-1$
            return true;
        }

        // Start the listener
        if (!CoreDaemon.startListening())
        {
            if (PDTCorePlugin.fModel) PDTCoreUtils.logError(new Exception("CoreDaemon failed to start listening.")); //$NON-NLS-1$
            return false;
        }

        // Create a temporary launch configuration
        ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("com.ibm.debug.attachPICLApplication"); //$NON-NLS-1$
        if (type == null)
        {
            if (PDTCorePlugin.fModel) PDTCoreUtils.logError(new Exception("Could not get the launch configuration type.")); //$NON-NLS-1$
            return false;
        }

        ILaunchConfiguration config = null;
        try
        {
            // A working copy with a null container; it is never saved, so nothing is added to the
            // user's launch configurations.
            config = type.newInstance(null, "temp"); //$NON-NLS-1$
        }
        catch (CoreException e)
        {
            if (PDTCorePlugin.fModel) PDTCoreUtils.logError(new Exception("Could not create a temporary launch configuration.", e)); //$NON-NLS-1$
            return false;
        }

        // Set up startup parameters
        PICLNoTargetStartupInfo info = new PICLNoTargetStartupInfo();
        info.setLaunchConfig(config);
        info.setLanguage((byte) 2);

        // The new info replaces the target's startup info before the launch, so the connection
        // uses it.
        fStartupInfo = info;

        // Launch the engine
        int key = CoreDaemon.generateKey();
        // The key is stored with this target before the engine is launched, so the daemon can
        // match the incoming connection to this target.
        CoreDaemon.storeDebugTarget(this, key);

        if (!launchEngine(key))
        {
            if (PDTCorePlugin.fModel) PDTCoreUtils.logError(new Exception("The engine launch failed.")); //$NON-NLS-1$
            return false;
        }

        // Wait for the engine to connect and initialize
        synchronized (fStartupInfo)
        {
            try
            {
                // Waits up to 10 seconds on the startup info object, which is the new info set
                // above; whoever signals the connection must notify that same object. Success
                // depends only on fCurrentState being 4 when the wait ends, whether it ended by
                // notify, by timeout or by interrupt, since the finally block decides.
                fStartupInfo.wait(10000L);
            }
            catch (InterruptedException e)
            {
                if (fCurrentState != 4)
                {
                    if (PDTCorePlugin.fModel) PDTCoreUtils.logError(new Exception("The engine failed to connect and initialize.")); //$NON-NLS-1$
                    return false;
                }
                return true;
            }
            finally
            {
                if (fCurrentState != 4)
                {
                    if (PDTCorePlugin.fModel) PDTCoreUtils.logError(new Exception("The engine failed to connect and initialize.")); //$NON-NLS-1$
                    return false;
                }
            }
        }

        return true;
    }


    private void displayAuthenticateDialog(final String hostIPAddress)
    {
        final PICLAbstractStartupInfo startInfo = fStartupInfo;
        final String hostIP = hostIPAddress;

        Display display = PlatformUI.getWorkbench().getDisplay();
        // Blocks the caller until the dialog closes. The dialog receives the current startup info
        // and the host IP.
        display.syncExec(new Runnable()
        {
            public void run()
            {
                Shell shell = PICLUtils.getShell();  // Either active or workbench's window shell.
                Dialog dialog = new AuthenticateDialog(shell, startInfo, hostIP);
                dialog.open();
            }
        });
    }

    /*
     * Perform target disconnect.  Prompt for disconnect type, if necessary.
     */
    public void disconnect() throws DebugException
    {
        if (DisconnectUIUtils.supportsPrompt(getEngineSession()))
        {
            int disconnectType = PreferenceUI.getDisconnectType();
            // Integer.MAX_VALUE in the preference means the user is asked every time. A prompt
            // result of -1 cancels the disconnect completely.
            if (disconnectType == Integer.MAX_VALUE)
            {
                disconnectType = DisconnectUIUtils.promptForDisconnectAction(getEngineSession());
                if (disconnectType == -1)
                {
                    return;
                }
            }
            super.disconnect(disconnectType);
        }
        else
        {
            super.disconnect();
        }
    }

}
