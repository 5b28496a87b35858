package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.javascript.IJavascriptDebugTarget;
import com.ibm.debug.javascript.JavascriptDebugPlugin;
import com.ibm.debug.wsa.IJavaDebugTargetWrapper;
import com.ibm.debug.wsa.IWSAConnectionInfo;
import com.ibm.debug.wsa.IWSADebugTarget;
import com.ibm.debug.wsa.IWSADebugTargetInitInfo;
import com.ibm.debug.wsa.WSAConnectionInfo;
import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.debug.wsa.WSADebugTargetInitInfo;
import com.ibm.debug.wsa.extensions.java.IJavaElementDebugTarget;
import com.ibm.debug.wsa.extensions.java.IJavaMethod;
import com.ibm.debug.wsa.extensions.java.IJavaSuperAdapterDebugTarget;
import com.ibm.debug.wsa.extensions.java.impl.JavaMethodImpl;
import com.ibm.debug.wsa.internal.breakpoints.WSABreakpoint;
import com.ibm.debug.wsa.internal.flexhierarchy.WSAJavaTargetProxy;
import com.ibm.debug.wsa.internal.launcher.LaunchUtils;
import com.ibm.debug.wsa.internal.ui.dialogs.AttachNewServerDialog;
import com.ibm.debug.wsa.internal.ui.dialogs.StepByStepDialog;
import com.ibm.debug.wsa.internal.ui.preferences.IWSAPreferencesConstants;
import com.sun.jdi.VirtualMachine;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IStepFilters;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxy;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxyFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaFieldVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaReferenceType;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.internal.debug.core.model.JDIDebugTarget;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;

/**
 * Acts as the debug event filter, the step filter switch and the Debug view model proxy factory
 * for the wrapped Java target and its element targets.
 */
public class WSAJavaDebugTarget extends WSADebugTarget
    implements IWSADebugTarget, IBreakpointListener, IJavaSuperAdapterDebugTarget, IStepFilters, IModelProxyFactory {
  /**
   * Values for fCurrentUserRequest. terminate and disconnect set them, and doCleanup resets to
   * REQUEST_NONE. Only REQUEST_DISCONNECT is tested, when the wrapped target's TERMINATE event
   * arrives.
   */
  private static final int REQUEST_NONE                             = 0;
  private static final int REQUEST_TERMINATE                        = 1;
  private static final int REQUEST_DISCONNECT                       = 2;

  /**
   * Used only when the caller passes version 0. If the V60 class is loaded in the debuggee,
   * fWASVersion becomes 3; otherwise, if the V50 class is loaded, it becomes 2; otherwise it stays
   * 0.
   */
  private static final String V50_IDENTIFIER_CLASS = "com.ibm.debug.DebugWebAppInvocationCollaborator"; //$NON-NLS-1$
  private static final String V60_IDENTIFIER_CLASS = "com.ibm.debug.DebugAttachAgent"; //$NON-NLS-1$

  /**
   * Classes whose static fields are written over the debug connection: the attach agent by
   * setupAttachAgent and cleanupAttachAgent, the app server component by setupDebugOptions.
   */
  private static final String DEBUG_ATTACH_AGENT_CLASS = "com.ibm.debug.DebugAttachAgent"; //$NON-NLS-1$
  private static final String DEBUG_APP_SERVER_CLASS = "com.ibm.debug.DebugAppServerComponentImpl"; //$NON-NLS-1$

  /**
   * Static field names in those classes. Every value is written as a string through
   * IJavaFieldVariable.setValue, with flags written as "1" or "0".
   */
  private static final String DAEMON_HOST_FIELD = "fDaemonHost"; //$NON-NLS-1$
  private static final String DAEMON_PORT_FIELD = "fDaemonPort"; //$NON-NLS-1$
  private static final String SUPER_ADAPTER_ID_FIELD = "fSuperAdapterId"; //$NON-NLS-1$
  private static final String IS_ATTACHED_FIELD = "fIsAttached"; //$NON-NLS-1$
  private static final String XSLT_DEBUG_ENABLED = "fXsltDebugEnabled"; //$NON-NLS-1$
  private static final String INTERRUPTED_EXCEPTION_FIELD = "fInterruptedException"; //$NON-NLS-1$

  /**
   * Debuggee thread names searched for by exact match; the matching thread is stopped with the
   * exception object held in the fInterruptedException field.
   */
  private static final String WAIT_THREAD_NAME = "com.ibm.debug.DebugAttachAgent.WaitThread"; //$NON-NLS-1$

  private static final String ACTION_THREAD_NAME = "com.ibm.debug.DebugAppServerComponentImpl.ActionThread"; //$NON-NLS-1$

  /**
   * Java adapter of the wrapped target; used for loaded-type lookups, thread lists and static
   * field writes in the debuggee.
   */
  private IJavaDebugTarget     fJavaDebugTarget;

  /**
   * Written by terminate and disconnect and read when the wrapped target reports TERMINATE.
   */
  private int                  fCurrentUserRequest  = REQUEST_NONE;
  
  /**
   * Maps each contributed IJavaElementDebugTarget to the WSAJavaElementDebugTarget wrapping it.
   * Keys serve adapter lookup and event routing; values serve step-by-step modes, resume and
   * disconnect.
   */
  private Hashtable            fJavaElementDebugTargets  = new Hashtable(5);
  private WSAJavascriptDebugTargetElement fJavascriptElement = null;
  /**
   * Lazy cache filled by getElementEntryPoints on first use and never rebuilt afterwards.
   */
  private IJavaMethod[]        fEntryPoints              = null;
  /**
   * Keys of the form host:port for servers attachServer already attached or the user skipped, so
   * the dialog is not shown twice for the same server; both sets are cleared in doCleanup.
   */
  private HashSet              fAttachedServerElements   = new HashSet();
  private HashSet              fSkippedServerElements    = new HashSet();

  /**
   * Set only by the full constructor and read by bsfPortIsReady and the getters; the short
   * constructor leaves all three null.
   */
  private String fHostName                               = null;
  private String fJVMPort                                = null;
  private String fBSFPort                                = null;

  private WSABreakpointManager fWSABreakpointManager;
  private WSAFilterManager fFilterManager;
  private WSAJspClassManager fJspClassManager;
  
  /**
   * True while step-by-step breakpoints are installed; setStepByStep keeps this flag and the
   * breakpoint manager in step.
   */
  private boolean fStepByStep                            = false;
  /**
   * True only while step-by-step is on and the active element list holds the was_debug_element id;
   * attachServer returns false unless it is set.
   */
  private boolean fWebObjectStepByStep;
  
  /**
   * 0 when the version was neither passed in nor detected; passed to the breakpoint manager at
   * construction.
   */
  private int                  fWASVersion;

  private ISourceLocator       fSourceLocator;

  /**
   * Becomes true only after setupDebugOptions stops the action thread; triggerDebugOptionsSet can
   * overwrite it either way.
   */
  private boolean fDebugOptionsSet                       = false;

  /**
   * Static, so the setting is shared by every instance of this class.
   */
  private static boolean fShowAllJavaVariables           = false;

  protected static boolean fJSPVariablesViewInitialized        = false;

  /**
   * Full constructor, called from doCreateWSAJavaDebugTarget. The order matters: the managers must
   * exist before threads are built, and the target must be registered and announced before agent
   * setup and the optional resume.
   */
  public WSAJavaDebugTarget(ILaunch      launch,
                            IDebugTarget subDebugTarget,
                            IDebugTarget javascriptDebugTarget,
                            IJavaElementDebugTarget[] debugTargetElements,
                            String       hostName,
                            String       jvmPort,
                            String       bsfPort,
                            int          wasVersion,
                            boolean      resume)
                            throws CoreException
  {
    super(launch, subDebugTarget);

    // The attributes below go into a working copy that doSave persists, so later reads of the
    // configuration see the VM and server version.
    ILaunchConfigurationWorkingCopy config = launch.getLaunchConfiguration().getWorkingCopy();

    IJavaDebugTarget javaDebugTarget = subDebugTarget.getAdapter(IJavaDebugTarget.class);

    // Without a Java adapter the target cannot look up types or fields, so construction aborts
    // through WSAUtils.abort.
    if (javaDebugTarget == null)
      WSAUtils.abort(WSAMessages.wsa_java_debug_target_error_create);
    
    fJavaDebugTarget = javaDebugTarget;

    // Only a JDIDebugTarget exposes its VirtualMachine, so the VM version and name are recorded
    // only for that type.
    if (fJavaDebugTarget instanceof JDIDebugTarget)
    {
      VirtualMachine vm = ((JDIDebugTarget) fJavaDebugTarget).getVM();

      config.setAttribute(
          "com.ibm.debug.wsa.attr_vm_version", //$NON-NLS-1$
          vm.version());

      config.setAttribute(
          "com.ibm.debug.wsa.attr_vm_name", //$NON-NLS-1$
          vm.name());
    }
    
    fWASVersion = wasVersion;
    // For example, a caller passing 0 against a server that has loaded DebugAttachAgent ends with
    // version 3. The saved attribute then holds 3 rather than 0.
    if (fWASVersion == 0)
    {
      IJavaType[] javaTypes = javaDebugTarget.getJavaTypes(V60_IDENTIFIER_CLASS);
      if ((javaTypes != null) && (javaTypes.length > 0))
        fWASVersion = 3;
      else
      {
        javaTypes = javaDebugTarget.getJavaTypes(V50_IDENTIFIER_CLASS);
        if ((javaTypes != null) && (javaTypes.length > 0))
          fWASVersion = 2;
      }
    } 
    
    config.setAttribute(
        "com.ibm.debug.wsa.attr_was_version", //$NON-NLS-1$
        fWASVersion);

    config.doSave();

    fHostName = hostName;
    fJVMPort = jvmPort;
    fBSFPort = bsfPort;

    // The breakpoint manager shares this JSP class manager, which lets handleNewJspClasses pull
    // new classes from it and install breakpoints through it.
    fJspClassManager = new WSAJspClassManager();
    fWSABreakpointManager = new WSABreakpointManager(subDebugTarget, fJspClassManager, fWASVersion);
    fFilterManager = new WSAFilterManager(javaDebugTarget);
    // Called after the filter manager exists, because createThread consults getFilterManager for
    // each thread it wraps.
    updateThreads();

    if (javascriptDebugTarget != null)
      fJavascriptElement = new WSAJavascriptDebugTargetElement(fLaunch, this, javascriptDebugTarget);

    // Each contributed element is wrapped and registered through addJavaElementDebugTarget, which
    // ignores duplicates.
    if (debugTargetElements != null)
    {
      for (int i = 0; i < debugTargetElements.length; i++)
      {
        addJavaElementDebugTarget(debugTargetElements[i]);
      }
    }

    // Registering as a filter makes every debug event pass through filterDebugEvents, so events of
    // the wrapped and element targets can be rerouted or swallowed.
    DebugPlugin.getDefault().addDebugEventFilter(this);
    launch.addDebugTarget(this);
    fireCreationEvent();

    // Agent setup runs after the target is registered and announced and before the optional
    // resume.
    if (WSADebugPlugin.supportsWAS60(fWASVersion))
      setupAttachAgent();
    
    if (resume)
      doResume();
    // JavaScript threads are joined last, after any resume of the Java side.
    if (fJavascriptElement != null)
      fJavascriptElement.joinThreads();
  }

  /**
   * Writes the XSLT debug flag into the debuggee's DebugAppServerComponentImpl and then stops its
   * action thread with the exception object that class keeps in fInterruptedException. If the
   * class is not loaded yet, a breakpoint is requested from the breakpoint manager instead. Every
   * failed lookup is logged and returns early, leaving fDebugOptionsSet false.
   */
  protected synchronized void setupDebugOptions()
  {
    WSAUtils.logText("In setupDebugOptions."); //$NON-NLS-1$

    // Versions for which supportsWAS60 is false have no such component, so nothing is written.
    if (!WSADebugPlugin.supportsWAS60(fWASVersion))
      return;

    try
    {
      IJavaDebugTarget debugTarget = getJavaDebugTarget();

      IJavaType[] javaTypes = debugTarget.getJavaTypes(DEBUG_APP_SERVER_CLASS);
      if ((javaTypes != null) && (javaTypes.length > 0))
      {
        // Only the first type returned for the name is used.
        if (!(javaTypes[0] instanceof IJavaReferenceType))
        {
          WSAUtils.logText("ERROR: DebugAppServerComponentImpl class is not a reference type."); //$NON-NLS-1$
          return;
        }
        
        IJavaReferenceType refType = (IJavaReferenceType) javaTypes[0];
        
        IJavaFieldVariable variable = null;
        
        variable = refType.getField(XSLT_DEBUG_ENABLED);
        if (variable == null)
        {
          WSAUtils.logText("ERROR: Could not get fXsltDebugEnabled field."); //$NON-NLS-1$
          return;
        }
        // The field is written as the string "1" or "0", following the global debug options
        // manager.
        if (WSADebugOptionsManager.getDefault().isXsltDebugEnabled())
          variable.setValue("1"); //$NON-NLS-1$
        else
          variable.setValue("0"); //$NON-NLS-1$
        
        IThread[] threads = debugTarget.getThreads();
        if (threads == null)
        {
          WSAUtils.logText("ERROR: Could not get Java threads."); //$NON-NLS-1$
          return;
        }

        IThread actionThread = null;
        // The first thread whose name equals ACTION_THREAD_NAME is taken; threads with a null name
        // are skipped.
        for (int i = 0; i < threads.length; i++)
        {
          String name = threads[i].getName();
          if ((name != null) && name.equals(ACTION_THREAD_NAME))
          {
            actionThread = threads[i];
            break;
          }
        }
        if (actionThread == null)
        {
          WSAUtils.logText("Could not find action thread - might not have been created."); //$NON-NLS-1$
          return;
        }

        IJavaThread javaThread = actionThread.getAdapter(IJavaThread.class);
        if (javaThread == null)
        {
          WSAUtils.logText("ERROR: Action thread is not a Java thread."); //$NON-NLS-1$
          return;
        }
        
        variable = refType.getField(INTERRUPTED_EXCEPTION_FIELD);
        if (variable == null)
        {
          WSAUtils.logText("ERROR: Could not get interrupted exception field."); //$NON-NLS-1$
          return;
        }

        IValue value = variable.getValue();
        if (value == null)
        {
          WSAUtils.logText("ERROR: Could not get value for interrupted exception field."); //$NON-NLS-1$
          return;
        }
        
        IJavaObject javaObject = value.getAdapter(IJavaObject.class);
        if (javaObject == null)
        {
          WSAUtils.logText("ERROR: Value for interrupted exception field is not a Java object."); //$NON-NLS-1$
          return;
        }
        
        // IJavaThread.stop throws the given exception object in the debuggee thread, which
        // interrupts the action thread so it sees the new flag.
        javaThread.stop(javaObject);
        // Set only here; the breakpoint path below leaves the flag false.
        fDebugOptionsSet = true;
      } else
      {
        WSAUtils.logText("Could not find DebugAppServerComponentImpl class - setting breakpoint."); //$NON-NLS-1$

        getWSABreakpointManager().setDebugOptionsBreakpoint();
      }
    } catch (DebugException e)
    {
      WSAUtils.logError(e);
    }
  }
  
  protected boolean isDebugOptionsSet()
  {
    return fDebugOptionsSet;
  }
  
  protected void triggerDebugOptionsSet(boolean reset)
  {
    fDebugOptionsSet = reset;
  }
  
  /**
   * Writes the daemon host, port, this target's id and an attached flag into static fields of the
   * debuggee's DebugAttachAgent, then stops its wait thread with the agent's stored exception
   * object. If the agent class is not loaded yet, a breakpoint is requested instead. A missing
   * field ends setup early, with the fields before it already written.
   */
  protected void setupAttachAgent()
  {
    WSAUtils.logText("In setupAttachAgent."); //$NON-NLS-1$
    
    try
    {
      // The daemon must be listening before the agent learns its address (its port is known only
      // then), or the agent could connect before anything accepts.
      if (!CoreDaemon.startListening())
      {
        WSAUtils.logText("Could not start the debug daemon."); //$NON-NLS-1$
        return;
      }
      
      // The local host address and the daemon's current port are the defaults; a delegate may
      // return replacements for both.
      String host = InetAddress.getLocalHost().getHostAddress();
      int port = CoreDaemon.getCurrentPort();
      
      IWSAConnectionInfo newInfo = WSADebugTargetExtensionMgr.getManager().notifyDelegatesAboutAgentSetup(this, new WSAConnectionInfo(host, String.valueOf(port)));
      if (newInfo != null)
      {
        host = newInfo.getHost();
        // The delegate supplies the port as a string, so it is parsed back to an int before being
        // written as a string again.
        port = Integer.valueOf(newInfo.getPort()).intValue();
      }
      
      IJavaDebugTarget debugTarget = getJavaDebugTarget();
      
      IJavaType[] javaTypes = debugTarget.getJavaTypes(DEBUG_ATTACH_AGENT_CLASS);
      if ((javaTypes != null) && (javaTypes.length > 0))
      {
        if (!(javaTypes[0] instanceof IJavaReferenceType))
        {
          WSAUtils.logText("ERROR: Debug agent class is not a reference type."); //$NON-NLS-1$
          return;
        }
        
        IJavaReferenceType refType = (IJavaReferenceType) javaTypes[0];
        
        IJavaFieldVariable variable = refType.getField(DAEMON_HOST_FIELD);
        if (variable == null)
        {
          WSAUtils.logText("ERROR: Could not get daemon host field."); //$NON-NLS-1$
          return;
        }
        variable.setValue(host);

        variable = refType.getField(DAEMON_PORT_FIELD);
        if (variable == null)
        {
          WSAUtils.logText("ERROR: Could not get daemon port field."); //$NON-NLS-1$
          return;
        }
        variable.setValue(Integer.toString(port));

        variable = refType.getField(SUPER_ADAPTER_ID_FIELD);
        if (variable == null)
        {
          WSAUtils.logText("ERROR: Could not get super adapter id field."); //$NON-NLS-1$
          return;
        }
        // getUniqueId is this object's hashCode in decimal, so the agent carries a value that
        // identifies this target.
        variable.setValue(getUniqueId());
        
        variable = refType.getField(IS_ATTACHED_FIELD);
        if (variable == null)
        {
          WSAUtils.logText("ERROR: Could not get is attached field."); //$NON-NLS-1$
          return;
        }
        // The attached flag is written after host, port and id, so the agent is marked attached
        // only once those three are in place.
        variable.setValue("1");     //$NON-NLS-1$
        
        IThread[] threads = debugTarget.getThreads();
        if (threads == null)
        {
          WSAUtils.logText("ERROR: Could not get Java threads."); //$NON-NLS-1$
          return;
        }
        
        IThread waitThread = null;
        // The first thread named WAIT_THREAD_NAME is taken; if the agent has not created it yet,
        // setup ends after the fields are written.
        for (int i = 0; i < threads.length; i++)
        {
          String name = threads[i].getName();
          if ((name != null) && name.equals(WAIT_THREAD_NAME))
          {
            waitThread = threads[i];
            break;
          }
        }
        if (waitThread == null)
        {
          WSAUtils.logText("Could not find wait thread - might not have been created."); //$NON-NLS-1$
          return;
        }

        IJavaThread javaThread = waitThread.getAdapter(IJavaThread.class);
        if (javaThread == null)
        {
          WSAUtils.logText("ERROR: Wait thread is not a Java thread."); //$NON-NLS-1$
          return;
        }
        
        variable = refType.getField(INTERRUPTED_EXCEPTION_FIELD);
        if (variable == null)
        {
          WSAUtils.logText("ERROR: Could not get interrupted exception field."); //$NON-NLS-1$
          return;
        }

        IValue value = variable.getValue();
        if (value == null)
        {
          WSAUtils.logText("ERROR: Could not get value for interrupted exception field."); //$NON-NLS-1$
          return;
        }
        
        IJavaObject javaObject = value.getAdapter(IJavaObject.class);
        if (javaObject == null)
        {
          WSAUtils.logText("ERROR: Value for interrupted exception field is not a Java object."); //$NON-NLS-1$
          return;
        }
        
        // Stopping the wait thread with the agent's own exception object interrupts its wait.
        javaThread.stop(javaObject);
      } else
      {
        WSAUtils.logText("Could not find debug agent class - setting breakpoint."); //$NON-NLS-1$

        // The agent class is not loaded yet, so the breakpoint manager sets a breakpoint for it
        // instead.
        getWSABreakpointManager().setDebugAttachAgentBreakpoint();
      }
    } catch (DebugException e)
    {
      WSAUtils.logError(e);
    } catch (UnknownHostException e)
    {
      WSAUtils.logError(e);
    }
  }
  
  /**
   * Writes "0" to the agent's attached flag and does nothing else. Any exception is logged rather
   * than thrown, so disconnect always goes on after it.
   */
  protected void cleanupAttachAgent()
  {
    WSAUtils.logText("In shutdownAttachAgent."); //$NON-NLS-1$
    
    try
    {
      IJavaDebugTarget debugTarget = getJavaDebugTarget();
      
      IJavaType[] javaTypes = debugTarget.getJavaTypes(DEBUG_ATTACH_AGENT_CLASS);
      if ((javaTypes != null) && (javaTypes.length > 0))
      {
        if (!(javaTypes[0] instanceof IJavaReferenceType))
        {
          WSAUtils.logText("ERROR: Debug agent class is not a reference type."); //$NON-NLS-1$
          return;
        }
        
        IJavaReferenceType refType = (IJavaReferenceType) javaTypes[0];
        
        IJavaFieldVariable variable = refType.getField(IS_ATTACHED_FIELD);
        if (variable == null)
        {
          WSAUtils.logText("ERROR: Could not get is attached field."); //$NON-NLS-1$
          return;
        }
        variable.setValue("0");     //$NON-NLS-1$
      }
      else
        WSAUtils.logText("Could not find debug agent class - nothing to shut down."); //$NON-NLS-1$
    } catch (Exception e)
    {
      WSAUtils.logError(e);
    }
  }

  /**
   * Short constructor for an already created Java target. It uses version 0 with no detection,
   * writes nothing to the configuration, and creates no JavaScript element. It also skips agent
   * setup, and host and ports stay null.
   */
  public WSAJavaDebugTarget(ILaunch      launch,
                            IDebugTarget subDebugTarget,
                            IJavaElementDebugTarget[] debugTargetElements,
                            boolean      resume)
                            throws CoreException
  {
    super(launch, subDebugTarget);

    IJavaDebugTarget javaDebugTarget = subDebugTarget.getAdapter(IJavaDebugTarget.class);

    if (javaDebugTarget == null)
      WSAUtils.abort(WSAMessages.wsa_java_debug_target_error_create);
    
    fJavaDebugTarget = javaDebugTarget;

    fWASVersion = 0;

    fJspClassManager = new WSAJspClassManager();
    fWSABreakpointManager = new WSABreakpointManager(subDebugTarget, fJspClassManager, fWASVersion);
    fFilterManager = new WSAFilterManager(javaDebugTarget);
    updateThreads();
    
    if (debugTargetElements != null)
    {
      for (int i = 0; i < debugTargetElements.length; i++)
      {
        addJavaElementDebugTarget(debugTargetElements[i]);
      }
    }

    DebugPlugin.getDefault().addDebugEventFilter(this);
    launch.addDebugTarget(this);
    fireCreationEvent();
    if (resume)
      doResume();
  }

  /**
   * Same as the overload below with resume fixed to true.
   */
  public static IDebugTarget createWSAJavaDebugTarget(ILaunch         launch,
                                                      IProcess        process,
                                                      String          host,
                                                      String          port,
                                                      String          bsfPort,
                                                      int             timeout,
                                                      boolean         allowTerminate,
                                                      boolean         allowDisconnect,
                                                      String          label,
                                                      boolean         isSuspended,
                                                      int             wasVersion)
                                                      throws CoreException
  {
    return doCreateWSAJavaDebugTarget(launch, process, host, port, bsfPort, timeout,
        allowTerminate, allowDisconnect, label, isSuspended, wasVersion, true);
  }

  public static IDebugTarget createWSAJavaDebugTarget(ILaunch         launch,
                                                      IProcess        process,
                                                      String          host,
                                                      String          port,
                                                      String          bsfPort,
                                                      int             timeout,
                                                      boolean         allowTerminate,
                                                      boolean         allowDisconnect,
                                                      String          label,
                                                      boolean         isSuspended,
                                                      int             wasVersion,
                                                      boolean         resume)
                                                      throws CoreException
  {
    return doCreateWSAJavaDebugTarget(launch, process, host, port, bsfPort, timeout,
        allowTerminate, allowDisconnect, label, isSuspended, wasVersion, resume);
  }

  /**
   * Creation sequence. Delegates may replace any setting; element targets are then created and
   * started; JavaScript is connected unless the server is suspended; the Java target is created
   * and wrapped; this wrapper is built and delegates are told about it. If a CoreException occurs,
   * the JavaScript and element targets are disconnected before rethrowing.
   */
  private static IDebugTarget doCreateWSAJavaDebugTarget(ILaunch         launch,
                                                         IProcess        process,
                                                         String          host,
                                                         String          port,
                                                         String          bsfPort,
                                                         int             timeout,
                                                         boolean         allowTerminate,
                                                         boolean         allowDisconnect,
                                                         String          label,
                                                         boolean         isSuspended,
                                                         int             wasVersion,
                                                         boolean         resume)
                                                         throws DebugException, CoreException
  {
    
    WSADebugTargetInitInfo info = new WSADebugTargetInitInfo(launch, process, host, port,
        bsfPort, timeout, allowTerminate, allowDisconnect, label, isSuspended, wasVersion);
    // Every parameter is reread from the returned info, so a delegate can change any setting,
    // including the launch itself.
    IWSADebugTargetInitInfo newInfo = WSADebugTargetExtensionMgr.getManager().notifyDelegatesAboutCreation(info);
    launch = newInfo.getLaunch();
    process = newInfo.getProcess();
    host = newInfo.getHost();
    port = newInfo.getPort();
    bsfPort = newInfo.getBsfPort();
    timeout = newInfo.getTimeout();
    allowTerminate = newInfo.isAllowTerminate();
    allowDisconnect = newInfo.isAllowDisconnect();
    label = newInfo.getLabel();
    isSuspended = newInfo.isSuspended();
    wasVersion = newInfo.getWasVersion();

    // Element targets are created, initialized and started listening before the Java connection is
    // made.
    IJavaElementDebugTarget[] debugTargetElements =
      setupJavaDebugTargetElements(launch, process, wasVersion);
    
    IDebugTarget javascriptDebugTarget = null;
    
    try
    {
      // When the server starts suspended, no JavaScript connection is tried here; bsfPortIsReady
      // can connect later with the stored host and port.
      if (!isSuspended)
        javascriptDebugTarget = bsfConnect(launch, host, bsfPort);

      // The raw Java target is built against a separate Launch with the same configuration, mode
      // and source locator; the constructor adds only the wrapper to the real launch.
      ILaunch dummyLaunch = new Launch(launch.getLaunchConfiguration(),
          launch.getLaunchMode(),
          launch.getSourceLocator());

      Object o = LaunchUtils.createJavaDebugTarget(dummyLaunch, process, host, port,
          timeout, allowTerminate, allowDisconnect, label);

      // Wrappers are applied in extension order, each one wrapping the result of the previous
      // step, so the last accepted wrapper is outermost.
      IConfigurationElement[] javaDebugWrappers = WSAUtils.getExtensions("javaDebugWrappers"); //$NON-NLS-1$
      if (javaDebugWrappers != null)
      {
        for (int i = 0; i < javaDebugWrappers.length; i++)
        {
          o = addJavaDebugTargetWrapper(javaDebugWrappers[i], launch, (IDebugTarget)o, wasVersion);
        }
      }

      WSAJavaDebugTarget wsaJavaDebugTarget = new WSAJavaDebugTarget(launch, (IDebugTarget)o,
          javascriptDebugTarget, debugTargetElements, host, port, bsfPort, wasVersion, resume);
      
      WSADebugTargetExtensionMgr.getManager().notifyDebugTargetCreated(wsaJavaDebugTarget,
          debugTargetElements);
      
      return wsaJavaDebugTarget;
    } catch (CoreException e)
    {
      // Undoes the connections made above so a failed creation leaves no JavaScript or element
      // target connected.
      if (javascriptDebugTarget != null)
        javascriptDebugTarget.disconnect();
      if (debugTargetElements != null)
      {
        for (int i = 0; i < debugTargetElements.length; i++)
        {
          IJavaElementDebugTarget element = debugTargetElements[i];
          if (element != null)
            element.disconnect();
        }
      }
      throw e;
    }
  }

  /**
   * Instantiates the debugTarget class of each javaDebugElements extension. Each
   * IJavaElementDebugTarget is initialized, started listening, told the process is ready, and
   * collected. Returns null when no extension exists, but an empty array when extensions exist and
   * none produce a target. For example, three extensions with one failing give an array of two.
   */
  private static IJavaElementDebugTarget[] setupJavaDebugTargetElements(ILaunch launch, IProcess process, int wasVersion)
  {
    IConfigurationElement[] javaDebugElements = 
      WSAUtils.getExtensions("javaDebugElements"); //$NON-NLS-1$

    if ((javaDebugElements == null) || (javaDebugElements.length == 0))
      return null;

    Vector elements = new Vector(javaDebugElements.length);

    for (int i = 0; i < javaDebugElements.length; i++)
    {
      IConfigurationElement javaDebugElement = javaDebugElements[i];

      try
      {
        Object obj = javaDebugElement.createExecutableExtension("debugTarget");

        if ((obj != null) && (obj instanceof IJavaElementDebugTarget))
        {
          IJavaElementDebugTarget debugTarget = (IJavaElementDebugTarget)obj;

          WSAInitObject initObj = new WSAInitObject(launch, debugTarget, wasVersion);
          debugTarget.initialize(initObj);

          debugTarget.startListening();
          debugTarget.processIsReady(process);

          elements.add(debugTarget);
        }
      } catch (CoreException e)
      {
        // A failing extension is logged and skipped, so the others are still used.
        WSAUtils.logError(e);
      }
    }

    return (IJavaElementDebugTarget[]) elements.toArray(
        new IJavaElementDebugTarget[elements.size()]);
  }

  /**
   * Wraps an existing Java target with the contributed wrappers, using version 0, and builds a
   * resumed target through the short constructor. No delegate is notified. On failure the given
   * element targets are disconnected and the exception is rethrown.
   */
  public static IDebugTarget createWSAJavaDebugTarget(ILaunch         launch,
                                                      IProcess        process,
                                                      IDebugTarget    javaDebugTarget,
                                                      IJavaElementDebugTarget[] debugTargetElements)
                                                      throws CoreException
  {
    try
    {
      IDebugTarget debugTarget = javaDebugTarget;

      IConfigurationElement[] javaDebugWrappers = WSAUtils.getExtensions("javaDebugWrappers"); //$NON-NLS-1$
      if (javaDebugWrappers != null)
      {
        for (int i = 0; i < javaDebugWrappers.length; i++)
        {
          debugTarget = addJavaDebugTargetWrapper(javaDebugWrappers[i], launch, debugTarget, 0);
        }
      }

      WSAJavaDebugTarget wsaJavaDebugTarget = new WSAJavaDebugTarget(launch, debugTarget,
          debugTargetElements, true);

      return wsaJavaDebugTarget;
    } catch (CoreException e)
    {
      if (debugTargetElements != null)
      {
        for (int i = 0; i < debugTargetElements.length; i++)
        {
          IJavaElementDebugTarget debugTarget = debugTargetElements[i];
          if (debugTarget != null)
            debugTarget.disconnect();
        }
      }
      throw e;
    }
  }

  /**
   * Connects a JavaScript target over the BSF port. Returns null when the port is null, empty or
   * "0", when it is not a number, or when the connect fails; each failure is logged. For example,
   * "1234" is parsed to 1234 and passed to JavascriptDebugPlugin.
   */
  public static IDebugTarget bsfConnect(ILaunch launch, String host, String bsfPort)
  {
    IJavascriptDebugTarget target = null;
    
    if ((bsfPort != null) && (!bsfPort.equals("")) && (!bsfPort.equals("0")))
    {
      try
      {
        target = JavascriptDebugPlugin.connectAndGetDebugTarget(launch, host,
            Integer.parseInt(bsfPort));
      } catch (NumberFormatException e)
      {
        WSAUtils.logError(e);
      } catch (CoreException e)
      {
        WSADebugPlugin.getInstance().getLog().log(e.getStatus());
      }
    }

    return (IDebugTarget)target;
  }

  /**
   * Returns the contributed wrapper in place of the given target only when the extension yields an
   * IJavaDebugTargetWrapper. If that wrapper adapts to IJavaDebugParticipant, isSupported must
   * also accept the init object. Otherwise the given target comes back unchanged. The wrapper is
   * initialized before that check, so a rejected wrapper has still been initialized.
   */
  public static IDebugTarget addJavaDebugTargetWrapper(IConfigurationElement configElement, ILaunch launch, IDebugTarget debugTarget, int wasVersion)
  {
    IDebugTarget newDebugTarget = debugTarget;

    try
    {
      Object obj = configElement.createExecutableExtension("debugTarget");

      if ((obj != null) && (obj instanceof IJavaDebugTargetWrapper))
      {
        IJavaDebugTargetWrapper wrapper = (IJavaDebugTargetWrapper)obj;

        WSAInitObject initObj = new WSAInitObject(launch, debugTarget, wasVersion);
        wrapper.initialize(initObj);
        
        boolean add = true;
        
        if (wrapper instanceof IAdaptable)
        {
          IJavaDebugParticipant participant =
            ((IAdaptable)wrapper).getAdapter(IJavaDebugParticipant.class);  
          
          if (participant != null)
            add = participant.isSupported(initObj);
        }
        
        if (add)
          newDebugTarget = (IDebugTarget)wrapper;
      }
    } catch (CoreException e)
    {
      WSAUtils.logError(e);
    }

    return newDebugTarget;
  }

  /**
   * Late JavaScript connection using the host and BSF port kept by the full constructor. On
   * success it replaces fJavascriptElement and joins its threads; on failure nothing changes.
   */
  public void bsfPortIsReady()
  {
    IDebugTarget debugTarget = bsfConnect(fLaunch, fHostName, fBSFPort);

    if (debugTarget != null)
    {
      fJavascriptElement = new WSAJavascriptDebugTargetElement(fLaunch, this, debugTarget);
      fJavascriptElement.joinThreads();
    }
  }

  protected IJavaDebugTarget getJavaDebugTarget()
  {
    return fJavaDebugTarget;
  }

  public String getJVMHost()
  {
    return fHostName;
  }

  public String getJVMPort()
  {
    return fJVMPort;
  }
  
  /**
   * Decimal form of hashCode, written into the agent's super adapter id field by setupAttachAgent.
   */
  public String getUniqueId()
  {
    int hashCode = hashCode();
    
    return Integer.toString(hashCode);
  }

  /**
   * Ignores an element that is already a key. New wrappers start in entry/exit mode. Step-by-step
   * is enabled only when global step-by-step is on and the element's id is in the active list.
   */
  public void addJavaElementDebugTarget(IJavaElementDebugTarget element)
  {
    if (fJavaElementDebugTargets.containsKey(element))
      return;

    WSAJavaElementDebugTarget wsaElement = new WSAJavaElementDebugTarget(
        getLaunch(), element, this);

    wsaElement.setEntryExitMode(true);

    boolean enableStepByStep = false;
    if (getStepByStep())
    {
      List activeElements = WSADebugOptionsManager.getDefault().getActiveStepByStepElements();
      if (activeElements.contains(wsaElement.getJavaElementId()))
        enableStepByStep = true;
    }
    wsaElement.setStepByStepMode(enableStepByStep);
    fJavaElementDebugTargets.put(element, wsaElement);
  }

  /**
   * Hands the socket to the first element wrapper whose id equals elementId; when none matches,
   * the socket is not passed anywhere here.
   */
  public void addExtensionElementConnection(Socket socket, String elementId)
  {
    Enumeration elements = fJavaElementDebugTargets.elements();
    while (elements.hasMoreElements())
    {
      WSAJavaElementDebugTarget debugTarget = (WSAJavaElementDebugTarget)elements.nextElement();
      String id = debugTarget.getJavaElementId();

      if (id.equals(elementId))
      {
        debugTarget.addConnection(socket);
        break;
      }
    }
  }

  /**
   * Joins class and method with a dot, e.g. "a.B" and "run" give "a.B.run".
   */
  public String getMethodHashString(String className, String methodName)
  {
    return className + "." + methodName;
  }

  /**
   * Unknown elements are ignored. A removed wrapper has entry/exit mode switched off but is not
   * disconnected.
   */
  public void removeJavaElementDebugTarget(IJavaElementDebugTarget element)
  {
    WSAJavaElementDebugTarget wsaElement =
      (WSAJavaElementDebugTarget)fJavaElementDebugTargets.remove(element);

    if (wsaElement == null)
      return;

    wsaElement.setEntryExitMode(false);
  }

  /**
   * Only drops the reference; the JavaScript target itself is not disconnected here.
   */
  public void removeJavascriptElement()
  {
    fJavascriptElement = null;
  }

  /**
   * Affects only the JavaScript element; Java element wrappers keep the mode set when they were
   * added.
   */
  public void setEntryMode(boolean enable)
  {
    if (fJavascriptElement != null)
      fJavascriptElement.setEntryExitMode(enable);
  }

  /**
   * Pulls newly seen JSP classes one at a time until getNewJspClass returns null, installing JSP
   * breakpoints for each one.
   */
  public void handleNewJspClasses()
  {
    WSAJspClass jspClass;
    Vector jspClasses = new Vector();

    for (jspClass = fJspClassManager.getNewJspClass(); jspClass != null;
    jspClass = fJspClassManager.getNewJspClass())
    {
      jspClasses.add(jspClass);
      fWSABreakpointManager.installJspBreakpoints(jspClass);
    }
  }

  public int getWASVersion()
  {
    return fWASVersion;
  }

  public WSABreakpointManager getWSABreakpointManager()
  {
    return fWSABreakpointManager;
  }
  
  public WSAFilterManager getFilterManager()
  {
    return fFilterManager;
  }

  public WSAJspClassManager getJspClassManager()
  {
    return fJspClassManager;
  }
  
  /**
   * The target is chosen from the first event's source alone, so the whole array is routed
   * together. Events from the wrapped target go to filterJavaEvents, which can return null to
   * swallow the set. Events from a known element target go to its wrapper. Anything else is
   * returned unchanged.
   */
  public DebugEvent[] filterDebugEvents(DebugEvent[] events)
  {
    if ((events == null) || (events.length < 1))
      return events;
   
    DebugEvent event = events[0];
   
    if (!(event.getSource() instanceof IDebugElement))
      return events;
   
    IDebugTarget debugTarget = ((IDebugElement)event.getSource()).getDebugTarget();
    if (debugTarget != null)
    {
      if (debugTarget == fSubDebugTarget)
        return filterJavaEvents(events);
   
      // The element map is keyed by the contributed targets, so an event whose debug target is one
      // of them finds its wrapper here.
      WSAJavaElementDebugTarget elementDebugTarget =
        (WSAJavaElementDebugTarget)fJavaElementDebugTargets.get(debugTarget);
   
      if (elementDebugTarget != null)
        return elementDebugTarget.filterDebugEvents(events);
    }
   
    return events;
  }
   
  /**
   * Handles each group from groupEvents by the first event's source. Target events go to
   * handleDebugEvents, thread events to their WSAThread, and frame events to the matching wrapper
   * frame. Handled groups are left out of the result. Frame events with no wrapper frame, and
   * groups from other sources, pass through. Returns null when nothing is left, which removes the
   * set.
   */
  protected DebugEvent[] filterJavaEvents(DebugEvent[] events)
  {
    Vector unfilteredEvents = new Vector();
    Enumeration groupedEvents = groupEvents(events);
    while (groupedEvents.hasMoreElements())
    {
      Vector eventVector = (Vector)groupedEvents.nextElement();
      DebugEvent[] eventSet = new DebugEvent[eventVector.size()];
      eventSet = (DebugEvent[])eventVector.toArray(eventSet);
      Object source = eventSet[0].getSource();
      if (source instanceof IDebugTarget)
      {
        handleDebugEvents(eventSet);
        continue;
      }
      if (source instanceof IThread)
      {
        WSAThread thread = getWSAThread((IThread)source);
        if (thread != null)
          thread.handleDebugEvents(eventSet);
        continue;
      }
      if (source instanceof IStackFrame)
      {
        IStackFrame subStackFrame = (IStackFrame)source;
        WSAThread thread = getWSAThread(subStackFrame.getThread());
        // If no wrapper thread exists for the frame's thread, the group is neither handled nor
        // passed on.
        if (thread != null)
        {
          IWSAStackFrame stackFrame = thread.getWSAStackFrame(subStackFrame);
          if (stackFrame != null)
            stackFrame.handleDebugEvents(eventSet);
          else
            unfilteredEvents.addAll(eventVector);
        }
        continue;
      }
      
      unfilteredEvents.addAll(eventVector);
    }
   
    if (unfilteredEvents.isEmpty())
      return null;
   
    return (DebugEvent[]) unfilteredEvents.toArray(new DebugEvent[unfilteredEvents.size()]);
  }

  /**
   * Acts only when the first event comes from the wrapped target. RESUME and SUSPEND are forwarded
   * to every WSAJavaThread, but not to general threads. TERMINATE disconnects element targets only
   * after a disconnect request, then re-enables breakpoints and cleans up. The whole set is
   * refired at the end.
   */
  public void handleDebugEvents(DebugEvent[] events)
  {
    if (events[0].getSource() != fSubDebugTarget)
      return;

    Enumeration threads = null;
    for (int i = 0; i < events.length; i++)
    {
      switch (events[i].getKind())
      {
        case DebugEvent.RESUME:
          threads = fThreads.elements();
          while (threads.hasMoreElements())
          {
            Object element = threads.nextElement();
            if (element instanceof WSAJavaThread)
            {
              WSAJavaThread thread = (WSAJavaThread)element;
              thread.setDebugTargetResumed();
            }
          }
          break;
        case DebugEvent.SUSPEND:
          threads = fThreads.elements();
          while (threads.hasMoreElements())
          {
            Object element = threads.nextElement();
            if (element instanceof WSAJavaThread)
            {
              WSAJavaThread thread = (WSAJavaThread)element;
              thread.setDebugTargetSuspended();
            }
          }
          break;
        case DebugEvent.TERMINATE:
          // After terminate the elements were already disconnected in terminate, so they are
          // disconnected here only after disconnect.
          if (fCurrentUserRequest == REQUEST_DISCONNECT)
            disconnectDebugTargetElements();
          // Scheduled before doCleanup; the job runs later on its own thread.
          reEnableBreakpoints();
          doCleanup();
          break;
      }
    }
    refireEventSet(events);
  }

  // Re-enables stratum line breakpoints that were disabled after reaching
  // their hit count, and clears the hit-count-reached marker.

  private void reEnableBreakpoints() 
  {
    // A system job, so it is hidden from the user. A CoreException on one breakpoint is logged and
    // ends the pass, leaving later breakpoints as they are.
    Job job = new Job("ReEnableBreakpoint") //$NON-NLS-1$
    {
      protected IStatus run(IProgressMonitor monitor)
      {
        IBreakpointManager breakpointManager = getBreakpointManager();
        if (breakpointManager == null)
          return Status.OK_STATUS;
        
        IBreakpoint[] allBreakpoints = breakpointManager.getBreakpoints();
        for (int i = 0; i < allBreakpoints.length; i++)
        {
          IBreakpoint breakpoint = allBreakpoints[i];
          if (breakpoint instanceof IJavaStratumLineBreakpoint)
          {
            try
            {
              if (shouldReEnable((IJavaStratumLineBreakpoint)breakpoint))
              {
                breakpoint.setEnabled(true);
                breakpoint.getMarker().setAttribute("HITCOUNT_REACHED", false); //$NON-NLS-1$
              }
            } catch(CoreException e)
            {
              WSAUtils.logError(e);
              return Status.OK_STATUS;
            }
          }
        }
        return Status.OK_STATUS;
      }
    };
    
    job.setSystem(true);
    job.schedule();
  }
  
  /**
   * True only when the marker's HITCOUNT_REACHED attribute is true, the hit count is not -1, and
   * the breakpoint is disabled. For example, hit count 3, marker set and disabled gives true; the
   * same breakpoint still enabled gives false.
   */
  private boolean shouldReEnable(IJavaStratumLineBreakpoint breakpoint) throws CoreException 
  {
    int hitCount = breakpoint.getHitCount();
    boolean shouldReEnable = breakpoint.getMarker().getAttribute("HITCOUNT_REACHED",false); //$NON-NLS-1$
    if (shouldReEnable && (hitCount != -1) && !breakpoint.isEnabled())
      return true;
    else 
      return false;
  }
  
  /**
   * Finds a WSAJavaThread whose underlying thread name equals threadName exactly, so a null name
   * never matches. The group name must match too, unless either group name is null, which matches
   * any group. For example, a null group and the name "main" return the first thread named main. A
   * DebugException is logged and the search moves on.
   */
  protected synchronized WSAJavaThread getWSAJavaThread(String threadGroupName, String threadName)
  {
    Enumeration threads = fThreads.elements();
    while (threads.hasMoreElements())
    {
      Object element = threads.nextElement();
      if (element instanceof WSAJavaThread)
      {
        WSAJavaThread wsaJavaThread = (WSAJavaThread)element;
        IJavaThread javaThread = (IJavaThread)wsaJavaThread.getAdapter(IJavaThread.class);
        if (javaThread != null)
        {
          try
          {
            String javaThreadName = javaThread.getName();
            if ((javaThreadName != null) && (threadName != null) && (threadName.equals(javaThreadName)))
            {
              String javaThreadGroupName = javaThread.getThreadGroupName();
              if ((javaThreadGroupName == null) || (threadGroupName == null) ||
                  (threadGroupName.equals(javaThreadGroupName)))
                return wsaJavaThread;
            }
          } catch (DebugException e)
          {
            WSAUtils.logError(e);
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Returns null for terminated threads. Threads without a Java adapter get a WSAGeneralThread.
   * The filtered flag comes from the filter manager. Each wrapper is stored both in fThreads,
   * keyed by the underlying thread, and in the ordered fWSAThreads list that getThreads and
   * refreshThreads walk.
   */
  protected synchronized WSAThread createThread(IThread thread)
  {
    if (thread.isTerminated())
      return null;
    
    IJavaThread javaThread = thread.getAdapter(IJavaThread.class);
    
    WSAThread wsaThread;
    if (javaThread == null)
      wsaThread = new WSAGeneralThread(this, thread);
    else
      wsaThread = new WSAJavaThread(this, thread);
    wsaThread.setFilteredWhenRunning(getFilterManager().isThreadFiltered(thread));
    fThreads.put(thread, wsaThread);
    fWSAThreads.add(wsaThread);
    return wsaThread;
  }

  /**
   * Returns false at once when step-by-step is off. Otherwise it blocks the calling thread while
   * the dialog runs on the UI thread through syncExec, and returns the user's step-into choice.
   */
  public boolean getStepIntoBehaviour(final String[] textLines)
  {
    if (!fStepByStep)
      return false;

    final StepByStepDialog.Result result = new StepByStepDialog.Result();

    WSAUtils.getDisplay().syncExec(new Runnable()
    {
      public void run()
      {
        Shell shell = WSAUtils.getActiveWorkbenchShell();
        StepByStepDialog dialog = new StepByStepDialog(shell, textLines, result);
        dialog.open();
      }
    });

    // Choosing to disable turns step-by-step off for this target and removes its breakpoints.
    if (result.fDisableStepByStep)
    {
      setStepByStep(false);

      IPreferenceStore store = getPreferenceStore();
      // The stored preference is inverted rather than set to false.
      boolean newState = ! store.getBoolean("com.ibm.debug.wsa.step_by_step_mode"); //$NON-NLS-1$

      store.setValue("com.ibm.debug.wsa.step_by_step_mode", newState); //$NON-NLS-1$
    }

    return result.fStepInto;
  }

  /**
   * Asks the user, on the UI thread, what to do about a server seen at hostname and portnumber;
   * returns false without asking when web object step-by-step is off or the server was already
   * handled. Each outcome can record the key, and attachResult ends true only when a key was
   * recorded.
   */
  public boolean attachServer(final String hostname, final String portnumber)
  {
    boolean attachResult = false;
    final String orbHost = hostname;
    
    if (!fWebObjectStepByStep)
      return false;

    if (fAttachedServerElements.contains(hostname + ":" + portnumber))
      return false;

    if (fSkippedServerElements.contains(hostname + ":" + portnumber))
      return false;

    final AttachNewServerDialog.Result result = new AttachNewServerDialog.Result();

    WSAUtils.getDisplay().syncExec(new Runnable()
    {
      public void run()
      {
        Shell shell = WSAUtils.getActiveWorkbenchShell();
        AttachNewServerDialog dialog = new AttachNewServerDialog(shell, hostname, result);
        dialog.open();
      }
    });

    // The result flags are checked one after another, so if several are set the later check
    // decides attachResult.
    if (result.fAlreadyAttached)
    {
      attachResult = fAttachedServerElements.add(hostname + ":" + portnumber);
    }

    if (result.fSkipped)
    {
      attachResult = fSkippedServerElements.add(hostname + ":" + portnumber);
    }

    if (result.fAttachToServer)
    {
      final String newJVMPort = result.fServerPort;

      try
      {
        // The new target uses the port the user entered in the dialog, while the recorded key
        // still uses the original portnumber.
        IDebugTarget wsaDebugTarget =
          WSADebugPlugin.createWSADebugTarget(getLaunch(), null, hostname, newJVMPort, "", 0, false, true, null, false);

        if (wsaDebugTarget != null)
        {
          getLaunch().addDebugTarget(wsaDebugTarget);

          attachResult = fAttachedServerElements.add(hostname + ":" + portnumber);
        }
      } catch (CoreException e)
      {
        WSAUtils.logText("did not attach to " + hostname);
        // The error dialog also runs on the UI thread and names the host and the port that was
        // tried.
        WSAUtils.getDisplay().syncExec(new Runnable()
        {
            public void run()
            {
              MessageDialog.openError(WSAUtils.getActiveWorkbenchShell(),
                  WSAMessages.attach_new_server_error_attach_failed_title,
                  WSAMessages.attach_new_server_error_attach_failed_message + orbHost + " " +
                  WSAMessages.attach_new_server_error_attach_failed_message_at + newJVMPort);
            }
        });
      }
    }

    return attachResult;
  }
  
  /**
   * Breakpoints are installed only on an off-to-on change and removed only on an on-to-off change,
   * so repeated calls do not duplicate them. The element modes are updated on every call.
   */
  public void setStepByStep(boolean enable)
  {
    if ((enable) && (!fStepByStep)) {
      fWSABreakpointManager.setStepByStepBreakpoints();
    } else if (fStepByStep && !(enable)) {
      fWSABreakpointManager.removeStepByStepBreakpoints();
    }

    fStepByStep = enable;
    
    if (enable)
    {
      List activeElements = WSADebugOptionsManager.getDefault().getActiveStepByStepElements();
      enableStepByStepElements(activeElements);
    }
    else
      disableStepByStepElements();
  }

  /**
   * Ignored while step-by-step is off; the list is applied on the next setStepByStep(true) from
   * the options manager.
   */
  public void setStepByStepActiveElements(List activeElements)
  {
    if (getStepByStep())
    {
      enableStepByStepElements(activeElements);
    }
  }

  /**
   * Switches every element wrapper out of step-by-step mode and clears the web object flag.
   */
  private void disableStepByStepElements()
  {
    Enumeration elements = fJavaElementDebugTargets.elements();
    while (elements.hasMoreElements())
    {
      WSAJavaElementDebugTarget dt = (WSAJavaElementDebugTarget)elements.nextElement();
      
      dt.setStepByStepMode(false);
    }
    fWebObjectStepByStep = false;
  }

  /**
   * Sets each wrapper's mode to whether its id is in the list, and sets the web object flag from
   * the was_debug_element id, so ids missing from the list turn off.
   */
  private void enableStepByStepElements(List activeElements)
  {
    Enumeration elements = fJavaElementDebugTargets.elements();
    while (elements.hasMoreElements())
    {
      WSAJavaElementDebugTarget dt = (WSAJavaElementDebugTarget)elements.nextElement();
      String elementId = dt.getJavaElementId();
      
      if (activeElements.contains(elementId))
        dt.setStepByStepMode(true);
      else
        dt.setStepByStepMode(false);
    }
    
    if (activeElements.contains("com.ibm.debug.wsa.was_debug_element")) //$NON-NLS-1$
      fWebObjectStepByStep = true;
    else
      fWebObjectStepByStep = false;
  }

  public boolean getStepByStep()
  {
    return fStepByStep;
  }

  public boolean getWebObjectStepByStep()
  {
    return fWebObjectStepByStep;
  }


  /**
   * The class name must match exactly. An entry point with no method name matches every method of
   * that class. For example, an entry point ("a.B", null) matches ("a.B", "run"), while ("a.B",
   * "init") matches only "init".
   */
  public boolean isJavaElementEntryPoint(String className, String methodName)
  {
    if ((className == null) || (methodName == null))
      return false;

    IJavaMethod[] entryPoints = getElementEntryPoints();

    for (int i = 0; i < entryPoints.length; i++)
    {
      IJavaMethod entryPoint = entryPoints[i];

      if (className.equals(entryPoint.getClassName()))
      {
        String methodName2 = entryPoint.getMethodName();

        if ((methodName2 == null) || (methodName2.equals(methodName)))
          return true;
      }
    }

    return false;
  }

  public WSAJavaDebugTarget getWSAJavaDebugTarget()
  {
    return this;
  }

  /**
   * Whether source lookup takes the first file that matches rather than asking the user to pick
   * one of several matches (the user's preference).
   */
  public boolean getFirstFileMatch()
  {
    return WSADebugPlugin.getInstance().getPreferenceStore().getBoolean(IWSAPreferencesConstants.FIRST_FILE_MATCH);
  }

  /**
   * Disconnects the JavaScript element first and then every element wrapper. Each one is skipped
   * when it cannot disconnect, and a failure is logged without stopping the rest.
   */
  protected void disconnectDebugTargetElements()
  {
    if (fJavascriptElement != null)
      disconnectDebugTarget(fJavascriptElement);

    Enumeration targets = fJavaElementDebugTargets.elements();
    while (targets.hasMoreElements())
    {
      IDebugTarget target = (IDebugTarget)targets.nextElement();
      disconnectDebugTarget(target);
    }
  }

  protected void disconnectDebugTarget(IDebugTarget target)
  {
    if (target.canDisconnect())
    {
      try
      {
        target.disconnect();
      } catch (DebugException e)
      {
        WSAUtils.logError(e);
      }
    }
  }

  /**
   * Reads the entryPoint children of every javaDebugElements extension. Entries without a
   * className are skipped, and a missing methodName is kept as null. The result is cached,
   * including the empty array, so extensions added later are not seen.
   */
  protected synchronized IJavaMethod[] getElementEntryPoints()
  {
    if (fEntryPoints == null)
    {
      IConfigurationElement[] javaDebugElements =
        WSAUtils.getExtensions("javaDebugElements"); //$NON-NLS-1$

      if ((javaDebugElements == null) || (javaDebugElements.length <= 0))
      {
        fEntryPoints = new IJavaMethod[0];
      } else
      {
        Vector javaMethods = new Vector(50);

        for (int i = 0; i < javaDebugElements.length; i++)
        {
          IConfigurationElement element = javaDebugElements[i];

          IConfigurationElement[] entryPoints = element.getChildren("entryPoint");

          if ((entryPoints == null) || (entryPoints.length == 0))
            continue;

          for (int j = 0; j < entryPoints.length; j++)
          {
            IConfigurationElement entryPoint = entryPoints[j];

            String className = entryPoint.getAttribute("className");
            if (className != null)
            {
              String methodName = entryPoint.getAttribute("methodName");

              javaMethods.add(new JavaMethodImpl(className, methodName, null, null));
            }
          }
        }

        fEntryPoints = (IJavaMethod[])javaMethods.toArray(new IJavaMethod[javaMethods.size()]);
      }
    }

    return fEntryPoints;
  }

  /**
   * Resets the user request and drops the JavaScript element. It clears the server sets and
   * disposes the breakpoint manager before the superclass cleanup.
   */
  protected void doCleanup()
  {
    fCurrentUserRequest = REQUEST_NONE;

    fJavascriptElement = null;
    fAttachedServerElements.clear();
    fSkippedServerElements.clear();
    
    fWSABreakpointManager.dispose();

    super.doCleanup();
  }

  /**
   * Records the terminate request and disconnects each element wrapper that is still live, then
   * terminates the wrapped target; the rest happens when its TERMINATE event arrives. A
   * DebugException from an element propagates before the wrapped target is terminated.
   */
  public void terminate() throws DebugException
  {
    fCurrentUserRequest  = REQUEST_TERMINATE;

    Enumeration targets = fJavaElementDebugTargets.elements();
    while (targets.hasMoreElements())
    {
      IDebugTarget target = (IDebugTarget)targets.nextElement();
      if (!target.isDisconnected() && !target.isTerminated())
        target.disconnect();
    }

    fSubDebugTarget.terminate();
  }

  public void disconnect() throws DebugException
  {
    // The agent flag is cleared first, while the connection to the debuggee still exists.
    cleanupAttachAgent();
    
    fCurrentUserRequest = REQUEST_DISCONNECT;

    // Element targets are not disconnected here; handleDebugEvents does that when the wrapped
    // target reports TERMINATE.
    fSubDebugTarget.disconnect();
  }

  /**
   * Lookup order: this class's own types, then the superclass, then each contributed element
   * target, then the wrapped target. Hashtable order is not fixed, so when several elements supply
   * the same adapter it is not fixed which one answers.
   */
  public Object getAdapter(Class adapter)
  {
    if (adapter == WSAJavaDebugTarget.class)
      return this;

    if (adapter == IWSADebugTarget.class)
      return this;

    if (adapter == IModelProxyFactory.class)
      return this;

    Object result = super.getAdapter(adapter);
    if (result != null)
      return result;

    Enumeration elements = fJavaElementDebugTargets.keys();
    while (elements.hasMoreElements())
    {
      IJavaElementDebugTarget debugTarget = (IJavaElementDebugTarget)elements.nextElement();
      result = debugTarget.getAdapter(adapter);
      if (result != null)
        return result;
    }
    return fSubDebugTarget.getAdapter(adapter);
  }

  /**
   * Accepts WSA breakpoints directly, then asks the JavaScript element, each element wrapper and
   * finally the wrapped target; the first yes wins.
   */
  public boolean supportsBreakpoint(IBreakpoint breakpoint)
  {
    if (breakpoint instanceof WSABreakpoint)
      return true;

    if ((fJavascriptElement != null) && fJavascriptElement.supportsBreakpoint(breakpoint))
      return true;

    Enumeration targets = fJavaElementDebugTargets.elements();
    while (targets.hasMoreElements())
    {
      IDebugTarget target = (IDebugTarget)targets.nextElement();
      if (target.supportsBreakpoint(breakpoint))
        return true;
    }
    return fSubDebugTarget.supportsBreakpoint(breakpoint);
  }

  protected IPreferenceStore getPreferenceStore()
  {
    return WSADebugPlugin.getInstance().getPreferenceStore();
  }

  /**
   * Separate from the launch's locator; null until setSourceLocator is called.
   */
  public ISourceLocator getSourceLocator()
  {
    return fSourceLocator;
  }

  public void setSourceLocator(ISourceLocator locator)
  {
    fSourceLocator = locator;
  }

  /**
   * Step filters count as supported only while this target is neither disconnected nor terminated.
   */
  public boolean supportsStepFilters()
  {
    return !isDisconnected() && !isTerminated();
  }

  public boolean isStepFiltersEnabled()
  {
    return getFilterManager().fUseStepFilters;
  }

  public void setStepFiltersEnabled(boolean enabled)
  {
    getFilterManager().setStepFiltersEnabled(enabled);
  }
  
  /**
   * Threads are refreshed and a content change fired only when the setting actually changes.
   */
  public void setHideRunningThread(boolean enabled)
  {
    boolean oldSetting = getFilterManager().isHideRunningThread();    
    getFilterManager().setHideRunningThread(enabled);       
    if (enabled != oldSetting)
    {
      refreshThreads();
      fireChangeEvent(DebugEvent.CONTENT);
    }
  }

  public boolean isHideRunningThread()
  {
    return getFilterManager().isHideRunningThread();
  }
  
  /**
   * Recomputes each wrapper's filtered-when-running flag from the current filter settings; null
   * entries are skipped.
   */
  public void refreshThreads()
  {    
    for (int i = 0; i < fWSAThreads.size(); i++)
    {
      WSAThread thd = (WSAThread) fWSAThreads.elementAt(i);
      if (thd != null)
        thd.setFilteredWhenRunning(getFilterManager().isThreadFiltered(thd));    
    }
  }
    
  /**
   * With thread filters enabled, returns the unfiltered wrappers in creation order; otherwise the
   * superclass decides. The 100 is only an initial capacity.
   */
  public IThread[] getThreads() throws DebugException
  {
    Vector exposedThreads = new Vector(100);    
    if (getFilterManager().isThreadFiltersEnabled())
    {
      for (int i = 0; i < fWSAThreads.size(); i++)
      {
        WSAThread thd = (WSAThread) fWSAThreads.elementAt(i);
        if (thd != null && !thd.isFiltered())
          exposedThreads.add(thd);
      }
      return (IThread[]) exposedThreads.toArray(new IThread[exposedThreads.size()]);    
    } 
      return super.getThreads();  
  }

  public static void setShowAllJavaVariables(boolean checked)
  {
    fShowAllJavaVariables = checked;
  }
  
  public static boolean showAllJavaVariables()
  {
    return fShowAllJavaVariables;
  }

  /**
   * Supplies a proxy only for the Debug view and only for a WSAJavaDebugTarget element; any other
   * view or element gets null.
   */
  public IModelProxy createModelProxy(Object element,IPresentationContext context)
  {
    if ("org.eclipse.debug.ui.DebugView".equals(context.getId()) && element instanceof WSAJavaDebugTarget) //$NON-NLS-1$
      return new WSAJavaTargetProxy(this);      
    return null;
  }
 
  /**
   * A snapshot array of the element wrappers; later changes to the map do not affect it.
   */
  public IDebugTarget[] getJavaElementDebugTargets()
  {
    return (IDebugTarget[])fJavaElementDebugTargets.values().toArray(new IDebugTarget[0]);
  }
  
  /**
   * Resumes through the superclass first, then each element wrapper in turn; an exception from one
   * leaves the later wrappers unresumed.
   */
  public void resume() throws DebugException
  {
    super.resume();
    
    IDebugTarget[] jTargets = getJavaElementDebugTargets();
    for (int i = 0; i < jTargets.length; i++)
    {
      jTargets[i].resume();
    }
  }

}
