package com.ibm.debug.internal.pdt;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.DaemonConnectionInfo;
import com.ibm.debug.daemon.IDaemonDebugTarget;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EStdView;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;
import com.ibm.debug.internal.pdt.common.CommonUtils;
import com.ibm.debug.internal.pdt.connection.Connection;
import com.ibm.debug.internal.pdt.connection.ConnectionInfo;
import com.ibm.debug.internal.pdt.connection.SocketConnection;
import com.ibm.debug.internal.pdt.connection.SocketConnectionInfo;
import com.ibm.debug.internal.pdt.memory.PICLExtendedMemoryBlockRetrieval;
import com.ibm.debug.internal.pdt.memory.PICLMemoryBlock;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PICLModuleParent;
import com.ibm.debug.pdt.internal.core.PICLMonitorParent;
import com.ibm.debug.pdt.internal.core.model.AddressBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.BreakpointChangedEvent;
import com.ibm.debug.pdt.internal.core.model.BreakpointDeletedEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebugEngineCommandLogResponseEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeAttachOptions;
import com.ibm.debug.pdt.internal.core.model.DebuggeeException;
import com.ibm.debug.pdt.internal.core.model.DebuggeePrepareOptions;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeStartupOptions;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.DetachHandler;
import com.ibm.debug.pdt.internal.core.model.EngineBusyException;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ErrorOccurredEvent;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.internal.pdt.model.Host;
import com.ibm.debug.pdt.internal.core.model.IBreakpointEventListener;
import com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener;
import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;
import com.ibm.debug.pdt.internal.core.model.IThreadEventListener;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.MessageReceivedEvent;
import com.ibm.debug.internal.pdt.model.Model;
import com.ibm.debug.pdt.internal.core.model.ModelStateReadyEvent;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessDetachedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessListColumnDetails;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmError;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.internal.pdt.model.StackAddedEvent;
import com.ibm.debug.pdt.internal.core.model.SystemProcess;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadChangedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.core.model.Watchpoint;
import com.ibm.debug.internal.pdt.ui.dialogs.ExceptionDialog;
import com.ibm.debug.internal.pdt.ui.dialogs.ForkDialog;
import com.ibm.debug.internal.pdt.ui.dialogs.NewProcessDialog;
import com.ibm.debug.internal.pdt.ui.dialogs.SourceLineBPInfoDialog;
import com.ibm.debug.internal.pdt.ui.util.DebugConsoleUtils;
import com.ibm.debug.internal.pdt.ui.util.StatusInfo;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleSession;
import com.ibm.debug.pdt.ui.IDebugHelp;
import com.ibm.debug.pdt.IEngineBreakpoint;
import com.ibm.debug.pdt.core.IPDTDebuggerEngine;
import com.ibm.debug.pdt.core.IProcessListSupplier;
import com.ibm.debug.pdt.ISourceBreakpointAdapter;
import com.ibm.debug.pdt.ProcessDetail;
import com.ibm.debug.pdt.ProcessList;
import com.ibm.debug.pdt.breakpoints.PICLAddressBreakpoint;
import com.ibm.debug.pdt.breakpoints.PICLBaseBreakpoint;
import com.ibm.debug.pdt.breakpoints.PICLBreakpoint;
import com.ibm.debug.pdt.breakpoints.PICLEngineBreakpoint;
import com.ibm.debug.pdt.breakpoints.PICLEntryBreakpoint;
import com.ibm.debug.pdt.breakpoints.PICLLineBreakpoint;
import com.ibm.debug.pdt.breakpoints.PICLLoadBreakpoint;
import com.ibm.debug.pdt.breakpoints.PICLSpecialBreakpoint;
import com.ibm.debug.pdt.breakpoints.PICLStopAtAllFunctionEntryBreakpoint;
import com.ibm.debug.pdt.breakpoints.PICLWatchBreakpoint;
import com.ibm.debug.pdt.common.GenericLineBreakpoint;
import com.ibm.debug.pdt.internal.core.launch.PICLAttachInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLLoadInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;
import com.ibm.debug.pdt.sourcelocator.RemoteEnginePathContainer;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IBreakpointManagerListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStepFilters;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.MarkerUtilities;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Represents the debug target for an engine connection. It is the root of a 
 * debug model element hierarchy.
 */
public class PICLDebugTarget extends PDTDebugElement implements IPDTDebugTarget, IProcessEventListener, IBreakpointEventListener, IDebugEngineEventListener, IDaemonDebugTarget,
		IPropertySource, IProcessListSupplier, IPropertyChangeListener, IStepFilters, IBreakpointManagerListener, IAdaptable, IThreadEventListener
{

	/**
    The following errors occur on startup and it is OK to ignore them
    */
	private static final int ERRORSTOIGNOREONSTARTUP[] = { 7, 306, 328, 317, 29, 130, 330 };

	/**
	 * The launch that this target is attached to.
	 */
	private ILaunch fLaunch = null;
	
	/**
	 * The memory support contribution that used to store memory blocks
	 */
	private PICLExtendedMemoryBlockRetrieval fMemorySupport = new PICLExtendedMemoryBlockRetrieval(this);
	
	/**
	 * A specification for which program to load or attach to.
	 */
	protected PICLAbstractStartupInfo fStartupInfo = null;
	
	/**
	 * The process created event that arrived before a launch was added to 
	 * the model.
	 */
	protected ProcessAddedEvent fProcessAddedEvent = null;
	
   /**
    * Connection information for the engine.
    */
   protected ConnectionInfo fConnectionInfo;
   
   /**
    * The process that is associated with this debug target.
    */
   protected DebuggeeProcess fProcess = null;
   
	/**
	 * Whether stepping with step filters is enabled.
	 */
	private boolean fStepWithFilters = false;


	protected Host fHost;
   
	/**
	 * The state that this debug target is in.
	 */
	private byte fCurrentState = STATE_UNKNOWN;

	/*
	 * Possible states of this debug target.
	 */
	private static final byte STATE_UNKNOWN                      = 0;
	private static final byte STATE_CONNECTING                   = 1;
	private static final byte STATE_CONNECTED                    = 2;
	private static final byte STATE_INITIALIZED                  = 4;
	private static final byte STATE_PROCESS_STOPPED              = 5;
	private static final byte STATE_PROCESS_ENDED                = 6;
	private static final byte STATE_PROCESS_ADDED                = 7;
	private static final byte STATE_TERMINATING                  = 8;
	private static final byte STATE_TERMINATED                   = 9;
	private static final byte STATE_WAITING                      = 10;
	private static final byte STATE_RUNNING                      = 11;
	private static final byte STATE_TERMINATING_PROCESS          = 12;
		
	/**
	 * This variable remembers the string that was displayed to the user as the
	 * platform label. It will not change for the life of the debug target.
	 */
	private String fPlatformLabel;
	
	/**
	 * This variable remembers the string displayed to the user describing
	 * the connection. It will not change for the life of the debug target.
	 */
	private String fConnectionLabel;
   
   /**
    * This flag indicates if the engine should resume the program immediately
    * after it has started.
    */
   private boolean fResumeOnStart = false;

   /**
    * Set to true if execution is stopped by an exception.
    */
   protected boolean fIsStoppedByException = false;

   /**
    * Set to true if execution is stopped by a breakpoint.
    */
   protected boolean fIsStoppedByBreakpoint = false;
   
   /**
    * Set to true if execution is stopped by an exec
    */
   protected boolean fIsStoppedByExec = false;

   /**
    * Set to true if execution is stopped by an fork
    */
   protected boolean fIsStoppedByFork = false;
	
	/**
	 * The thread that caused the program to stop.
	 */
	private DebuggeeThread fStoppingThread = null;
   
   /**
    * The stopping thread saved before a step or resume, restored by resetState().
    */
   private DebuggeeThread fSavedStoppingThread = null;
   
	/**
	 * If stopped by breakpoint, the event will get the breakpoints that
	 * have been hit.  
	 */
	private static final IThread[] EMPTYTHREADS = new IThread[0];
	private static final IBreakpoint[] EMPTYBREAKPOINTS = new IBreakpoint[0];
	
	/**
	 * Never null; EMPTYBREAKPOINTS stands for no breakpoint hit.
	 */
	protected IBreakpoint[] fStoppingBreakpoints = EMPTYBREAKPOINTS;
	
	/**
	 * Hashtable of breakpoints of this processes, keyed by the marker. The
	 * primary purpose of this hashtable is for cleaning up when a process
	 * exits or when the user disconnects from the engine.
	 */
	private Hashtable<IMarker, Breakpoint> fBreakpoints = new Hashtable<IMarker, Breakpoint>(10); // <marker, Breakpoint>

	/**
    * Records which line breakpoints are installed (needed for UI update to work)
    */
   private ArrayList<IBreakpoint> fInstalledSourceLineBreakpoints = new ArrayList<IBreakpoint>(10);

   /**
    * True if the breakpoint manager enablement changed while the engine
    * was not accepting requests.
    */
   private volatile Boolean fBrkMgrEnablementChgd = Boolean.FALSE;
   
   /**
    * A hashmap of breakpoint pending actions.
    * These actions are performed after the current processing of this target's break is completed.
    * This allows breakpoint change/add/remove request from the current breakpoint actions to be done later.
    * key: (IBreakpoint) breakpoint
    * value: (BkpRequest) action
    */
   private HashMap<IBreakpoint, BkpRequest> fBkptPendingActions;
   // bkpt actions
   public static final byte PENDING_DELETE = 1;
   /**
    * Actions are queued by addPendingBkpChange and applied by processPendingBkpRequests. SKIP and
    * NOSKIP require a PICLBaseBreakpoint.
    */
   public static final byte PENDING_ENABLE = 2;
   public static final byte PENDING_DISABLE = 3;
   public static final byte PENDING_SKIP = 4;
   public static final byte PENDING_NOSKIP = 5;

	/**
	 * Flag to indicate if breakpoints manipulation is in progress.
	 */
	private volatile boolean fBusyProcPnding = false;
		
	/**
	 * Data structure to hold breakpoint action items needed later
	 */
	private class BkpRequest
	{
        IBreakpoint fBkp;
        byte fAction;
        
        BkpRequest(IBreakpoint bkp, byte action)
        {
            fBkp = bkp;
            fAction = action;
        }
	}
   
   /**
    * Generic source line breakpoints processed during this debug session.
    * Those that have been processed are deleted when all breakpoints are uninstalled.
    */
   private Vector<GenericLineBreakpoint> fProcessedGenericBPs = new Vector<GenericLineBreakpoint>(10);
   
	/**
	 * The unique ID used to identify this debug target.
	 */
	protected String fID;

	/**
	 * Houses the module tree for this target's process.
	 */
	private PICLModuleParent fModuleParent;
	
	/**
	 * Houses the monitored expression tree for this target's process
	 */
	private PICLMonitorParent fMonitorParent;
	
   /**
    * Records the last error sent from the engine. Set to 0 if no error
    * or the error should be ignored.
    */
   private int fLastError = 0;
   /**
    * Records the last error message sent with the error code.
    * Set only if fLastError is set.
    */
   private String fLastErrorText = null;

   /**
    * Records the answer for the Exception dialog. 
    * It is -1, if the dialog has not been opened yet
    */
   private int fExceptionDialogAnswer = -1;
    
   /**
    * Records the answer for the New Process dialog. 
    * It is -1, if the dialog has not been opened yet
    */
   private int fNewProcessDialogAnswer = -1;
   
   /**
    * Records the answer for the Source Line Resolution dialog. 
    * It is an array of two Strings, consisting of 
    * [moduleName, objectName], if the dialog has been opened.  
    * It is null if the dialog has not been opened yet.
    */
   private String[] fSourceLineBPDialogAnswer = null;
   
   /**
    * Stores the mapping from an IEditorInput to a ViewFile for the engine returned 
    * source editors.
    */
	private HashMap<IEditorInput, ViewFile> fIEditorInputContextMapping = null;
   
	/**
	 * This is an object that can be supplied by the specific engine's extension point.
	 * It will be loaded up at the time the engine connects, based on the 
	 * engine's extension ID.
	 */
	private IDebugHelp fHelpClass = null;


	/**
	 * Points to the engine extension point to load up for engine specific breakpoints
	 */
	private static final String ENGINE_BREAKPOINT_EXTENSION_POINT = "com.ibm.debug.pdt.enginespecificbreakpoint";
	/**
	 * The id attribute of the engine breakpoint extension
	 */
	private static final String ENGINE_BREAKPOINT_ID_ATTRIBUTE = "id";
	/**
	 * The fully qualified classname associated with the engine breakpoint extension
	 */
	private static final String ENGINE_BREAKPOINT_CLASSNAME_ATTRIBUTE = "class";
	/**
	 * The label associated with the add menu item
	 */	
	private static final String ENGINE_BREAKPOINT_ADDMENU_ATTRIBUTE = "addMenuLabel";
	/**
	 * The label associated with the remove menu item
	 */	
	private static final String ENGINE_BREAKPOINT_REMOVEMENU_ATTRIBUTE = "removeMenuLabel";
	/**
	 * The help context ID of the menu item help
	 */
	private static final String ENGINE_BREAKPOINT_HELPID_ATTRIBUTE = "menuHelpContextID";
	/**
	 * The label associated with the breakpoint object
	 */
	private static final String ENGINE_BREAKPOINT_LABEL_ATTRIBUTE = "breakpointLabel";
	/**
	 * The attribute stating whether the engine breakpoint is saved to the profile
	 */
	private static final String ENGINE_BREAKPOINT_SAVE_ATTRIBUTE = "saveInProfile";
	
	/**
	 * Points to the engine specific breakpoint class for this engine
	 */
	private IEngineBreakpoint fEngineBreakpointClass = null;
	/**
	 * Tracks the label of the add menu item
	 */
	private String fEngineBkpAddLabel;
	/**
	 * Tracks the label of the remove menu item
	 */
	private String fEngineBkpRemoveLabel;
	/**
	 * Help context id associated to this engine specific breakpoint
	 */
	private String fEngineBkpHelpID;
	/**
	 * Label of the breakpoint object maintained in the breakpoints view.
	 */
	private String fEngineBkpLabel;
	/**
	 * Whether the engine breakpoint is saved to the profile
	 */
	private boolean fEngineBkpSaveInProfile;
	/**
	 * Indicates if Variables view is visible or not. If not visible, locals
	 * are not monitored on the next step or resume.
	 */
	private boolean fVariableViewVisible = true;
	/**
	 * Indicates if Register view is visible or not. If not visible, registers
	 * are not monitored on the next step or resume.
	 */
	private boolean fRegisterViewVisible = true;
	/**
	 * The engine session associated with this Target
	 */
	private EPDC_EngineSession fEngineSession = null;

	
	/**
	 * Engine identifiers accepted for connection.
	 */
	private static ArrayList<EngineIdentifier> fSupportedEngines = new ArrayList<EngineIdentifier>();
	static {
		// Registers the default engine identifier unless running standalone
		if (!PICLUtils.isRunningStandalone()) {
			// Engines are accepted only if their identifier is in this list; standalone runs start
			// without this default entry.
			addSupportedEngine(new EngineIdentifier((short)-1,  (short)-1,  (short)-1));
		}
	}
	


	/**
	 * The key supplied when this target was created.
	 */
	private int fKey = 0;
	
   /**
    * The console session for this target.
    */
   private DebugConsoleSession fDebugConsoleSession = null;
   
   /**
    * Created on the first getViewFileCache call and deleted in doCleanupDetails.
    */
   private IFolder fViewFileFolder;

	
	
	
	
	/**
	 * Constructs a new debug target without a specified launch or message provider.
	 * Such a debug target can be created by the engine for displaying a list of processes.
	 * It will have a launch associated with it later when the engine reports that a 
	 * process has been created.
	 */
	public PICLDebugTarget()
	{
		// Registers with the plugin and starts in STATE_WAITING until an engine connects.
		super(null, null); // calls super's constructor
		// this is a target with no debuggee, so it doesn't really exist in the view
		PICLDebugPlugin.getInstance().addDebugTarget(this);
		// This is a fake state that indicates we're not connected (yet)
		updateCurrentState(STATE_WAITING);
	}
	
	/**
	 * Constructs a new debug element associated with no parent element.
	 * @param launch the launch that this process is a part of
	 * @param startupInfo a Java object specifying information needed by the engine
	 * to start the desired debuggee.
	 * @param daemonInfo the engine connection information (contains the socket)
	 * @param key the key identifying this target
	 */
	public PICLDebugTarget(ILaunch launch, PICLAbstractStartupInfo startupInfo, DaemonConnectionInfo daemonInfo, int key)
	{
		this(launch, startupInfo, daemonInfo);
		fKey = key;
	}

	/**
	 * Returns the key supplied when this target was created.
	 */
 	public int getKey() 
 	{
 		return fKey;
 	}	
 	
	/**
	 * Constructs a new debug element associated with no parent element.
	 * @param launch the launch context for this target
	 * @param startupInfo a Java object specifying information needed by the engine
	 * to start the desired debuggee.
	 * @param daemonInfo the engine connection information (contains the socket)
	 */
	public PICLDebugTarget(ILaunch launch, PICLAbstractStartupInfo startupInfo, DaemonConnectionInfo daemonInfo)
	{
		this();
		fLaunch = launch;
		fStartupInfo = startupInfo;
		if (daemonInfo != null) {
			// Conduit "0" means encapsulated, and the daemon's socket is reused for the engine. A
			// non-numeric conduit makes parseInt throw NumberFormatException.
			if (Integer.parseInt(daemonInfo.getConduit()) == 0) { // is encapsulated
				try {
					fConnectionInfo = new SocketConnectionInfo(
						new SocketConnection(daemonInfo.getConnection().getSocket()),
						daemonInfo.getHost(),
						String.valueOf(daemonInfo.getConnection().getSocket().getPort()));
				} catch (RuntimeException e) { // the socket could not be wrapped
					// If wrapping the socket fails, only host and conduit are kept and the socket
					// is closed.
					fConnectionInfo = new SocketConnectionInfo(daemonInfo.getHost(), daemonInfo.getConduit()); // encapsulated, so connection's not needed
					// just in case there's an unneeded socket, we MUST close it
					try { daemonInfo.getConnection().getSocket().close();	} catch (Exception e1) {}
				} // catch
			} else { // is unencapsulated
				fConnectionInfo = new SocketConnectionInfo(daemonInfo.getHost(), daemonInfo.getConduit()); // unencapsulated, so connection's not needed
				// just in case there's an unneeded socket, we MUST close it
				try { daemonInfo.getConnection().getSocket().close();	} catch (Exception e) {}
			} // else
		} // if
		// The preference listener added here is removed by removeListeners during cleanup.
		addListeners();
	}
	
	/**
	 * Constructs a new debug element associated with no parent element.
	 * @param launch the launch context for this target
	 * @param startupInfo a Java object specifying information needed by the engine
	 * to start the desired debuggee.
	 * @param socket The socket.
	 */
	public PICLDebugTarget(ILaunch launch, PICLAbstractStartupInfo startupInfo, Socket socket) throws IOException
	{
		this();
		fLaunch = launch;
		fStartupInfo = startupInfo;
		if (socket != null) {
			try {
				fConnectionInfo = new SocketConnectionInfo(
					new SocketConnection(socket), socket.getInetAddress().getHostName(), String.valueOf(socket.getPort()));
			} catch (RuntimeException ioe) { // the socket could not be wrapped
				try	{ socket.close(); } catch (Exception e)	{}
				// The socket is closed and the target registered by this() is removed from the
				// plugin before the exception is passed on.
				PICLDebugPlugin.getInstance().removeDebugTarget(this);
				throw ioe; // rethrow the exception so caller can cleanup
			} // catch
		} // if
		addListeners();
	}

	/**
	 * Returns the engine session for this debug target, caching it once
	 * a debug engine is available.
	 */
	@Override
	public final EPDC_EngineSession getEngineSession()
	{
		// The session is cached only once an engine exists, and before that each call returns
		// null. The cached session is kept after cleanup clears the engine, so the supports*
		// methods keep answering from it.
		if (fEngineSession == null) {
			if (getDebugEngine() != null) {
				fEngineSession = super.getEngineSession();
			} // if
		} //if
		return fEngineSession;
	} // getEngineSession
	
	/**
	 * A breakpoint has been installed into the engine.
	 * @see com.ibm.debug.pdt.internal.core.model.IBreakpointEventListener#breakpointAdded(BreakpointAddedEvent)
	 */
	public void breakpointAdded(BreakpointAddedEvent event)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".breakpointAdded()");
		final PICLDebugTarget dbgTgt = this;
		final Breakpoint modelBP = event.getBreakpoint();

		final Object property = modelBP.getRequestProperty();
        IMarker marker = modelBP.getMarker();
        // A marker already exists when the breakpoint came from a platform breakpoint. It is
        // registered here and no new marker is created.
        if (marker != null) {
            IBreakpoint iBP = getBreakpointManager().getBreakpoint(marker);
            // Deferred breakpoints are not counted as installed here; breakpointChanged counts
            // them once they are no longer deferred.
            if ((iBP != null) && !modelBP.isDeferred()) {
                breakpointInstalled(iBP);
            }
            modelBP.setMarker(marker);
            fBreakpoints.put(marker, modelBP);
            modelBP.addEventListener(this);
            modelBP.setSaveInProfile(false); // if marker already exists, we shouldn't saveInProfile  
            return;
        }

		// Markers are created later on the UI thread. Until this runnable runs, fBreakpoints has
		// no entry for this breakpoint, so lookups by marker do not find it.
		PlatformUI.getWorkbench().getDisplay().asyncExec (new Runnable() {
			public void run() {
				IWorkingSet workingSet = null;
				// Get requestProperty from outside, since when it gets called within this run() method,
				// it is null.
				if (property instanceof String) {
					String workingSetName = (String)modelBP.getRequestProperty();
					workingSet = PlatformUI.getWorkbench().getWorkingSetManager().getWorkingSet(workingSetName);
				}
				// New PICL markers are created on the workspace root, not on a file, so
				// getViewFile(IMarker) reads the file name from the marker's fileName attribute.
				IResource resource = ResourcesPlugin.getWorkspace().getRoot();
				IMarker marker = null;
				PICLBaseBreakpoint piclBP = null;
				try {
					if (modelBP instanceof LineBreakpoint) {
						marker = resource.createMarker("com.ibm.debug.pdt.PICLLineBreakpoint");
						LineBreakpoint bkp = (LineBreakpoint)modelBP;
						
						if (bkp.hasEngineData()) {
							piclBP = new PICLEngineBreakpoint(bkp, dbgTgt, marker, fEngineBkpLabel, fEngineBkpSaveInProfile, fEngineBreakpointClass);
						} else {
							piclBP = new PICLLineBreakpoint(bkp, dbgTgt, marker);
						}
					} else if (modelBP instanceof AddressBreakpoint) {
						marker = resource.createMarker("com.ibm.debug.pdt.PICLAddressBreakpoint");
						piclBP = new PICLAddressBreakpoint((AddressBreakpoint)modelBP, dbgTgt, marker);
					} else if (modelBP instanceof EntryBreakpoint) {
						EntryBreakpoint entryBkpt = (EntryBreakpoint) modelBP;
						
						
						
						//check if we need to create a StatusInfo.OK or StatusInfo.ERROR from the propertyStatus
						if (property instanceof StatusInfo) {
                            // A StatusInfo property means the caller expects a macro breakpoint.
                            // An entry breakpoint that is not a macro gets an error on the status,
                            // is removed from the engine, and gets no marker.
                            if (!entryBkpt.isMacroBreakpoint()) {
                                String errorMessage = PICLMessages.bind(PICLMessages.MacroBPWizard_macro_not_found, new Object[] {entryBkpt.getFunctionName()});
                                ((StatusInfo)property).setError(errorMessage);
                                // remove macro bp
                                try {
                                    entryBkpt.remove();
                                } catch (EngineRequestException e){
                                    ((StatusInfo)property).setError(e.getMessage());
                                }
                                
                                return;
                            }
							marker = resource.createMarker("com.ibm.debug.pdt.PICLMacroBreakpoint");
						} else {
							marker = resource.createMarker("com.ibm.debug.pdt.PICLEntryBreakpoint");
						}
			
						piclBP = new PICLEntryBreakpoint(((EntryBreakpoint)modelBP), dbgTgt, marker);

					} else if (modelBP instanceof ModuleLoadBreakpoint) {
						marker = resource.createMarker("com.ibm.debug.pdt.PICLLoadBreakpoint");
						piclBP = new PICLLoadBreakpoint((ModuleLoadBreakpoint)modelBP, dbgTgt, marker);
					} else if (modelBP instanceof Watchpoint) {
						marker = resource.createMarker("com.ibm.debug.pdt.PICLWatchBreakpoint");
						piclBP = new PICLWatchBreakpoint((Watchpoint)modelBP, dbgTgt, marker);
					} else {
						if (PICLDebugPlugin.fPDT)
							PICLUtils.logString(this, ".breakpointAdded(BreakpointAddedEvent): unknown breakpoint type", IStatus.WARNING);
						return;
					}
					modelBP.setMarker(marker);
					fBreakpoints.put(marker, modelBP);
					if (piclBP != null) {
					    if (workingSet != null) {
    						IAdaptable[] elements = workingSet.getElements();
    						// The working set's element array is copied with the new breakpoint
    						// appended; 3 elements become 4, with the new one at index 3.
    						IAdaptable[] newElements = new IAdaptable[elements.length+1];
    						System.arraycopy(elements, 0, newElements, 0, elements.length);
    						newElements[elements.length] = piclBP;
    						workingSet.setElements(newElements);
					    }
					}
					
					// update the line number when breakpoint is initially created
					if (modelBP instanceof LocationBreakpoint) {
						try	{
							ViewInformation sourceViewInfo =
								getDebugEngine().getSourceViewInformation();
							int sourceLineNumber =
								((LocationBreakpoint)modelBP).getLocationWithinView(sourceViewInfo).getLineNumber();
							
							// Line numbers of 0 or less are not written to the marker. A
							// NullPointerException while resolving the source view leaves the
							// marker without a line.
							if (sourceLineNumber > 0) {
								marker.setAttribute(IMarker.LINE_NUMBER, sourceLineNumber);
							}
						} catch (NullPointerException npe) {}
					} 
				} catch (CoreException ce) {
					PICLUtils.logError(ce);
				}
			}
		});
		// Registered at once, before the marker exists, so change and delete events are received
		// even if they arrive before the UI runnable runs.
		modelBP.addEventListener(this);
	}

   /**
    * Records that a source line breakpoint has been installed in the engine.
    * @param breakpoint The breakpoint installed.
    */
   private int breakpointInstalled(IBreakpoint breakpoint)
   {
       try {
           // The list holds each breakpoint once. The install count is kept by the breakpoint
           // itself or by the first adapter that claims it.
           if (!fInstalledSourceLineBreakpoints.contains(breakpoint)) {
               fInstalledSourceLineBreakpoints.add(breakpoint);
           }
           if (breakpoint instanceof GenericLineBreakpoint) {
               return ((GenericLineBreakpoint) breakpoint).incrementInstallCount();
           }
           // Returns 0 when no adapter is registered, none claims the breakpoint, or creating an
           // adapter fails.
           IConfigurationElement[] sourceBPAdapters = PICLDebugPlugin.getSourceBreakpointAdapters();
           if (sourceBPAdapters == null) {
               return 0;
           }
           for (int i = 0; i < sourceBPAdapters.length; i++) {
               Object adapterClass = sourceBPAdapters[i].createExecutableExtension("class");
               if (adapterClass instanceof ISourceBreakpointAdapter) {
                   if (((ISourceBreakpointAdapter) adapterClass).isSourceLineBreakpoint(breakpoint)) {
                       return ((ISourceBreakpointAdapter) adapterClass).incrementSourceLineBreakpointInstallCount(breakpoint);
                   }
               }
           }
       } catch (CoreException ce) {
           PICLUtils.logError(ce);
       }
       return 0;
   }
   /**
    * Records that a source line breakpoint has been removed from the engine.
    * @param breakpoint
    */
   private int breakpointUnInstalled(IBreakpoint breakpoint)
   {
       try {
           // Mirrors breakpointInstalled, and the count returned comes from the same owner.
           if (fInstalledSourceLineBreakpoints.contains(breakpoint)) {
               fInstalledSourceLineBreakpoints.remove(breakpoint);
           }
           if (breakpoint instanceof GenericLineBreakpoint) {
               return ((GenericLineBreakpoint) breakpoint).decrementInstallCount();
           }
           IConfigurationElement[] sourceBPAdapters = PICLDebugPlugin.getSourceBreakpointAdapters();
           if (sourceBPAdapters == null) {
               return 0;
           }
           for (int i = 0; i < sourceBPAdapters.length; i++) {
               Object adapterClass = sourceBPAdapters[i].createExecutableExtension("class");
               if (adapterClass instanceof ISourceBreakpointAdapter) {
                   if (((ISourceBreakpointAdapter) adapterClass).isSourceLineBreakpoint(breakpoint)) {
                       return ((ISourceBreakpointAdapter) adapterClass).decrementSourceLineBreakpointInstallCount(breakpoint);
                   }
               }
           }
       } catch (CoreException ce) {
           PICLUtils.logError(ce);
       }
       return 0;
   }

	/**
	 * Updates the marker for the breakpoint that changed.
	 * @see com.ibm.debug.pdt.internal.core.model.IBreakpointEventListener#breakpointChanged(BreakpointChangedEvent)
	 */
	public void breakpointChanged(BreakpointChangedEvent event)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".breakpointChanged(BreakpointChangedEvent)");
		Breakpoint breakpoint = event.getBreakpoint();
		IMarker marker = breakpoint.getMarker();
        if (marker != null) {
            IBreakpoint iBP = getBreakpointManager().getBreakpoint(marker);
            if (iBP != null) {
                if (PICLUtils.isSourceLineBreakpoint(iBP)) {
                    // Source line breakpoints are tracked by their deferred state: becoming
                    // deferred uninstalls them and becoming resolved installs them. Their markers
                    // are not updated here.
                    if ((fInstalledSourceLineBreakpoints.contains(iBP)) && (breakpoint.isDeferred())) {
                        breakpointUnInstalled(iBP);
                    } else if ((!fInstalledSourceLineBreakpoints.contains(iBP)) && (!breakpoint.isDeferred())) {
                        breakpointInstalled(iBP);
                    } 
                } else {
                    // update the line number when breakpoint changes
                    if (breakpoint instanceof LocationBreakpoint) {
                        try	{
                            ViewInformation sourceViewInfo = getDebugEngine().getSourceViewInformation();
                            int sourceLineNumber = ((LocationBreakpoint)breakpoint).getLocationWithinView(sourceViewInfo).getLineNumber();
                            if (sourceLineNumber > 0) {
                                marker.setAttribute(IMarker.LINE_NUMBER, sourceLineNumber);
                            }
                        } catch (CoreException e) {} catch (NullPointerException npe) {}
                    } 
               
					// Only breakpoints that are not source line breakpoints are refreshed through
					// the breakpoint manager.
					getBreakpointManager().fireBreakpointChanged(iBP);
                }
            }
        }
        // The properties view is refreshed on the UI thread for every change.
        CommonUtils.getDisplay().asyncExec(new Runnable() {
        	public void run() {
				PICLUtils.refreshPropertiesView();
        	}
        });
	}
	
	/**
	 * Remove the breakpoint.
	 * @see com.ibm.debug.pdt.internal.core.model.IBreakpointEventListener#breakpointDeleted(BreakpointDeletedEvent)
	 */
	public void breakpointDeleted(BreakpointDeletedEvent event)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".breakpointDeleted(BreakpointDeletedEvent)");
		Breakpoint breakpoint = event.getBreakpoint();
		// The listener is removed first, so no further events for this breakpoint reach the
		// target.
		breakpoint.removeEventListener(this);
		IMarker marker = breakpoint.getMarker();
        if (marker != null) {
            fBreakpoints.remove(marker);
            try {
                IBreakpoint iBP = getBreakpointManager().getBreakpoint(marker);
                if (iBP != null) {
                    // Source line breakpoints only have their install count lowered and keep their
                    // markers. Other breakpoints are removed from the manager and their markers
                    // deleted.
                    if (PICLUtils.isSourceLineBreakpoint(iBP)) {
                        breakpointUnInstalled(iBP);
                    } else {
                    	getBreakpointManager().removeBreakpoint(iBP, true);
                    }
                }
            } catch (CoreException ce) {
                PICLUtils.logError(ce);
            }
        }
	}

	/**
	 * @see org.eclipse.debug.core.model.IDebugTarget#canResume()
	 */
	public boolean canResume()
	{
		if (PICLDebugPlugin.fIsCanChecks)
			PICLUtils.logString(this, ".canResume()");
		// A post-mortem process can never be resumed.
		if (isPostMortem())
			return false;
		return isSuspended();
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IDebugTarget#canSuspend()
	 */
	public boolean canSuspend()
	{
		if (PICLDebugPlugin.fIsCanChecks)
			PICLUtils.logString(this, ".canSuspend()");
		// Suspend is possible only while running, and only if the engine supports halt.
		if (fCurrentState == STATE_RUNNING)
			return supportsHalt();
		return false;
	}
	
	/**
	 * Returns true if either the debug target can be terminated, 
	 * or the process can be terminated. The engine and the process are 
	 * always terminated as a pair, so having any kind of termination is 
	 * enough.
	 */
	public boolean canTerminate()
	{
		if (PICLDebugPlugin.fIsCanChecks)
			PICLUtils.logString(this, ".canTerminate()");
		// A post-mortem target stays terminable even when isTerminated() is true.
		if (isPostMortem())
			return true;
		return !isTerminated();
	}
	
	/**
	 * Returns true if either the debug target can be disconnected,
	 * or the process can be disconnected. A process can only be disconnected
	 * if it is suspended or can be suspended.
	 */
	public boolean canDisconnect()
	{
		if (PICLDebugPlugin.fIsCanChecks)
			PICLUtils.logString(this, ".canDisconnect()");
		if (isTerminated())
			return false;
		// Disconnect needs a process that is stopped or can be stopped, plus engine support for
		// detach-release.
		if (isSuspended() || canSuspend())
			return supportsProcessDetachRelease();
		else
			return false;
	}	
	
	/**
	 * When the engine sends the "event terminated", this function is called.
	 * We need to clean up all of our data structures.
	 */
	public void debugEngineTerminated(DebugEngineTerminatedEvent event)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".debugEngineTerminated(DebugEngineTerminatedEvent)");
		// terminate() calls this with a null event as a local cleanup path, so the event is not
		// read.
		updateCurrentState(STATE_TERMINATED);
		// stop EPDC dumping; failures are ignored
		try {
			getEngineSession().terminateEPDCDumping(this);
		} catch (Exception e) {}
		doCleanup();
	}
	
	/**
	 * The user has asked to disconnect from the process.
	 * @see org.eclipse.debug.core.model.IDisconnect#disconnect()
	 */
	public void disconnect() throws DebugException
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".disconnect()");
		if (isTerminated())
			return;
		// A running process is halted first, and the DetachHandler detaches when the stop arrives,
		// so this returns before the detach happens.
		if (!isSuspended()) {
			fProcess.addEventListener(new DetachHandler(0)); // establish callback BEFORE making request
			suspend(); // request a stop; interlock happens via event callbacks
		}
		else try	{
			// Detach type 0 is used on both paths.
			fProcess.detach((byte)0);
		} catch (EngineRequestException ere) {
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt", 5012, ere.getMessage(), null));
		} // catch
	}	

	/**
	 * The user has commanded the engine to load the program. The model should already
	 * have created a process which should be altered per the user's preferences.
	 * @param loadInfo
	 * @return true if successful.
	 */
	protected boolean loadProgram(PICLLoadInfo loadInfo)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".loadProgram(PICLLoadInfo)");
		// Startup behaviour 1 means run to main and 2 means run to breakpoint; any other value
		// sets neither.
		boolean runToMain	= loadInfo.getStartupBehaviour() == 1;
		boolean runToBrkpt = loadInfo.getStartupBehaviour() == 2;
		DebuggeePrepareOptions prepareOptions = new DebuggeePrepareOptions(
									loadInfo.getProgramName(),
									loadInfo.getProgramParms(),
									0,
									PICLUtils.getProfileSaveRestoreLocation(),
									runToMain,
									true,
									runToBrkpt,
									null, loadInfo.getLanguage());
		boolean success = false;
		// While this is true, errorOccurred clears the codes listed in ERRORSTOIGNOREONSTARTUP, so
		// they do not show in the target label.
		fSuppressInfoErrorsDuringStartup = true;
		try {
			getDebugEngine().prepareProgram(prepareOptions);
			success = true;
			if (PICLDebugPlugin.fPDT)
				PICLUtils.logString(this, "  Engine prepared");
		} catch (EngineRequestException ere) {
			// A failed prepare shows the error, terminates the target, and returns false.
			PICLDebugPlugin.showMessageDialog(null, this, ere, false);
			try {
				terminate();
			} catch (DebugException ignoreIt) {}
		}
		fSuppressInfoErrorsDuringStartup = false;
		return success;
	}
	
	/**
	 * The user has commanded the engine to attach to the program. The model should already
	 * have created a process which should be altered per the user's preferences.
	 * @param attachInfo
	 * @return true if successful.
	 */
	public boolean attachToProcess(PICLAttachInfo attachInfo)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".attachToProcess(PICLAttachInfo)");
		// A null process ID fails at once, without terminating the target.
		if (attachInfo.getProcessID() == null)
			return false;
		String processID;
		try {
			processID = attachInfo.getProcessID();
		} catch (NumberFormatException nfe) {
			try	{ terminate(); } catch (DebugException ignoreIt) {}
			return false;
		}
		
		// For attach, behaviour 1 means run to breakpoint, unlike loadProgram, where 1 means run
		// to main.
		boolean runToBrkpt = attachInfo.getStartupBehaviour() == 1;
		
		DebuggeeAttachOptions attachOptions = new DebuggeeAttachOptions(
					attachInfo.getProcessPath(), // Process Path
					processID, // Process ID
					0,
					PICLUtils.getProfileSaveRestoreLocation(),
					true,
					runToBrkpt,
					attachInfo.getLanguage());

		boolean success = false;
		// Same startup error suppression as in loadProgram.
		fSuppressInfoErrorsDuringStartup  = true;
		try {
			getDebugEngine().attach(attachOptions);
			success = true;
			if (PICLDebugPlugin.fPDT)
				PICLUtils.logString(this, " Process attached");
		} catch (EngineRequestException ere) {
			PICLDebugPlugin.showMessageDialog(null, this, ere, false);
			try {
				terminate();
			} catch (DebugException ignoreIt) {}
		}
		fSuppressInfoErrorsDuringStartup = false;
		return success;
	}
	
	
	/**
	 * Shared private code between launchLocalEngine() and engineIsWaiting.
	 * @return true if the engine is now connected and initialized
	 */
	private boolean connectAndInit(byte language)
	{
		
		
		// EPDC dumping is set up before the connect, and debugEngineTerminated stops it again.
		getEngineSession().setupEPDCDumping(this);
		try {
			updateCurrentState(STATE_CONNECTING);
			// An encapsulated connection already holds the socket; otherwise the engine listens at
			// the host and port (conduit) of the connection info.
			Connection connection = fConnectionInfo.getConnection();
			getDebugEngine().connect(connection instanceof SocketConnection ? ((SocketConnection) connection).getSocket()
					: new Socket(fConnectionInfo.getHost(), Integer.parseInt(fConnectionInfo.getConduit())));
			updateCurrentState(STATE_CONNECTED);
		} catch (Exception ioe) {
			// Error 316 is recorded so the target label shows the failure. The state becomes
			// terminated and the connection is closed here.
			fLastError = 316; // Communications failure.
			fLastErrorText = PICLMessages.picl_common_comm_failure;
			updateCurrentState(STATE_TERMINATED);
			try {
				if (fConnectionInfo.getConnection() != null)
					fConnectionInfo.getConnection().close();
			}
			catch (IOException ioe2) {} // we need to close it, nothing to do about errors
			return false;
		}

		// If there's no launch, then the information should come from the global pref for the
		// remote engine path.
		ILaunch launch = getLaunch();
		String searchPath = null;
		// Without a launch, the global engine path preference is used. With a launch, the path
		// comes from the remote engine path container, and it stays null if there is none.
		if(launch == null){
			searchPath = PICLDebugPlugin.getPrefGlobalEnginePath();
		}else{
			ISourceLocator sourceDirector = launch.getSourceLocator();
			if (sourceDirector != null && sourceDirector instanceof ISourceLookupDirector) {
				RemoteEnginePathContainer enginePathContainer = PICLUtils.getDebugEnginePathContainer((ISourceLookupDirector)sourceDirector);
				if (enginePathContainer != null) {
					searchPath = enginePathContainer.getPath();
				}
			}
		}
		// Create the console session if one has not been set up yet
		if (fDebugConsoleSession == null)
			fDebugConsoleSession = new DebugConsoleSession(this);
		
		try {
			getDebugEngine().initialize(language, null, null, searchPath);
		} catch (EngineRequestException e) {
			PICLDebugPlugin.showMessageDialog(null, e.getMessage(), false);
			return false;
		}

		// An engine whose identifier is not in fSupportedEngines is rejected with error 316 and
		// the unsupported-engine text.
		if (!isEngineConnectionSupported(getDebugEngine()))
		{
			fLastError = 316;
			fLastErrorText = PICLMessages.picl_debug_target_error_unsupported_engine;
			
			try {
				terminate();
			} catch (DebugException e) {
				// must free up everything since cleanup could not be called by terminate()
				updateCurrentState(STATE_TERMINATED);
				try {
					if (fConnectionInfo.getConnection() != null)
						fConnectionInfo.getConnection().close();
				} catch (IOException ioe) {} // we need to close it, nothing to do about errors
			}
			
			PICLDebugPlugin.showMessageDialog(null, fLastErrorText, false);
			return false;
		}

		// Both extension loaders below read the engine extension ID from the session, and with no
		// ID they load nothing.
		getEngineSession().setGlobalEnginePath(searchPath);
		loadEngineBkpClass();
		loadHelpClass();
		// STATE_INITIALIZED is the state that launchLocalEngine waits for.
		updateCurrentState(STATE_INITIALIZED);
		// Listening must start before asynchronous events get sent
		getDebugEngine().addEventListener(this);
		return true;
	}
	
	/**
	 * Launches a local engine.
	 */
	private boolean launchLocalEngine() {
		// Used by getProcessDetailList to start an engine that has no debuggee. Returns true at
		// once if this target already has an engine.
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".launchEngine()");
		
		// Check if the engine is already launched
		if (getDebugEngine() != null) {
			if (PICLDebugPlugin.fPDT)
				PICLUtils.logString(this, "An engine is already launched.");
			return true;
		}
		// CoreDaemon must be started to handle connection from the engine
		if (!CoreDaemon.startListening()) {
			if (PICLDebugPlugin.fPDT)
				PICLUtils.logError(new Exception("CoreDaemon failed to start listening."));
			return false;
		}
		
		// Create a temporary launch configuration that launches the PICL engine
		ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("com.ibm.debug.loadPICLApplicationDaemon");
		if (type == null) {
			if (PICLDebugPlugin.fPDT)
				PICLUtils.logError(new Exception("Could not get the launch configuration type."));
			return false;
		}
		ILaunchConfiguration config = null;
		try {
			config = type.newInstance(null, "temp");
		} catch (CoreException e) {
			if (PICLDebugPlugin.fPDT)
				PICLUtils.logError(new Exception("Could not create a temporary launch configuration.", e));
			return false;
		}
		// fStartupInfo must be set before the engine connects, because engineIsWaiting terminates
		// the target when it finds no startup info.
		PICLNoTargetStartupInfo info = new PICLDebugTarget.PICLNoTargetStartupInfo();
		info.setLaunchConfig(config);
		info.setLanguage((byte) 2); // Just something
		fStartupInfo = info;
		// The key lets CoreDaemon hand the incoming engine connection to this target.
		int key = CoreDaemon.generateKey();
		CoreDaemon.storeDebugTarget(this, key);
		
		// Instantiate the engine and wait for connection
		if (!launchEngine(key)) {
			if (PICLDebugPlugin.fPDT)
				PICLUtils.logError(new Exception("The engine launch failed."));
			return false;
		}
		synchronized(fStartupInfo) {
			try {
				// Waits at most 10 s (10000 ms) for engineIsWaiting to call notifyAll on this same
				// object after connectAndInit succeeds. Success is judged only by the state, so a
				// timeout, an interrupt or a failed connect all return false unless
				// STATE_INITIALIZED was reached.
				fStartupInfo.wait(10000);
			} catch (InterruptedException e) {
				if (fCurrentState != STATE_INITIALIZED) {
					if (PICLDebugPlugin.fPDT)
						PICLUtils.logError(new Exception("The engine failed to connect and initialize."));
					return false;
				}
			} finally {
				if (fCurrentState != STATE_INITIALIZED) {
					if (PICLDebugPlugin.fPDT)
						PICLUtils.logError(new Exception("The engine failed to connect and initialize."));
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Launches the engine.
	 * @param key the key used to identify the debug target when CoreDaemon receives the connection
	 */
	public boolean launchEngine( int key )
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".launchEngine(int)");
	
		IPDTDebuggerEngine engine = PICLDebugPlugin.getInstance().getLocalPICLEngine();
		// Returns false when the plugin has no local engine to start.
		if (engine == null)
			return false; // no engine to launch

		// The engine gets the launch configuration's environment. It stays null when there is no
		// launch manager or startup info, or when reading it fails.
		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		String[] envArray = (String[])null;
		if (launchManager != null && fStartupInfo != null)
		{
			try {
				envArray = launchManager.getEnvironment(fStartupInfo.getLaunchConfig());
			} catch (CoreException ce) {
				PICLUtils.logError(ce);
			}
		}
		return engine.launchEngine(key, envArray);
	}
	
	/**
	 * Error occurred. Records the error unless it is one that should be ignored.
	 * @param event ErrorOccurredEvent
	 */
	public void errorOccurred(ErrorOccurredEvent event)
	{
		if (PICLDebugPlugin.fPDT) {
			PICLUtils.logString(this, ">>>> Error event from model!!!!! <<<<", IStatus.ERROR);
			PICLUtils.logString(this, ">>>> Error code=" + event.getReturnCode() + " text=" + event.getMessage(), IStatus.ERROR);
		}
		// Every error is recorded first and cleared afterwards if it can be ignored. Code 306
		// during loadProgram is cleared to 0, so the label shows no error, while the same code
		// outside startup stays recorded. Code 303 is always cleared.
		fLastError = event.getReturnCode();
		fLastErrorText = event.getMessage();
		boolean clearError = false;
		if (fSuppressInfoErrorsDuringStartup) {
			for (int i = 0; i < ERRORSTOIGNOREONSTARTUP.length; i++) {
				if (fLastError == ERRORSTOIGNOREONSTARTUP[i]) {
					clearError = true;
					break;
				}
			}
		} // if

		
		if (fLastError == 303)
			clearError = true;
		
		if (clearError) {
			fLastError = 0;
			fLastErrorText = null;
		}
	}
	
	/**
	 * Returns whether execution is stopped by a breakpoint.
	 */
	public boolean isStoppedByBreakpoint()
	{
		return fIsStoppedByBreakpoint;
	}
	
	/**
	 * This is called to return the connection info obj associated with the debug target.
	 */
	protected ConnectionInfo getConnectionInfo()
	{
		return fConnectionInfo;
	}
	
	/**
	 * Returns the name of the PICL Debug Target.
	 * @see org.eclipse.debug.core.model.IDebugTarget#getName()
	 */
	public String getName()
	{
		return getLabel(true);
	}
	
	/**
	 * Returns the label of the Debug Target. The platform string is cached
	 * once the engine has been initialized.
	 * @see com.ibm.debug.pdt.internal.core.PDTDebugElement#getLabel() 
	 */
	@Override
	public String getLabel()
	{
		return getLabel(false);
	}

	public String getLabel(boolean qualified)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".getLabel(" + qualified + ")");
			
		// The platform label is computed once, after the engine is initialized. The engine label
		// wins; otherwise the OS and hardware strings are joined by a space.
		if (fPlatformLabel == null) {
			if (getDebugEngine() != null && getEngineSession() != null && getDebugEngine().hasBeenInitialized()) {
				String platformLabel = getEngineSession().getEngineLabel();
				if (platformLabel != null)
					fPlatformLabel = platformLabel;
				else {
					String platformOS = getEngineSession().getEngineOSString();
					String platformHDW = getEngineSession().getEngineHardwareString(); 
					platformLabel = platformOS + " " + platformHDW;
					fPlatformLabel = platformLabel;	
				}
			}
			else {
				String platformLabel = PICLMessages.picl_debug_target_platform_unknown;
			}
		}
		
		String substitutionText[] = { fPlatformLabel != null ? fPlatformLabel : PICLMessages.picl_debug_target_platform_unknown, getConnectionLabel() };
		
		String label = PICLMessages.bind(PICLMessages.picl_debug_target_label_full2, substitutionText);
		// A recorded error is appended on one line with line breaks removed. resetChanged clears
		// it before each step or resume.
		if (fLastError != 0) {
			String subText[] = { String.valueOf(fLastError), fLastErrorText };
			label = label + " " + PICLUtils.getLineBreakFreeString(PICLMessages.bind(PICLMessages.picl_debug_target_label_error, subText));
		}
			
		return label;
	}
	
	/**
	 * Returns a string describing the connection for presentation to the user.
	 * @return String.
	 */
	private String getConnectionLabel()
	{
		// Cached as host:conduit, for example "host:8001". Without connection info, the
		// disconnected text is returned and nothing is cached.
		if (fConnectionLabel == null) {
			if (fConnectionInfo == null)
				return PICLMessages.picl_debug_target_state_disconnected;
			fConnectionLabel = fConnectionInfo.getHost() + ":" + fConnectionInfo.getConduit();
		}
		return fConnectionLabel;
	}
	
	/**
	 * Return the PICL (engine supplied) breakpoints that caused the program to stop.
	 */
	public IBreakpoint[] getStoppingBreakpoints()
	{
		return fStoppingBreakpoints;
	}
	
	/**
	 * Save the PICL breakpoints that caused the program to stop. Converts them
	 * from model breakpoints to platform breakpoints.
	 * @param modelBreakpointsHit the model breakpoints that were hit.
	 */	
	public void saveStoppingBreakpoints(Breakpoint[] modelBreakpointsHit)
	{
		// Null or empty input resets the field to the shared empty array, never to null.
		if (modelBreakpointsHit == null || modelBreakpointsHit.length == 0)
			fStoppingBreakpoints = EMPTYBREAKPOINTS;
		else {
			// The result has one slot per hit model breakpoint, matched by identity through a scan
			// of fBreakpoints. A hit with no registered marker leaves its slot null.
			fStoppingBreakpoints = new IBreakpoint[modelBreakpointsHit.length];
			for (int i = 0; i < modelBreakpointsHit.length; i++) {
				Enumeration<IMarker> bpMarkers = fBreakpoints.keys();
				while (bpMarkers.hasMoreElements()) {
					IMarker bpMarker = bpMarkers.nextElement();
					
					if (modelBreakpointsHit[i] == getBreakpoint(bpMarker)) {
						fStoppingBreakpoints[i] = getBreakpointManager().getBreakpoint(bpMarker);
						break;
					}
				}
			}
		}
	}

	/**
	 * Return the thread that caused the process to stop.
	 */
	public DebuggeeThread getStoppingThread()
	{
		return fStoppingThread;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IDebugTarget#isSuspended()
	 */
	public final boolean isSuspended()
	{
		if (PICLDebugPlugin.fIsCanChecks)
			PICLUtils.logString(this, ".isSuspended()");
		// The target is suspended only in STATE_PROCESS_STOPPED, which postResume sets.
		if (fCurrentState == STATE_PROCESS_STOPPED)
			return true;
		return false;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IDebugTarget#isTerminated()
	 */
	public final boolean isTerminated()
	{
		if (PICLDebugPlugin.fIsCanChecks)
			PICLUtils.logString(this, ".isTerminated()");
		if (fCurrentState == STATE_TERMINATED)
			return true;
		return false;
	}
	
	/**
	 * Returns whether the process is a post mortem process.
	 */
	public final boolean isPostMortem()
	{
		if (fProcess != null)
			return fProcess.isPostMortem();
		else
			return false;
	}
	
	/**
	 * This is really more of a Connected test.
	 * @see org.eclipse.debug.core.model.IDisconnect#isDisconnected()
	 */
	public final boolean isDisconnected()
	{
		if (PICLDebugPlugin.fIsCanChecks)
			PICLUtils.logString(this, ".isDisconnected()");
		return isTerminated();
	}
	
	/**
	 * Determines if the engine can service requests.
	 * @return true if the engine exists and accepts requests.
	 */
	public boolean isAcceptingRequests()
	{
	   // False when there is no engine, so breakpoint deletions are queued until one is accepting
	   // requests.
	   if (getDebugEngine() == null) {
	      return false;
	   } else {
	      return getDebugEngine().isAcceptingRequests();
	   }
	} // isAcceptingRequests
	
	/**
	 * @return true while the engine is working on a request (or there is none), so that no other
	 *         request can be sent
	 */
	public boolean isBusy() {
		return !isAcceptingRequests();
	}

	/**
	 * Determines if the engine can service asynchronous requests.
	 * @return true if the engine exists and accepts asynchronous requests.
	 */
	public boolean isAcceptingAsynchronousRequests() {
	   if (getDebugEngine() == null) {
	      return false;
	   } else {
	      return getDebugEngine().isAcceptingAsynchronousRequests();
	   }
	} // isAcceptingAsynchronousRequests
	
	/**
	 * A message (perhaps an error message) was received from the engine.
	 */
	public void messageReceived(MessageReceivedEvent event)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".messageReceived(MessageReceivedEvent)");
				
		final String msg = event.getMessage();
		// A null message is dropped.
		if (msg == null)
				return;
		
		// Messages with this prefix get a dialog that the "suppress_390_init_message" preference
		// can suppress. syncExec blocks the calling thread until the dialog closes.
		if (msg.startsWith("EQA2383I")) {
			final Display display = PlatformUI.getWorkbench().getDisplay();
			
			display.syncExec(new Runnable() {
				public void run() {
					String key = "suppress_390_init_message";
					Shell shell = display.getActiveShell();
					
					
					boolean checked = PICLDebugPlugin.getInstance().getPreferenceStore().getBoolean(key);
					
					if (checked)
						return;
					
					MessageDialogWithToggle d = MessageDialogWithToggle.openInformation(
							shell, 
							PICLMessages.picl_debug_target_label_engine_message_title,
							msg,
							PICLMessages.MessageDialogBox_donotshowmessage,
							checked,
							null, null);
					
					// The toggle is stored only when the dialog was shown; a suppressed message
					// returns before this.
					PICLDebugPlugin.getInstance().getPreferenceStore().setValue(key, d.getToggleState());
				}
			});
		}
		else 
			// dialog with a message
			PICLDebugPlugin.showMessageDialog(null, IStatus.INFO, PICLMessages.picl_debug_target_label_engine_message_title, msg, false);	
			
	}
    
	/**
	 * Shows the dialogs for a stop caused by a fork, an exec or an exception.
	 */
    public void modelStateChanged(ModelStateReadyEvent event) {
		// process other than from engine started
		if (fIsStoppedByFork) {
			// Each flag is cleared before its dialog is shown, so a stop shows each dialog once.
			// Fork, exec and exception dialogs can all follow one stop, in that order.
			fIsStoppedByFork = false;
			showForkDialog(fStoppingThread);
		} // other process started
		if (fIsStoppedByExec) {
			fIsStoppedByExec = false;
			showExecDialog(fProcess);
		} // new process started
		// exception occurred from step/resume
		if (fIsStoppedByException) {
			fIsStoppedByException = false;
			showExceptionDialog(fStoppingThread);
		} // exception occurred
    }


	/**
	 * Opens up the Exception Dialog, which allows users to step, run, 
	 * or ignore the exception that occured.
	 */
	
	protected void showExceptionDialog(final DebuggeeThread thread) {
		
		final PICLDebugTarget thisTarget = this;
		CommonUtils.getDisplay().asyncExec(new Runnable() {
			public void run() {
				ExceptionDialog dialog = new ExceptionDialog(CommonUtils.getShell(), thisTarget);
				dialog.open();	
			 	
				// The dialog blocks on the UI thread before the answer is read. 0 steps, 1 runs
				// and 2 examines; any other value, such as -1 before any answer, sends no request.
				final  int result  = getExceptionDialogAnswer();
				
				// The engine request runs in a job, off the UI thread.
				Job excJob = new Job("Run exception"){
					protected IStatus run(IProgressMonitor monitor)
					{
						try {
							if (result == 0) {
								thread.stepException();
							}else if (result == 1) {
								thread.runException();
							}else if (result == 2) {
								thread.examineException();
							}
								
						} catch(EngineRequestException e) {
							PICLDebugPlugin.showMessageDialog(null, thisTarget, e, true);
							return new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 0, e.getMessage(), e);
						}
						return Status.OK_STATUS;
					}};
					excJob.setSystem(false);
					excJob.schedule();
			}
		});
	}

	/**
	 * Opens up the Fork Dialog, which allows users to follow the 
	 * parent, the child, or both processes.
	 */
	
	protected void showForkDialog(final DebuggeeThread thread) {
		
		final PICLDebugTarget thisTarget = this;
		CommonUtils.getDisplay().asyncExec(new Runnable() {
			public void run() {
				int result = getForkDialogAnswer();
				// Answers -1 to 2 open the dialog, and 3 to 5 are remembered choices that skip it.
				// Then 0 or 3 follows the parent, 1 or 4 the child, and 2 or 5 both. A remembered
				// 4 follows the child with no dialog; if the engine cannot remember the choice,
				// getForkDialogAnswer turns 4 into 1 and the dialog opens.
				if (result == -1 || result == 1 || result == 0 || result == 2) {
					ForkDialog dialog = new ForkDialog(CommonUtils.getShell(), thisTarget);
					dialog.open();	
					result = getForkDialogAnswer();
				}
				
				switch(result) {
					case 0 :	
					case 3 :
					{
						try {
							thread.executeForkAndFollowParent();
						} catch (EngineRequestException ere) {
							// Failures are only logged, and no dialog is shown.
							PICLUtils.logError(ere);
						}
						break;
					}
					case 1 :	
					case 4 :
					{
						try {
							thread.executeForkAndFollowChild();
						} catch (EngineRequestException ere) {
							PICLUtils.logError(ere);
						}
						break;
					}
					case 2 :	
					case 5 :
					{
						try {
							thread.executeForkAndFollowBoth();
						} catch (EngineRequestException ere) {
							PICLUtils.logError(ere);
						}
						break;
					}
				}			
			}
		});
	}

	/**
	 * Opens up the New Process Dialog, which allows users to run the 
	 * new program to its main entry point or continue.
	 */
	
	protected void showExecDialog(final DebuggeeProcess process) {
		final PICLDebugTarget thisTarget = this;
		CommonUtils.getDisplay().asyncExec(new Runnable() {
			public void run() {
				NewProcessDialog dialog = new NewProcessDialog(CommonUtils.getShell(), thisTarget);
				dialog.open();	

				
				int result  = getNewProcessDialogAnswer();
				
				// Only answer 1 (continue) acts. The run-to-main flag is cleared, so the new
				// program runs to its main entry point again; 0 does nothing.
				if (result == 1) {
					process.resetRunToMainEntryPoint();
					try {
						process.runToMainEntryPoint();
					} catch(EngineRequestException e) {
						PICLDebugPlugin.showMessageDialog(null, thisTarget, e, true);
					}	
				}
			}
		});
	}
    
    /**
     * Traverse the breakpoint action hashmap,
     * looping through each item in it, and based on their performing particular action.
     * Then applies any breakpoint manager enablement change made meanwhile.
     */ 
    private void processPendingBkpRequests() {
        
		// Performs actions on breakpoints
        if (fBkptPendingActions != null && !fBkptPendingActions.isEmpty())
        {
            // The actions are taken out of the map under the lock before they run; an entry added
            // meanwhile is made at the next stop.
            fBusyProcPnding = true;
            Collection<BkpRequest> actions;
            synchronized (this) {
                actions = new ArrayList<BkpRequest>(fBkptPendingActions.values());
                fBkptPendingActions.clear();
            }
            Iterator<BkpRequest> iter = actions.iterator();
            while (iter.hasNext())
            {
                BkpRequest req = iter.next();
                IBreakpoint bkp = req.fBkp;
                byte action = req.fAction;
                // Each entry leaves the map before its action runs. An action that fails with a
                // CoreException is logged and dropped, and it is not tried again at the next stop.
                iter.remove();
                try
                {
	                switch (action) {
	                    case PENDING_DELETE:
	                        breakpointRemoved(bkp, null);
	                        break;
	                    case PENDING_ENABLE:
	                        bkp.setEnabled(true);
	                        break;
	                    case PENDING_DISABLE:
	                        bkp.setEnabled(false);
	                        break;
	                    case PENDING_SKIP:
	                        ((PICLBaseBreakpoint)bkp).setSkip(true);
	                        break;
	                    case PENDING_NOSKIP:
	                        ((PICLBaseBreakpoint)bkp).setSkip(false);
	                        break;
	                }
                }
                catch (CoreException ce)
                {
        			PICLUtils.logError(ce);
                }
            }
            fBusyProcPnding = false;
        }
        
		// Check to see if the current enablement of the breakpoint manager has changed
		while (fBrkMgrEnablementChgd == Boolean.TRUE)
        {
            // The flag only records that enablement changed, and the manager's current value is
            // read here. Several toggles made while the engine was busy collapse into one pass:
            // disabled and then re-enabled while running gives one pass with enablement true. If
            // the flag is set again during the pass, the loop runs once more.
            boolean currentEnablement = getBreakpointManager().isEnabled();
            fBrkMgrEnablementChgd = Boolean.FALSE;
            
            // PICL breakpoints of this target are skipped; for other source line
            // breakpoints the engine is told about the change
            IBreakpoint bkps[] = getBreakpointManager().getBreakpoints();
            for (int i = 0; i < bkps.length; i++)
            {
                // Breakpoints of this target are only skipped or unskipped. Any other breakpoint
                // whose marker is registered in fBreakpoints is a source line breakpoint, and it
                // is enabled or disabled in the engine.
                if ((bkps[i] instanceof PICLBaseBreakpoint) &&
                    (((PICLBaseBreakpoint)bkps[i]).getDebugTarget() == this))
                    ((PICLBaseBreakpoint)bkps[i]).setSkip(!currentEnablement);
				else {
					Breakpoint bp = fBreakpoints.get(bkps[i].getMarker());
					
					try {
		                if (bp != null && PICLUtils.isSourceLineBreakpoint(bkps[i]))
		                {
							if(bp instanceof LineBreakpoint) {
								LineBreakpoint modelBP = (LineBreakpoint)bp;
								
				                // if no longer skipping all breakpoints...
				                if (currentEnablement) {
				                    // ...re-enable installed breakpoints
				                    if (modelBP.isEnabled() == false)
				                        modelBP.enable();
				                // else skipping them...
				                } else {
									// ...so disable installed breakpoints
									if (modelBP.isEnabled())
										modelBP.disable();
			                	}
							} else {
								continue;
							}
						}
		            }
					catch (EngineRequestException ere)
		            {
						PICLUtils.logError(ere);	
		            }   
				}
            }
        }
        
    }
    
    public synchronized boolean addPendingBkpChange(IBreakpoint bkp, byte action)
    {
    	if(PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".addPendingBkpChange()");
    	
        // The map is created on first use, and doCleanupDetails sets it back to null.
        if (fBkptPendingActions == null)
        {
            fBkptPendingActions = new HashMap<IBreakpoint, BkpRequest>();
        }
        // The map is keyed by breakpoint, so a later request replaces an earlier one for the same
        // breakpoint. PENDING_ENABLE followed by PENDING_DISABLE leaves only PENDING_DISABLE.
        fBkptPendingActions.put(bkp, new BkpRequest(bkp, action));
        return true;
    }
	
	/**
	 * A module has been loaded into the engine.
	 */
	public void moduleAdded(ModuleAddedEvent event)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".moduleAdded(ModuleAddedEvent)");
		fModuleParent.addModule(event.getModule());
	}

	/**
	 * A monitored expression has been installed into the engine.
	 */
	public void expressionAdded(ExpressionAddedEvent event)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".monitoredExpressionAdded(ExpressionAddedEvent)");
			
		fMonitorParent.addExpression(event.getExpression());
	}

	/**
	 * A process has been added by the engine. If no launch is set yet,
	 * the event is held until this method is called again.
	 */
	public void processAdded(ProcessAddedEvent event)
	{
		ILaunch launch = null;

		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".processAdded(ProcessAddedEvent)");
		// A null event means a second call after the launch was set; the process was already taken
		// from the first event.
		if (event != null) { // create now
			fProcess = event.getProcess();
			fProcess.addEventListener(this);
			fProcess.fireCreationEvent();
			updateCurrentState(STATE_PROCESS_ADDED);
		}
		launch = getLaunch();
		
		// if there is no launch yet, hold the event until later
		if (launch != null) {
			// The held event is taken and cleared, so it is used once.
			if (event == null) { // use the event held earlier
				event = fProcessAddedEvent;
				fProcessAddedEvent = null;
			}
			DebuggeeStartupOptions startupOptions = getDebugEngine().getDebuggeeStartupOptions();
			if (startupOptions instanceof DebuggeePrepareOptions) {
				// Runs to main here only when startup does not execute the program by itself.
				if (((DebuggeePrepareOptions)startupOptions).runToMainEntryPoint() && !startupOptions.executeAfterStartup()) {
					try {
						((DebuggeeProcess)getProcess()).runToMainEntryPoint();
					} catch (EngineRequestException e) {
						PICLDebugPlugin.showMessageDialog(null, this, e, false);
					}	
				}
			}
					
			
			// Breakpoint listeners are added only once a process exists, because
			// setSourceLineBreakpoint and the create methods call into fProcess.
			launch.addProcess(getProcess());
			// restore saved breakpoints and exception states:
			restoreFromProfile();
			// restore saved commands
			restoreFromConfig(launch.getLaunchConfiguration());
			// Now retrieve any platform breakpoints and listen for changes.
			IBreakpointManager manager = getBreakpointManager();
			manager.addBreakpointListener(this);
            manager.addBreakpointManagerListener(this);
			loadWorkbenchBreakpoints();
			// Read by processStopped, which resumes once at the first stop when the startup
			// options ask to execute.
			fResumeOnStart = startupOptions.executeAfterStartup();
		}
		else
			fProcessAddedEvent = event; // hold it until later
	}

	/**
	 * A process has ended.
	 */
	public void processEnded(ProcessEndedEvent event)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".processEnded(ProcessEndedEvent)");
		updateCurrentState(STATE_PROCESS_ENDED);
		uninstallAllBreakpoints();

		fModuleParent.clearChildren();
		fMonitorParent.clearChildren();
		removeAllChildren();

		fProcess.removeEventListener(this);
		fProcess = null;
		// A restartable engine is kept running for restartProgram, and terminate(byte) stops it
		// explicitly in that case.
		if (!supportsRestart()) {
			try	{
				// the process cannot be restarted, so terminate the engine
				terminateEngine();
			} catch (DebugException e) {
				PICLUtils.logError(e);
			} // if
		} // if not restartable
	}

	/**
	 * A process has been detached from the engine, so terminate the target
	 * and release the process.
	 */
	public void processDetached(ProcessDetachedEvent event) 
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".processDetached(ProcessDetachedEvent)");
		
		// fProcess is cleared only after terminate(), which uses it to choose between terminating
		// the process and terminating the engine.
		updateCurrentState(STATE_PROCESS_ENDED);

		try {
			terminate();
		} catch (DebugException e) {
			PICLUtils.logError(e);
		}
	
		removeAllChildren();

		fProcess.removeEventListener(this);
		fProcess = null;		
	}

	/**
	 * The current process has stopped. Records the stop information,
	 * then notifies the stopping thread.
	 */
	public void processStopped(ProcessStoppedEvent event)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".processStopped(ProcessStoppedEvent)");

		ProcessStopInfo stopInfo = event.getProcessStopInfo();
		
		// Stop information is recorded before any event fires, so listeners can read the stopping
		// thread and the breakpoints hit.
		fStoppingThread = event.getStoppingThread();
		
		// mark the memory blocks as changed without firing an event
		fMemorySupport.markMemBlksChanged(false);
		
		// All stop flags are replaced from this stop. modelStateChanged later reads the fork, exec
		// and exception flags.
		Breakpoint[] stoppingBreakpoints = getBreakpointsHit(stopInfo, fProcess);
		fIsStoppedByBreakpoint = stopInfo.isStoppedByBreakpoint();
		fIsStoppedByFork = stopInfo.isStoppedByFork();
		fIsStoppedByExec = stopInfo.isStoppedByExec();
		fIsStoppedByException = stopInfo.isStoppedByException();
		
		saveStoppingBreakpoints(stoppingBreakpoints);
        
        // Queued breakpoint actions and breakpoint manager enablement changes are applied now,
        // while the process is stopped.
        processPendingBkpRequests();
		
		int detail = 0;
		if (fStoppingThread != null) {
			// A breakpoint hit takes precedence over a step end, and anything else counts as a
			// client request. Without a stopping thread, no thread gets a suspend event.
			if (stopInfo.isStoppedByBreakpoint())
				detail = DebugEvent.BREAKPOINT;
			else if (fStoppingThread.isStepping())
				detail = DebugEvent.STEP_END;
			else
				detail = DebugEvent.CLIENT_REQUEST;
			// put the threads in the stopped state
			if (fStoppingThread.isStepping())
				fStoppingThread.postStepping();
			else
				fStoppingThread.postResume();
		}
        // put the target in the stopped state
        postResume();
		// postResume above has already set STATE_PROCESS_STOPPED, so listeners see isSuspended()
		// as true.
		fireSuspendEvent(DebugEvent.UNSPECIFIED);
		// mark the stopping thread as suspended
		if (fStoppingThread != null) {
			// the following toggles the thread state, then fires the appropriate event
			fStoppingThread.fireSuspendEvent(detail);
		}
		// Set by processAdded from executeAfterStartup and cleared here, so only the first stop
		// after startup resumes automatically.
		if (fResumeOnStart) {
			fResumeOnStart = false;
			try {
				resume();
			} catch (DebugException de) {
				PICLUtils.logError(de);
			}
		}
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#resume()
	 */
	public void resume() throws DebugException
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".resume()");
		try	{
			// Engine errors are passed on wrapped in a DebugException with status code 5012.
			resume(false);
		} catch (EngineRequestException ere) {
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt", 5012, ere.getMessage(), ere));
		} // catch
	}
	
	/**
	 * Version that throws the original exception (chance for error recovery actions such as popups). It can only be used
	 * internally where the throwable exception type is known.
	 *
	 * @param exception passed on to the process run request
	 * @throws EngineRequestException 
	 */
	public void resume(boolean exception) throws EngineRequestException
	{
		// Ignored unless the target is stopped and the process is not post-mortem.
		if (!canResume())
			return;

		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".resume()");
		
		// The target and all threads are marked running before the request. resumeErrorRecovery
		// undoes this if the request fails.
		preResume(true);
		
		fireResumeEvent(DebugEvent.CLIENT_REQUEST);
		try {
			fProcess.run(exception);
		} catch (EngineRequestException e) {
			EngineRequestException ere = resumeErrorRecovery(e);
			if (ere != null)
				throw ere;
		} // catch
	}
	
	/**
	 * Called before a step operation is given to the engine.
     */
    public void preStepping(boolean stepAllThreads)
    {
        // we don't monitor stuff in the views when that view's not showing        
        if (!fVariableViewVisible)
            stopMonitoringLocals();
		if (!fRegisterViewVisible)
            stopMonitoringRegisters();
        
        resetChanged(); // erase all "changed" indications from the previous step
        
        // no longer stopped by a breakpoint (or anything else yet!)
        fIsStoppedByBreakpoint = false;
        fStoppingBreakpoints = EMPTYBREAKPOINTS;
        fIsStoppedByException = false;
        // save the stopping thread so resetState() can restore it
        fSavedStoppingThread = fStoppingThread;
        // Cleared so that a stop reports only its own thread; resetState puts it back if the
        // request fails.
        fStoppingThread = null;
        
        // Thread states are saved only when all threads step; otherwise only the target is marked
        // running.
        if (stepAllThreads) {
            DebuggeeThread threads[] = fProcess.getThreads();
            for(int i = 0; i < threads.length; i++) {
                threads[i].preStepping(); // save the thread state
            } // for
        } // if
        // STATE_RUNNING makes canResume false and lets canSuspend ask about engine halt support.
        updateCurrentState(STATE_RUNNING);
    } // preStepping
	
    public void postStepping()
    {
        postResume(); // it just calls postResume()
    } // postStepping
    
	/**
     * Called before a resume operation is given to the engine.
     */
    public void preResume(boolean resumeAllThreads)
    {
		// we don't monitor stuff in the views when that view's not showing        
		if (!fVariableViewVisible)
            stopMonitoringLocals();
		
		if (!fRegisterViewVisible)
            stopMonitoringRegisters();
        
        resetChanged(); // erase all "changed" indications
		
        // no longer stopped by a breakpoint (or anything else yet!)
        fIsStoppedByBreakpoint = false;
        fStoppingBreakpoints = EMPTYBREAKPOINTS;
        fIsStoppedByException = false;
        // save the stopping thread so resetState() can restore it
        fSavedStoppingThread = fStoppingThread;
        fStoppingThread = null;
        
        // Same as preStepping, except that each thread's preResume is used.
        if (resumeAllThreads) {
            DebuggeeThread threads[] = fProcess.getThreads();
            for(int i = 0; i < threads.length; i++) {
                threads[i].preResume(); // save the thread state
            } // for
        } // if
        updateCurrentState(STATE_RUNNING);
    } // preResume

    public void postResume()
    {
        // Used after both a step end and a resume end; it only marks the target as stopped.
        updateCurrentState(STATE_PROCESS_STOPPED);
	} // postResume
    
	/**
	 * Create a line breakpoint in the engine.
	 * @param enabled 	Whether the breakpoint will immediately be enabled or not.
	 * @param location 	Location where the breakpoint should be installed.
	 * @param expr 	Expression - when the breakpoint should trigger.
	 * @param action 	Action to take on the breakpoint.
	 * @param threadNumber 	Thread number to set breakpoint in.
	 * @param freqSkip	How often the breakpoing should be triggered.
	 * @param from	Start count
	 * @param to	End count
	 * @param property	The property value to set on the new breakpoint
	 * @param stmtNumber 	The statement number mapped from the line number
	 * @param engineData 	The engine data for the breakpoint
	 */
	public void createLineBreakpoint(
			boolean enabled,
			Location location,
			String expr,
			String action,
			int threadNumber,
			int freqSkip,
			int from,
			int to,
			Object property,
			String stmtNumber,
			String engineData) throws EngineRequestException
	{
		fProcess.setLineBreakpoint(enabled, location, stmtNumber, engineData, new OptionalBreakpointData(expr, action, threadNumber, freqSkip, from, to, false), requestProperty(property));
	}	

	/**
	 * Create a deferred line breakpoint in the engine.
	 * @param enabled 	Whether the breakpoint will immediately be enabled or not.
	 * @param lineNumber 	View line number where the breakpoint should be installed.
	 * @param stmtNumber 	The statement number mapped from the line number
	 * @param moduleName 	The module of the breakpoint.
	 * @param partName 	The part of the breakpoint.
	 * @param fileName 	The name of the file in which the breakpoint should be made.
	 * @param expr	Expression - when the breakpoint should trigger.
	 * @param action	The action to perform when the breakpoint is hit.
	 * @param threadNumber		The thread on which the breakpoint is set.
	 * @param freqSkip		The number of times to skip before stopping.
	 * @param from			The number of executions to skip before the breakpoint starts to trigger.
	 * @param to			The number of executions to execute for the breakpoint before it stops.
	 * @param property	The property value to set on the new breakpoint
	 */
	public void createDeferredLineBreakpoint(
			boolean enabled,
			int lineNumber,
			String stmtNumber,
			String moduleName,
			String partName,
			String fileName,
			String expr,
			String action,
			int threadNumber,
			int freqSkip,
			int from,
			int to,
			Object property) throws EngineRequestException 
	{
		fProcess.setDeferredLineBreakpoint(enabled, lineNumber, stmtNumber, null, moduleName, partName, fileName, new OptionalBreakpointData(expr, action, threadNumber, freqSkip, from, to, false), requestProperty(property));
	}	

	/**
	 * Create an address breakpoint in the engine.
	 * @param enabled	Whether the breakpoint will immediately be enabled or not.
	 * @param address 	String value of the address at which the breakpoint is to be set.
	 * @param expr	If present, when the breakpoint should cause the process to become suspended.
	 * @param action	The action to do when a breakpoint is hit
	 * @param location	The location in which conditional expressions are to be evaluated
	 * @param threadNumber		The thread on which the breakpoint is set.
	 * @param freqSkip	How often the breakpoing should be triggered.
	 * @param from	Start count
	 * @param to	End count
	 * @param property	The property value to set on the new breakpoint
	 */
	public void createAddressBreakpoint(
			boolean enabled,
			String address,
			String expr,
			String action,
			Location location,
			int threadNumber,
			int freqSkip,
			int from,
			int to,
			Object property) throws EngineRequestException 
	{
		fProcess.setAddressBreakpoint(enabled, address, location == null ? null : location.getEStdView(), new OptionalBreakpointData(expr, action, threadNumber, freqSkip, from, to, false), requestProperty(property));
	}

	/**
	 * Create an entry breakpoint in the engine.
	 * @param enabled	Whether the breakpoint will immediately be enabled or not.
	 * @param function 	The function for which this entry breakpoint is set
	 * @param expr	Expression - when the breakpoint should trigger.
	 * @param action	The action to perform when the breakpoint is hit.
	 * @param threadNumber		The thread on which the breakpoint is set.
	 * @param freqSkip		The number of times to skip before stopping.
	 * @param from			The number of executions to skip before the breakpoint starts to trigger.
	 * @param to			The number of executions to execute for the breakpoint before it stops.
	 * @param caseSensitive	Whether the function name is case sensitive
	 * @param property	The property value to set on the new breakpoint
	 */
	public void createEntryBreakpoint(
			boolean enabled,
			Function function,
			String expr,
			String action,
			int threadNumber,
			int freqSkip,
			int from,
			int to,
			boolean caseSensitive,
			Object property) throws EngineRequestException
	{
		function.setBreakpoint(enabled, freqSkip, from, to, expr, action, threadNumber, caseSensitive, requestProperty(property));
	}

	/**
	 * Create a deferred entry breakpoint in the engine.
	 * @param enabled	Whether the breakpoint will immediately be enabled or not.
	 * @param moduleName 	The module of the function
	 * @param partName 	The part of the function
	 * @param functionName 	The function for which this entry breakpoint is set
	 * @param expr	Expression - when the breakpoint should trigger.
	 * @param action	The action to perform when the breakpoint is hit.
	 * @param threadNumber		The thread on which the breakpoint is set.
	 * @param freqSkip		The number of times to skip before stopping.
	 * @param from			The number of executions to skip before the breakpoint starts to trigger.
	 * @param to			The number of executions to execute for the breakpoint before it stops.
	 * @param caseSensitive	Whether the function name is case sensitive
	 * @param property	The property value to set on the new breakpoint
	 */
	public void createDeferredEntryBreakpoint(
			boolean enabled,
			String moduleName,
			String partName,
			String functionName,
			String expr,
			String action,
			int threadNumber,
			int freqSkip,
			int from,
			int to,
			boolean caseSensitive,
			Object property) throws EngineRequestException 
	{
		// The process method takes the function name before the module and part names, unlike this
		// method.
		fProcess.setDeferredEntryBreakpoint(enabled, functionName, moduleName, partName, caseSensitive, new OptionalBreakpointData(expr, action, threadNumber, freqSkip, from, to, false), requestProperty(property));
	}

	/**
	 * Create an module load breakpoint in the engine.
	 * @param enabled	Whether the breakpoint will immediately be enabled or not.
	 * @param moduleName	The module for which this module load breakpoint is set
	 * @param threadNumber		The thread on which the breakpoint is set.
	 * @param freqSkip		The number of times to skip before stopping.
	 * @param from			The number of executions to skip before the breakpoint starts to trigger.
	 * @param to			The number of executions to execute for the breakpoint before it stops.
	 * @param property	The property value to set on the new breakpoint
	 */
	public void createLoadBreakpoint(
			boolean enabled,
			String moduleName,
			int threadNumber,
			int freqSkip,
			int from,
			int to,
			Object property) throws EngineRequestException
	{
		fProcess.setModuleLoadBreakpoint(enabled, moduleName, new OptionalBreakpointData(null, null, threadNumber, freqSkip, from, to, false), requestProperty(property));
	}
	/**
	 * Create a watch breakpoint in the current process.
	 * @param enabled	Whether the breakpoint will immediately be enabled or not.
	 * @param deferred 	true if a deferred watchpoint is to be set.
	 * @param address 	String value of the address at which the breakpoint is to be set.
	 * @param numBytes	The number of bytes to monitor for changes
	 * @param threadNumber	 The thread on which the breakpoint is set.
	 * @param freqSkip  The count of how many matches to ignore.
	 * @param from The start of the range of cycles to trigger on
	 * @param to The end of the range to trigger on
	 * @param conditionalExpression A conditional expression to pass to the engine.
	 * @param bkpAction 	The action that the engine should take when the breakpoint is hit
	 * @param property	The property value to set on the new breakpoint
	 * @param esv the view information passed to the engine
	 */
	public void createWatchBreakpoint(
			boolean enabled,
			boolean deferred,
			String address,
			int numBytes,
			int threadNumber,
			int freqSkip, 
			int from,
			int to, 
			String conditionalExpression,
			String bkpAction,
			Object property,
			EStdView esv) throws EngineRequestException
	{
		fProcess.setWatchpoint(deferred, enabled, address, numBytes, new OptionalBreakpointData(conditionalExpression, bkpAction, threadNumber, freqSkip, from, to, false), requestProperty(property), esv, null, null, null, null);
	}
	/**
	 * @return the breakpoints of the process that the stop reports as hit; ids the process does not
	 *         know are left out
	 */
	private static Breakpoint[] getBreakpointsHit(ProcessStopInfo stopInfo, DebuggeeProcess process)
	{
		int[] ids = stopInfo.getBreakpointIds();
		if (ids == null || process == null)
			return new Breakpoint[0];
		ArrayList<Breakpoint> hit = new ArrayList<Breakpoint>(ids.length);
		for (int i = 0; i < ids.length; i++) {
			Breakpoint bkp = process.getBreakpoint(ids[i]);
			if (bkp != null)
				hit.add(bkp);
		}
		return hit.toArray(new Breakpoint[hit.size()]);
	}

	/**
	 * The property given with a breakpoint request (a working set name, or the status of a macro
	 * breakpoint request) goes with the request as property 3, which the new breakpoint returns
	 * from getRequestProperty.
	 */
	private static EPDC_Request.EProperty requestProperty(Object property)
	{
		return property == null ? null : new EPDC_Request.EProperty(3, property);
	}

	/**
	 * This method returns the unique ID for this particular debug target 
	 * based on the following criteria:  local port and remote port.  If the 
	 * connectionInfo is not set, the method will return null.
	 * @return String Unique ID or Target or null.
	 */
	public String getId() 
	{
		if (fID == null) {
			// Without connection info, null is returned and nothing is cached, so a later call can
			// still compute the ID.
			if (fConnectionInfo == null)
				return null;
			
			// The ID is "localPort_remotePort" of the engine socket, so local port 51234 and remote
			// port 8001 give "51234_8001"; it is computed once and cached. An unencapsulated
			// connection keeps no socket, so the socket the engine was connected on is used, and
			// null is returned while there is none.
			Connection connection = fConnectionInfo.getConnection();
			Socket socket = connection instanceof SocketConnection ? ((SocketConnection) connection).getSocket()
					: getDebugEngine() == null ? null : getDebugEngine().getConnection();
			if (socket == null)
				return null;
			StringBuilder id = new StringBuilder(String.valueOf(socket.getLocalPort()));
			id.append("_");
			id.append(String.valueOf(socket.getPort()));
			fID = id.toString();
		}
		
		return fID;
	}
	
	/**
	 * Retrieves (and first creates if required) the location where source files are to be 
     * downloaded off the host. 
	 */
	public IFolder getViewFileCache() throws CoreException
	{
        if(fViewFileFolder == null) {
            // Get the top level location
            //
            IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
            IProject viewFileProject = workspaceRoot.getProject("RemoteSystemsTempFiles");
            // The "RemoteSystemsTempFiles" project must already exist; it is not created here.
            if (!viewFileProject.exists()) {
                throw new CoreException(new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), PICLMessages.PICLDebugTarget_TempDirectoryNotFound));
            }
            viewFileProject.open(null);
            
            // We need a relative path
            //
            IPath path = viewFileProject.getProjectRelativePath();
            // The folder is DebugViewFiles/<id>, such as DebugViewFiles/51234_8001, so targets on
            // different sockets get separate folders. doCleanupDetails deletes it.
            path = path.append("DebugViewFiles");
            path = path.append(getId());
            
            // Create the IFolder we need
            //
            fViewFileFolder = viewFileProject.getFolder(path);
            PICLUtils.mkDir(fViewFileFolder);            
        }
        
        return fViewFileFolder ;
    } // getViewFileCache
	
    public DebugConsoleSession getDebugConsoleSession()
    {
        return fDebugConsoleSession;
    }
    
    
	/**
	 * Suspend the debug target.
	 */
	public void suspend() throws DebugException
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".suspend()");
		// With no process there is nothing to halt, and the call returns quietly.
		if (fProcess == null)
			return;
		try {
			// The target becomes suspended only when processStopped or threadStopped handles the
			// resulting stop.
			fProcess.halt();
		} catch (EngineRequestException ere) {
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt", 5012, ere.getMessage(), null));
		} // catch
	}
	
	public void restartProgram() throws DebugException
    {
		if (fProcess != null) {
			// The current process is terminated and the program is prepared again with the same
			// prepare options; other startup options are not prepared again.
			fProcess.terminate();
		}
		
        DebugEngine dbgEngine = getDebugEngine();
        DebuggeeStartupOptions options = dbgEngine.getDebuggeeStartupOptions();
        if (options instanceof DebuggeePrepareOptions) {
        	try {
				dbgEngine.prepareProgram((DebuggeePrepareOptions)options);
			} catch (EngineRequestException e) {
				// A prepare failure is reported as a cancel status.
				throw new DebugException(Status.CANCEL_STATUS);
			}
        } 
        
        // remove all processes of the launch except the current one
        ILaunch launch = getLaunch();
        // Only the process that getProcess() returns at this point stays in the launch.
        IProcess currentProcess = getProcess();
        if (launch != null) {
        	IProcess[] processes = launch.getProcesses();
        	for (int i = 0; i < processes.length; i++) {
        		if (processes[i] != currentProcess)
        			launch.removeProcess(processes[i]);
        	}
        }
    } // restartProgram
	/**
	 * Terminates the target, using an abend terminate if that preference is set.
	 * @see org.eclipse.debug.core.model.ITerminate#terminate()
	 */
	public void terminate() throws DebugException
	{
		// Type 2 is used when the terminate-and-abend preference is set and type 0 otherwise; both
		// go through terminate(byte).
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".terminate()");
		
		// if abend terminate preference is set, use abend terminate
		
		if(PICLDebugPlugin.getPrefTerminateAndAbend())
			terminate((byte) 2);
		else
			terminate((byte) 0);
	}

	/**
	 * Terminates the process with the given terminate type, or the engine
	 * if there is no running process.
	 * @param terminateType the type of termination passed to the process
	 */
	public void terminate(byte terminateType) throws DebugException
	{
		if ( isTerminated() )
			return;

		DebugEngine debugEngine = getDebugEngine();
		
		
		// With no engine, cleanup runs directly through debugEngineTerminated, which also marks
		// the target terminated.
		if (debugEngine == null)
		{
			// no engine to terminate
			debugEngineTerminated(null);
			
			return;
		}
		else if (!debugEngine.isConnected()) {
			/* Target is incompletely set up so we should release references so that it
			 * can be garbage collected.
			 */
			updateCurrentState(STATE_TERMINATED);
			// A target whose engine never connected is only marked terminated and announced here;
			// doCleanup is not run on this path.
			fireTerminateEvent();
			return;
		}
		else if (!isAcceptingRequests()) {
			/* The socket is closed abruptly w/o engine knowing so that it can do cleanup! */
			SocketConnection conn = (SocketConnection) fConnectionInfo.getConnection();
			// When the engine is not accepting requests, the connection is marked terminated and
			// the socket is closed under it. An IOException from close is ignored, and any other
			// failure runs full cleanup through debugEngineTerminated.
			try {
				getDebugEngine().setConnectionTerminated();
				conn.getSocket().close();
			} catch (IOException ioe) {
			} catch (Exception e) {
				PICLUtils.logError(e);
				debugEngineTerminated(null);
			}
			return;
		}

		try
		{
			// With no live process only the engine is terminated. Otherwise the process is
			// terminated first, with the requested type.
			if(fProcess == null || fProcess.isTerminated() )
				terminateEngine();
			else {
				updateCurrentState(STATE_TERMINATING_PROCESS);
				try {
					fProcess.terminate(terminateType); // Termination completes asynchronously via interlock.
					// processEnded terminates the engine only when restart is not supported, so a
					// restartable engine is terminated here as well.
					if (supportsRestart() ) {
						terminateEngine();
					}
				} catch (EngineRequestException e) {						
					PICLUtils.logError(e);
					terminateEngine();
				} // catch
			} // else
		}
		catch (DebugException de)
		{
			// If terminating the engine fails, the code falls back to local cleanup so the target
			// still ends up terminated.
			debugEngineTerminated(null);
		}
	}
	
	/**
	 * terminateEngine
	 * Interface to use to terminate engine. In this case, just calls a method
	 * to do the terminate. In situations where we want to track progress, we can
	 * use this to change state, etc. 
	 * @throws DebugException
	 */
	private void terminateEngine() throws DebugException
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".terminateEngine()");
		updateCurrentState(STATE_TERMINATING);
		// Skipped once cleanup has run or the target is terminated, though the state is still set
		// to terminating first.
		if (!haveDoneCleanup() && !isTerminated())	{ 
			getDebugEngine().terminate();
		}
	}
	
	/**
	 * A new thread has appeared in the process of the engine.
	 */
	public void threadAdded(ThreadAddedEvent event)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".threadAdded(ThreadAddedEvent)");

			// Registering on each thread routes its events to threadChanged and threadStopped.
			event.getThread().addEventListener(this);
	}

	/**
	 * Routine to remove all installed breakpoints in the process
	 *
	 * The clone is used to avoid concurrent modifications that cause exceptions to be thrown
	 * when uninstalling breakpoints
	 */
	protected void uninstallAllBreakpoints() {
		
		Hashtable<IMarker, Breakpoint> cloneBrkptsTable = (Hashtable<IMarker, Breakpoint>)fBreakpoints.clone();
		
		Enumeration<IMarker> markers = cloneBrkptsTable.keys();
		while (markers.hasMoreElements())
		{
			IMarker marker = markers.nextElement();
			Breakpoint modelBP = fBreakpoints.remove(marker);
			try {
				IBreakpoint iBP = getBreakpointManager().getBreakpoint(marker);
				// PICL breakpoints belong to this target and are removed together with their
				// markers. Other source line breakpoints are only uninstalled, and only if they
				// were not deferred.
				if (iBP instanceof PICLBreakpoint) {
					getBreakpointManager().removeBreakpoint(iBP, true);
				} else if(iBP != null  && (!modelBP.isDeferred())) {
					breakpointUnInstalled(iBP);
				}
			} catch (CoreException ce1) {}
		}
        
        // remove all processed generic breakpoints
        try {
            Iterator<GenericLineBreakpoint> iter = fProcessedGenericBPs.iterator();  
            GenericLineBreakpoint iBP = null;
            while (iter.hasNext()) {
                iBP = iter.next();
                // Only generic breakpoints marked as processed are deleted.
                if ((iBP != null) && (iBP.hasBeenProcessed()))
                    iBP.delete();
            }
        } catch (CoreException ce) {
        }

        try
        {
        	IMarker stopAtAllFunctionsBPMarkers[] 
        	                           = ResourcesPlugin.getWorkspace().getRoot().findMarkers(
        			"com.ibm.debug.pdt.PICLStopAtAllFunctionEntryBreakpoint", 
        			true, 
        			IResource.DEPTH_INFINITE);
        	
        	if (stopAtAllFunctionsBPMarkers == null)
        		return;
        	for (int i=0; i < stopAtAllFunctionsBPMarkers.length; i++)
            {
                IBreakpoint iBP = DebugPlugin.getDefault().getBreakpointManager().
                			getBreakpoint(stopAtAllFunctionsBPMarkers[i]);
                if (iBP != null && 
                		iBP instanceof PICLStopAtAllFunctionEntryBreakpoint &&
                		((PICLStopAtAllFunctionEntryBreakpoint)iBP).getDebugTarget() == this) 
                {
                	getBreakpointManager().removeBreakpoint(iBP, true);
                	return; // only one such breakpoint per debug target, so we can do an early return
                }
            }
        }
        catch (CoreException ce)
        {
        	
        }
	}
	/**
	 * Most necessary actions are performed by doCleanup of PICLDebugElement.
	 * @see com.ibm.debug.internal.pdt.PICLDebugElement#doCleanupDetails()
	 */
	@Override
	protected void doCleanupDetails() 
	{
		// Any exception is logged and ends the cleanup at that step, so the remaining steps are
		// not run.
		try {
			fStoppingThread = null;
            // The breakpoint listener is removed before uninstallAllBreakpoints, so the manager
            // removals done there do not call back into breakpointRemoved on this target.
            if (getBreakpointManager() != null)
                getBreakpointManager().removeBreakpointListener(this);
			uninstallAllBreakpoints();
            fBkptPendingActions = null;
            fProcessedGenericBPs = null;
			if (getModuleParent() != null) {
				getModuleParent().doCleanup();
				fModuleParent = null;
			}
			if (getMonitorParent() != null) {
				getMonitorParent().doCleanup();
				fMonitorParent = null;
			}
            fMemorySupport.cleanup();
			removeListeners();
			
			if (getDebugEngine() != null) {
				try {
					getDebugEngine().doCleanup();
				} catch (Exception ignoreIt) {}
				// After this, getDebugEngine() returns null, but getEngineSession() keeps
				// returning the session cached earlier.
				setDebugEngine(null);
			} // if
			
            // delete the view file cache directory
            if (fViewFileFolder != null)
            	fViewFileFolder.delete(true, null);

			PICLDebugPlugin.getInstance().removeDebugTarget(this);

            // Targets without a launch fire no terminate event.
            if (fLaunch != null)
				fireTerminateEvent();
		} catch (Exception e)
		{
			PICLUtils.logError(e);
		}
	}

	public void commandLogResponse(DebugEngineCommandLogResponseEvent event) {	
	}
	
    public void sendCommand(String commandLine) throws EngineRequestException
    {
        getDebugEngine().commandLog(commandLine,false,false);
    } // sendCommand

    protected String removeExtension(String name) {
		// The name must contain a '.'; "prog.test.c" gives "prog.test", cut at the last dot.
		// Without a dot, lastIndexOf returns -1 and substring throws.
		int posn = name.lastIndexOf('.');
		return name.substring(0, posn);
	}

	/**
	 * Set breakpoints found in Workbench. These breakpoints were saved from previous debugger sessions.
	 */
	private void loadWorkbenchBreakpoints() {
		try
		{
			// Generic line breakpoint markers are set first, then the markers each source
			// breakpoint adapter reports. A failure finding the generic markers is ignored, and
			// the adapters are still asked.
			IMarker[] bpMarkers = ResourcesPlugin.getWorkspace().getRoot().findMarkers(
					"com.ibm.debug.pdt.common.GenericLineBreakpointMarker", true, IResource.DEPTH_INFINITE);
			
			for (int i=0; i<bpMarkers.length; i++)
			{
				setSourceLineBreakpoint(bpMarkers[i]);
			}
		}
		catch (CoreException ce)
		{
		}
        try {
            IConfigurationElement[] sourceBPAdapters = PICLDebugPlugin.getSourceBreakpointAdapters();
            if (sourceBPAdapters == null) {
                return;
            }
            for (int i = 0; i < sourceBPAdapters.length; i++) {
                Object adapterClass = sourceBPAdapters[i].createExecutableExtension("class");
                if (adapterClass instanceof ISourceBreakpointAdapter) {
                    IMarker[] bpMarkers = ((ISourceBreakpointAdapter) adapterClass).getSourceLineBreakpointMarkers();
                    if (bpMarkers != null) {
                        for (int j = 0; j < bpMarkers.length; j++) {
                            setSourceLineBreakpoint(bpMarkers[j]);
                        }
                    }
                }
            }
        } catch (CoreException ce) {
            PICLUtils.logError(ce);
        }
    }

	/**
	 * Updates the state this debug target is in.
	 * @param state The private STATE_ constant for this target.
	 */
	private void updateCurrentState(byte state)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, "**state change** " + getStateAsText(fCurrentState) + " >>> " + getStateAsText(state));
		fCurrentState = state;
	}
	
	/**
	 * Returns the exceptions supported by the engine.
	 * @return Array of supported exceptions objects, or null if there is no engine
	 */
	public DebuggeeException[] getSupportedExceptions()
	{
		if (getDebugEngine() == null)
			return null;
		return getDebugEngine().getExceptions();
	}
	
	/**
	 * Commits the pending exception state changes to the engine.
	 * @param setAsDefaults If true, set the current states as defaults.
	 * @throws EngineRequestException
	 */
	public void commitExceptionChanges(boolean setAsDefaults) throws EngineRequestException
	{
		getDebugEngine().commitPendingExceptionStateChanges(setAsDefaults);
	}


	/**
	 * Set only around prepareProgram and attach, and read by errorOccurred.
	 */
	private boolean fSuppressInfoErrorsDuringStartup = false;

	/**
	 * Returns the ViewFile for the file named by the marker's resource. For
	 * project- and workspace-level PICL markers, the file name is taken from
	 * the marker's fileName attribute.
	 * 
	 * @param marker the marker
	 * @param viewInformation the view information to search
	 * @return the matching view file, or <code>null</code>
	 */
	protected ViewFile getViewFile( IMarker marker, ViewInformation viewInformation )
	{
		IResource resource = marker.getResource();
		
		String resourceFileName = resource.getName();
		// A file marker's resource name is the file name. Markers of these types on a project or
		// the workspace root carry the name in their fileName attribute instead.
		if (resource instanceof IProject || resource instanceof IWorkspaceRoot) {
			try {
				String markerType = marker.getType();
				if (markerType.equals("com.ibm.debug.pdt.PICLLineBreakpoint") || 
					markerType.equals("com.ibm.debug.pdt.PICLEntryBreakpoint") || 
					markerType.equals("com.ibm.debug.pdt.MonitoredExpression") ||
                    markerType.equals("com.ibm.debug.pdt.PICLLocationMarker")) {
					
					resourceFileName = (String)marker.getAttribute("fileName");
				}
			}
			catch (CoreException ce) {
				PICLUtils.logError(ce);
			}
		}
        return getViewFile(resourceFileName, viewInformation);
	} // getViewFile
		
	protected ViewFile getViewFile( String fileName, ViewInformation viewInformation )
	{
		// Searches every module, part and view file of the source view and returns the first
		// match.
		Module[] modules = fProcess.getModules(false);
		for (int i=0; i < modules.length; i++) {
			Module m = modules[i];
			if (m == null)
				continue;

			Part[] parts = m.getParts();
			if (parts == null || parts.length == 0)
				continue;

			for (int j=0; j < parts.length; j++) {
				Part p = parts[j];
				if (p == null)
					continue;
				View v = p.getView(viewInformation);
				if (v == null)
					continue;

				ViewFile viewFiles[] = v.getViewFiles();        
				for(int k = 0; k < viewFiles.length; k++) {
					ViewFile vFile = viewFiles[k];
					if (vFile == null)
						continue;

					try {
						// "PROG.cbl" gives "PROG". On 390, a base name equal to either form,
						// ignoring case, matches; elsewhere only the exact full name matches.
						int dotPosn = fileName.lastIndexOf(".");
						String bareFilename = dotPosn < 0 ? fileName : fileName.substring(0, dotPosn);
						
						if ((is390() && vFile.getBaseFileName().equalsIgnoreCase(fileName)) || 
								(is390() && vFile.getBaseFileName().equalsIgnoreCase(bareFilename))){
							if (PICLDebugPlugin.fPDT)
								PICLUtils.logString(this, "Found file! Module=" + m.getQualifiedName() + " Part=" + p.getName() + " File=" + vFile.getName());
							return vFile;
						} // if
						 
						if (vFile.getBaseFileName().equals(fileName)) {
							if (PICLDebugPlugin.fPDT)
								PICLUtils.logString(this, "Found file! Module=" + m.getQualifiedName() + " Part=" + p.getName() + " File=" + vFile.getName());
							return vFile;
						} // if
					} catch (Exception e) {
					} // catch
				} // for
			} // for
		} // for
		return null;
	}
	
	
    /**
     * @return reference to the modules parent for this target's process
     */
    public PICLModuleParent getModuleParent()
    {
        return fModuleParent;
    } // getModuleParent
	
	
    /**
     * @return reference to the monitor parent for this target's process
     */
	public PICLMonitorParent getMonitorParent()
	{
		return fMonitorParent;
	} // getMonitorParent
	
	@Override
	public void resetChanged()
	{
		// The recorded error is cleared together with the change marks, so an error shows in the
		// label only until the next step or resume.
		fLastError = 0;
		fLastErrorText = null;
		if (getMonitorParent() != null)
			getMonitorParent().resetChanged();
	} // resetChanged

	/**
	 * Method getBreakpoint.
	 * Cannot do this marker-less, as breakpoints may have no engine data.
	 * @param marker
	 * @return the model breakpoint for the marker
	 */
	public Breakpoint getBreakpoint(IMarker marker) {
		return fBreakpoints.get(marker);
	}
	
	/**
	 * Stores the users answer for the Fork dialog in the preferences.
	 */
	public void setForkDialogAnswer(int value) {
		PICLDebugPlugin.setPrefRememberFork(value);
	}
	
	/**
	 * Returns the users answer for the Fork Dialog. If the engine does not support
	 * remembering the choice, the remembered answers 3, 4, 5 are mapped to 0, 1, 2.
	 * @return 0 - Parent, 1 - Child, 2 -Both, 
	 */
	public int getForkDialogAnswer() {
		int choice = PICLDebugPlugin.getPrefRememberFork();
		// Mapping 3, 4 and 5 to 0, 1 and 2 makes showForkDialog open the dialog every time on such
		// engines.
		if (!supportsRememberForkChoice()) {
			switch(choice) {
			case 3: choice = 0; break;
			case 4: choice = 1; break;
			case 5: choice = 2; break;
			}
		}
		
		return choice;
	}
	
	/**
	 * Sets the users answer for the Exception Dialog. 0 - Step, 1 - Run, 2 -Ignore
	 */
	public void setExceptionDialogAnswer(int value) {
		fExceptionDialogAnswer  = value;
	}
	
	/**
	 * Returns the users answer for the Exception Dialog 
	 * @return 0 - Step, 1 - Run, 2 -Ignore
	 */
	public int getExceptionDialogAnswer() {
		return fExceptionDialogAnswer ; 
	}
	
	/**
	* Sets the users answer for the New Process Dialog. 0 - End, 1 - Continue
	*/
   	public void setNewProcessDialogAnswer(int value) {
		fNewProcessDialogAnswer  = value;
   	}

	/**
	* Returns the users answer for the New Process Dialog 
	* @return 0 - End, 1 - Continue
	 */
	public int getNewProcessDialogAnswer() {
		return fNewProcessDialogAnswer ;
	}
	
	 /**
	* Sets the users answer for the Source Line Resolution Dialog. 
	* The Object array consists of two Strings: [moduleName, objectName]
	* 
	* null - user clicked cancel
	*/
   	public void setSourceLineBPInfoDialogAnswer(String[] exeObj) {
   		fSourceLineBPDialogAnswer = exeObj;
   	}

	/**
	* Returns the users answer for the Source Line Resolution Dialog
	* 
	* The Object array consists of two Strings: [moduleName, objectName]
	* 
	* null - user clicked cancel
	*/
	public String[] getSourceLineBPInfoDialogAnswer() {
		return fSourceLineBPDialogAnswer;
	}
	
	public IThread[] getThreads() throws DebugException
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".getThreads()");

		// Returns an empty array, never null, when there is no process.
		if (fProcess == null)
			return EMPTYTHREADS;
		else
			return fProcess.getThreads();
	}
	
	/**
     * A source line breakpoint was set by the user
     * @param marker The marker that references the source breakpoint.
     */
	protected void setSourceLineBreakpoint(IMarker marker)
    {
		IResource resource = marker.getResource();
        // we must determine which file the resource represents
		// for file resources, it can be reconstructed from the file name
		// for all other resources, it has to be found in a marker attribute
		String fileName = null;
        String fileExtension = null;
        // For a file resource, the name and extension come from the resource; otherwise the name
        // comes from the marker's fileName attribute.
        if (resource instanceof IFile) {
            fileExtension = resource.getFileExtension();
            fileName = resource.getName();
        } else {
			try {
				fileName = (String)marker.getAttribute("fileName");
                int index = fileName.lastIndexOf('.');
                if (index == -1) {
                    fileExtension = null;
                }
                if (index == (fileName.length()-1)) {
                    fileExtension = "";
                }
                fileExtension = fileName.substring(index + 1);
			}
			catch (CoreException ce) {
                PICLUtils.logError(ce);
			}
		}
        if (fileExtension == null) {
            fileExtension = "";
        }
        String objectName = null;
        String moduleName = null;
        int lineNumber = 0;
        int threadNumber = 0;
        // Defaults used when marker attributes are absent: every 1, from 1, to 0, thread 0.
        int everyValue = 1;
        int fromValue = 1;
        int toValue = 0;
        String expression = null;
        String brkAction = null;
        
        try {
            lineNumber = MarkerUtilities.getLineNumber(marker);
            objectName = (String)marker.getAttribute("objectName");
            moduleName = (String)marker.getAttribute("moduleName");
            threadNumber = marker.getAttribute("threadNumber", 0);
            everyValue = marker.getAttribute("everyValue", 1);
            fromValue = marker.getAttribute("fromValue", 1);
            toValue = marker.getAttribute("toValue", 0);
            // The attribute key is spelled "condtionalExpression", and breakpointChanged reads the
            // same key.
            expression = (String)marker.getAttribute("condtionalExpression");
            brkAction = (String)marker.getAttribute("breakpointAction");
        } catch (CoreException e) {
            PICLUtils.logError(e);
        }
		
		// ensure that the breakpoint has not already been set
        Enumeration<Breakpoint> loadedBreakpoints = fBreakpoints.elements();
        Object currentBP = null;
        int currentLineNumber = 0;
        String currentFileName = "";
        Location location = null;
        // A line breakpoint counts as already set when its file name equals fileName and its
        // source view line equals the marker line. In that case nothing is created.
        ViewInformation viewInfo = getDebugEngine().getSourceViewInformation();
        while (loadedBreakpoints.hasMoreElements()) 
        {
        	currentBP = loadedBreakpoints.nextElement();
        	if (currentBP instanceof LineBreakpoint) {
        		currentFileName = ((LineBreakpoint)currentBP).getFileName();
			    if (currentFileName.equals(fileName)) 
			    {
				    location = ((LineBreakpoint)currentBP).getLocationWithinView(viewInfo);
				    if (location != null) 
				    {
					    currentLineNumber = location.getLineNumber();
					    if (currentLineNumber == lineNumber)
						    return;
				    }
			    }
        	}
        }

        boolean enable = true;
		enable = marker.getAttribute(IBreakpoint.ENABLED, true);
		
		// Only enable breakpoints for this target if the breakpoint manager
		// is enabled too.
		enable = enable && getBreakpointManager().isEnabled();
		
        boolean searchThroughCurrentlyLoadedModules = false;
        
    	//resolve module and object names	
		boolean engineSupportsSourceLineBPs = supportsAmbiguousBreakpoints();
		boolean engineSupportsDeferredLineBPs = supportsDeferredBreakpoints();
		// Resolution order: names already on the marker, or an engine with neither ambiguous nor
		// deferred support, use the loaded modules. Engines with ambiguous support get "*" for
		// missing names. Deferred-only engines ask providers, then saved resource info, then the
		// user.
		if ( (moduleName !=null && objectName != null) || (!engineSupportsDeferredLineBPs && !engineSupportsSourceLineBPs) ) {
			searchThroughCurrentlyLoadedModules = true;
		}
        else if (engineSupportsSourceLineBPs) 
        {
            if (moduleName == null) {
                moduleName = "*";
            }
            if (objectName == null) {
                objectName = "*";
            }
        } 
        else if (engineSupportsDeferredLineBPs) 
        {
			String[] exeObj = (String[])null;
			exeObj = querySourceLineBreakpointProviders(resource); // 1) ask the breakpoint providers for the names
			if (exeObj == null)
                exeObj = searchResourceForSavedBreakpointInfo(resource); // 2) look for names saved on the resource
            if (exeObj == null)
            	exeObj = askUserForBreakpointInfo(marker); // 3) ask the user
			
			if (exeObj == null) 
            { // user cancelled the '3' process above
                return;
            }
			// A two-element answer supplies the module and object names, and an empty answer falls
			// back to the loaded modules.
			if (exeObj.length == 2) {
				moduleName = exeObj[0];
				objectName = exeObj[1];
				// store the names on the marker so they need not be derived again
				PICLUtils.updateSourceLineBreakpoint(marker, moduleName, objectName);
			}
			else if (exeObj.length == 0)
				searchThroughCurrentlyLoadedModules = true;
        } 
        else // engine does not support source line breakpoints at all
        {
            searchThroughCurrentlyLoadedModules = true;
        } // if engine does not support ambiguous and deferred breakpoints
		
		// Known names on an engine with deferred support always give a deferred breakpoint, even
		// when the loaded-module search was chosen.
		if (moduleName != null && objectName != null && engineSupportsDeferredLineBPs) {
			try {
				createDeferredLineBreakpoint(enable, lineNumber, null, moduleName, objectName, fileName, expression, brkAction, threadNumber, everyValue, fromValue, toValue, marker);
			} catch (EngineRequestException ere) {
				PICLUtils.logError(ere);
			}
		} else if (searchThroughCurrentlyLoadedModules) {
		ViewFile searchViewFile = getViewFile(fileName, getDebugEngine().getSourceViewInformation());
        if (searchViewFile == null) // break point is in a view that is not yet loaded
            return;
    	Location bpLocation = new Location(searchViewFile, lineNumber);
		if (bpLocation == null)
			return;
    	// Names are taken from the part the view file belongs to and are stored on both the marker
    	// and its resource.
    	moduleName = bpLocation.getPart().getModule().getName();
		objectName = bpLocation.getPart().getName();
		PICLUtils.updateSourceLineBreakpoint(marker, moduleName, objectName);
		PICLUtils.updateResourceSourceLineBPInfoMarker(marker.getResource(), moduleName, objectName);
		
		String stmtNumber = null;
		if (supportsStatementBreakpoints())
        {
    	    // A statement number is sent only to engines with statement breakpoint support;
    	    // otherwise it stays null.
    	    stmtNumber = PICLUtils.getStatementNumberFromLine(searchViewFile, lineNumber);
		}

			try {
				// The marker itself is passed as the request property.
				createLineBreakpoint(enable, bpLocation, expression, brkAction, threadNumber, everyValue, fromValue, toValue, marker, stmtNumber, null);
			} catch (EngineRequestException ere) {
				PICLUtils.logError(ere);
			}
		}
    }
	
	private String[] querySourceLineBreakpointProviders(IResource resource)
	{
		// No providers are queried. Null always sends the caller on to the saved resource info.
		return null;
	}
	
	private String[] searchResourceForSavedBreakpointInfo(IResource resource) {
		IMarker breakpointResourceMarker = null;
		String moduleName = null;
		String objectName = null;

		try {
			IMarker[] resourceMarkers = resource.findMarkers( "com.ibm.debug.pdt.breakpointResourceInfoMarkerID", false, IResource.DEPTH_ZERO);
			if (resourceMarkers != null && resourceMarkers.length > 0) 
			{
				breakpointResourceMarker = resourceMarkers[0];
				
				// "not_defined" is the default for a missing attribute, and a missing or empty
				// module or object name gives null. Only the first info marker on the resource is
				// read.
				moduleName = breakpointResourceMarker.getAttribute( "moduleName", "not_defined" );
				objectName = breakpointResourceMarker.getAttribute( "objectName", "not_defined" );
				if ("not_defined".equals(moduleName) || "".equals(moduleName)
	                 || "not_defined".equals(objectName) || "".equals(objectName)) {
					return null;
				} else {
					return new String[] {moduleName, objectName} ;
				}
			} else {
				return null;
			}    
		} catch (CoreException ce) {
    		PICLUtils.logError(ce);
			return null;
		}
	}
	
	private String[] askUserForBreakpointInfo(final IMarker marker)
	{
		final PICLDebugTarget thisTarget = this;
		// syncExec blocks until the dialog closes. The answer is read through
		// getSourceLineBPInfoDialogAnswer, where null means cancel.
		CommonUtils.getDisplay().syncExec(new Runnable() {
			public void run() {
				SourceLineBPInfoDialog dialog = new SourceLineBPInfoDialog(CommonUtils.getShell(), thisTarget, marker);
				dialog.open();	
			}
		});
		return getSourceLineBPInfoDialogAnswer();
	}
	
	/**
	 * This event notification comes from the BreakpointManager when the user
	 * adds a breakpoint. Source line breakpoints are set in the engine.
	 * @see org.eclipse.debug.core.IBreakpointListener#breakpointAdded(IBreakpoint)
	 */
	public void breakpointAdded(IBreakpoint breakpoint)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".breakpointAdded(IBreakpoint)");
		if (isTerminated())
			return;
		try {
			// Only source line breakpoints, generic ones or those claimed by an adapter, are set
			// in the engine; other platform breakpoints are ignored here.
			if (breakpoint instanceof GenericLineBreakpoint) {
				setSourceLineBreakpoint(breakpoint.getMarker());
				return;
			}
            IConfigurationElement[] sourceBPAdapters = PICLDebugPlugin.getSourceBreakpointAdapters();
            if (sourceBPAdapters == null) {
                return;
            }
            for (int i = 0; i < sourceBPAdapters.length; i++) {
                Object adapterClass = sourceBPAdapters[i].createExecutableExtension("class");
                if (adapterClass instanceof ISourceBreakpointAdapter) {
                    if (((ISourceBreakpointAdapter) adapterClass).isSourceLineBreakpoint(breakpoint)) {
				        setSourceLineBreakpoint(breakpoint.getMarker());
                        return;
                    }
                }
            }
		} catch (CoreException ce) {
			PICLUtils.logError(ce);
		}
	}

	/**
	 * A breakpoint has been removed. Tells the engine to remove the associated
	 * model breakpoint, or queues the removal if the engine is not accepting requests.
	 * @param ibreakpoint Represents the GUI breakpoint
	 * @param delta Represents the changes to the breakpoint's marker.
	 * @see org.eclipse.debug.core.IBreakpointListener#breakpointRemoved(IBreakpoint, IMarkerDelta)
	 */
	public void breakpointRemoved(IBreakpoint ibreakpoint, IMarkerDelta delta)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".breakpointRemoved(IBreakpoint, IMarkerDelta)");
		if (isTerminated())
			return;
		// While the engine is busy, the delete is queued as PENDING_DELETE.
		// processPendingBkpRequests performs it at the next stop by calling this same method
		// again.
		if (!isAcceptingRequests()) { // engine is busy, so remove it later
			addPendingBkpChange(ibreakpoint, PENDING_DELETE);
			return;
		}
		
		Breakpoint breakpoint = fBreakpoints.get(ibreakpoint.getMarker());
		try {
			if (breakpoint != null) {
				// The model breakpoint leaves fBreakpoints only in breakpointDeleted.
				breakpoint.remove(ibreakpoint.getMarker());
			}	
		} catch (EngineRequestException ere) {
			PICLUtils.logError(ere);
		} // catch
	}

	/**
	 * A breakpoint has changed.
	 * @param ibreakpoint An IBreakpoint
	 * @param delta A delta for the marker.
	 * @see org.eclipse.debug.core.IBreakpointListener#breakpointChanged(IBreakpoint, IMarkerDelta)
	 */
	public void breakpointChanged(IBreakpoint ibreakpoint, IMarkerDelta delta)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".breakpointChanged(IBreakpoint, IMarkerDelta)");
		
		Breakpoint bp = fBreakpoints.get(ibreakpoint.getMarker());
		if (bp != null && PICLUtils.isSourceLineBreakpoint(ibreakpoint)) {
			// Only line breakpoints are compared and modified; other model breakpoint types return
			// here.
			if (!(bp instanceof LineBreakpoint)) return;
			LineBreakpoint modelBP = (LineBreakpoint)bp;
		
			try	{
				// Determine what exactly changed.
				int lineNumber = MarkerUtilities.getLineNumber(ibreakpoint.getMarker());
				String objectName = (String)ibreakpoint.getMarker().getAttribute("objectName");
				String moduleName = (String)ibreakpoint.getMarker().getAttribute("moduleName");
				int threadNumber = ibreakpoint.getMarker().getAttribute("threadNumber", 0);
    			int everyValue = ibreakpoint.getMarker().getAttribute("everyValue", 1);
    			int fromValue = ibreakpoint.getMarker().getAttribute("fromValue", 1);
    			int toValue = ibreakpoint.getMarker().getAttribute("toValue", 0);
    			String expression = (String)ibreakpoint.getMarker().getAttribute("condtionalExpression");
    			String brkAction = (String)ibreakpoint.getMarker().getAttribute("breakpointAction");
    			
    			int modelBPLineNumber = 0;
    			
                // Deferred breakpoints report their deferred line number, and installed ones their
                // location in the source view.
                if (modelBP.isDeferred()) {
					modelBPLineNumber = modelBP.getDeferredBreakpointLineNumber( getDebugEngine().getSourceViewInformation() );
                } else {
					Location modelBPLocation = modelBP.getLocationWithinView(getDebugEngine().getSourceViewInformation());
    				modelBPLineNumber = modelBPLocation.getLineNumber();
                }
				String modelBPFileName = modelBP.getFileName();
				String modelBPModuleName = modelBP.getModuleName();
				String modelBPObjectName = modelBP.getPartName();
				
				// check if module or object names have changed in breakpoint (ie user modified breakpoint)
    			boolean moduleOrObjectNamesHaveChanged = false;
			
    			// Names are compared only when at least one side is not "*" and the marker has a
    			// name. Marker "*" against model "*" is unchanged, marker "MOD" against model "*"
    			// is changed, and a null marker name never counts as changed.
    			if ( ( (moduleName != null && !moduleName.equals("*") ) || (modelBPModuleName != null && !modelBPModuleName.equals("*")) ) ) {
    				// at least one of the names is not a wildcard, so compare strictly
    				if (moduleName != null) {
    					if (! moduleName.equals(modelBPModuleName) ) 
    						moduleOrObjectNamesHaveChanged = true;
    				}
    			}
    
    			if ( ( (objectName != null && !objectName.equals("*") ) || (modelBPObjectName != null && !modelBPObjectName.equals("*")) ) ) {
    				// at least one of the names is not a wildcard, so compare strictly
    				if (objectName != null) {
    					if (!objectName.equals(modelBPObjectName) ) 
    						moduleOrObjectNamesHaveChanged = true;
    				}
    			}

    			if (modelBPLineNumber != lineNumber || 
				moduleOrObjectNamesHaveChanged ||
				modelBP.getThreadID() != threadNumber || 
    			modelBP.getEveryVal() != everyValue || 
    			modelBP.getFromVal() != fromValue || 
    			modelBP.getToVal() != toValue || 
    			modelBP.getConditionalExpression() != expression ||
				modelBP.getBreakpointAction() != brkAction) 
				{
					// Engines without ambiguous breakpoints modify an installed breakpoint
					// by location; otherwise the deferred breakpoint is modified.
					boolean supportsAmbiguousBPs = supportsAmbiguousBreakpoints();
					if ( (!supportsAmbiguousBPs) && (!modelBP.isDeferred()) ) {
						Location originalLocation = modelBP.getLocationWithinView( getDebugEngine().getSourceViewInformation());
	        			// The new location keeps the original view file and takes only the new
	        			// line number.
	        			Location newLocation = new Location(originalLocation.getViewFile(), lineNumber);
						modelBP.modify(newLocation, new OptionalBreakpointData(expression, brkAction, threadNumber, everyValue, fromValue, toValue, false));
					}
					else {
						modelBP.modifyDeferred(lineNumber, moduleName, objectName, modelBPFileName, new OptionalBreakpointData(expression, brkAction, threadNumber, everyValue, fromValue, toValue, false));
					}
    			}
			}
			catch (NullPointerException npe)
			{
    			PICLUtils.logError(npe);
				// Any failure while comparing also skips the enable/disable sync below.
				return;
			}
			catch (Exception e)	{
    			PICLUtils.logError(e);
				return;
			}
			
			// keep the enable/disable in sync
			try {
				// A disabled breakpoint manager keeps the model breakpoint disabled even when the
				// platform breakpoint is enabled.
				boolean skipAll = !getBreakpointManager().isEnabled();
				if (modelBP.isEnabled() && (!ibreakpoint.isEnabled() || skipAll))
					modelBP.disable();
				else if (!modelBP.isEnabled() && ibreakpoint.isEnabled() && !skipAll)
					modelBP.enable();
			} catch (CoreException ce) {
			} catch (EngineRequestException ere) {}
		}
	}
		
	@Override
	public IDebugTarget getDebugTarget()
	{
		return this;
	}

	/**
	 * The engine is online and waiting for a debugger to send it data and tell it 
	 * what to do. fStartupInfo should already be set before this method is called.
	 */
	public void engineIsWaiting(DaemonConnectionInfo connectionInfo, boolean socketReuse)
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".engineIsWaiting(DaemonConnectionInfo, boolean)");
		
		// Without socket reuse, only host and conduit are kept. With reuse, the daemon's socket
		// becomes the engine connection.
		if (!socketReuse) {
			fConnectionInfo = new SocketConnectionInfo(connectionInfo.getHost(), connectionInfo.getConduit());
		} else { // reuse the connection
				try {
					fConnectionInfo = new SocketConnectionInfo(new SocketConnection(connectionInfo.getConnection().getSocket()),
						connectionInfo.getHost(),
						String.valueOf(connectionInfo.getConnection().getSocket().getPort()));
				} catch (RuntimeException e) { // the socket could not be wrapped
						try	{ 
						// just in case there's an unneeded socket, we MUST close it
						connectionInfo.getConnection().getSocket().close();
						terminate();
					} catch (Exception e1) {}
				} // catch
        }
        
		try {
			Connection connection = fConnectionInfo.getConnection();
			if (connection != null) {
				Socket sock = ((SocketConnection)fConnectionInfo.getConnection()).getSocket();
				if (sock != null) {
					// Turns off Nagle's algorithm on the engine socket; a SocketException is
					// ignored.
					sock.setTcpNoDelay(true);
				} // if
			} // if
		} catch (SocketException se) {
		} // catch
		
		fHost = Model.getHost(fConnectionInfo);
		// The engine is created before the module and monitor parents, which take it.
		setDebugEngine(fHost.getNewDebugEngine(this));
		fireCreationEvent();
		fModuleParent = new PICLModuleParent(this, getDebugEngine());
		fMonitorParent = new PICLMonitorParent(this, getDebugEngine());

		// The timeout comes from preferences, and 0 is set when the preference is off;
		// propertyChange keeps it in step later.
		if ( PICLDebugPlugin.getPrefSocketTimeoutEnabled() ) { 
			getEngineSession().setConnectionTimeout( PICLDebugPlugin.getPrefSocketTimeout());
		} else {
			getEngineSession().setConnectionTimeout( 0 );
		}
		if (fStartupInfo == null) { // there is no startup request, so quit
			try {
				terminate();
			}catch (DebugException de) {PICLUtils.logError(de);}
			return;
		}
		
		// A failed connectAndInit has already recorded its error, and terminate() then releases
		// the rest.
		if (!connectAndInit(fStartupInfo.getLanguage())) {
			try {
				terminate();
			}catch (DebugException de) {}
			return;
		} else {
			// Launch the process or connect - or simply register the engine.
			if (fStartupInfo instanceof PICLDebugTarget.PICLNoTargetStartupInfo) {
				// Wakes launchLocalEngine, which waits on this same startup info object; no
				// program is loaded or attached for this kind of startup.
				synchronized(fStartupInfo) {
					fStartupInfo.notifyAll();
				}
			}
			else if (fStartupInfo instanceof PICLLoadInfo)
				loadProgram((PICLLoadInfo) fStartupInfo);
			else if (fStartupInfo instanceof PICLAttachInfo)
				attachToProcess((PICLAttachInfo) fStartupInfo);
		}
	} // engineIsWaiting

    public void programError(ProcessPgmError event) {}	

    public void programOutput(ProcessPgmOutput event) {}	

	
	/**
	 * Check if the debug target hosts any threads.
	 * @return false if there is no process, otherwise whether the process has threads
	 * @exception DebugException could not determine if the debug target hosts any threads
	 * @see org.eclipse.debug.core.model.IDebugTarget#hasThreads()
	 */
	public boolean hasThreads() throws DebugException
	{
		if (fProcess == null)
			return false;
		return fProcess.hasThreads();
	}

  	/**
     * @see org.eclipse.debug.core.model.IDebugTarget#supportsBreakpoint(IBreakpoint)
     */
    public final boolean supportsBreakpoint(IBreakpoint breakpoint)
    {
    	// Accepts breakpoints whose marker is registered with this target, plus special
    	// breakpoints created for it.
    	if (fBreakpoints.containsKey(breakpoint.getMarker()))
    		return true;

    	if (breakpoint instanceof PICLSpecialBreakpoint &&
    		((PICLSpecialBreakpoint)breakpoint).getDebugTarget() == this)
    		return true;
    	
		return false;
    }
    
  	/**
     * Returns whether the engine supports the given breakpoint marker type.
     */
    public final boolean supportsBrkptType(String BrkptType)
    {
    	// The keys are marker type IDs, and any other type is unsupported.
    	if (BrkptType.equals("com.ibm.debug.pdt.PICLLineBreakpoint"))
			return supportsLineBreakpoints();
		else if (BrkptType.equals("com.ibm.debug.pdt.PICLAddressBreakpoint"))
			return supportsAddressBreakpoints();
		else if (BrkptType.equals("com.ibm.debug.pdt.PICLEntryBreakpoint"))
			return supportsFunctionBreakpoints();
		else if (BrkptType.equals("com.ibm.debug.pdt.PICLMacroBreakpoint"))
			return supportsMacroBreakpoints();
		else if (BrkptType.equals("com.ibm.debug.pdt.PICLLoadBreakpoint"))
			return supportsLoadBreakpoints();
		else if (BrkptType.equals("com.ibm.debug.pdt.PICLWatchBreakpoint"))
			return supportsChangeAddrBreakpoints();
			
    	return false;
    	
    }
     

	/**
	 * Returns the launch that this debug target is a member of.
	 * @return ILaunch the launch of this target, or null if none is set.
	 */
	@Override
	public ILaunch getLaunch()
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".getLaunch()");
		return fLaunch;
	}

    /**
     * @see com.ibm.debug.pdt.IProcessListSupplier#setLaunch(ILaunch)
     */
    public void setLaunch(ILaunch launch) {
        fLaunch = launch;
    }
	
	/**
	 * Returns the process that this debug target is in the context of.
	 * @return IProcess the debug target's associated process
	 */
	public IProcess getProcess()
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".getProcess()");
		return fProcess;
	}
	
	private String getStateAsText(byte state)
	{
		String stateAsString;
		
		switch(state)
		{
			case STATE_CONNECTING :
				stateAsString = PICLMessages.picl_debug_target_state_connecting;
				break;

			case STATE_CONNECTED :
				stateAsString = PICLMessages.picl_debug_target_state_connected;
				break;

			case STATE_INITIALIZED :
				stateAsString = PICLMessages.picl_debug_target_state_initialized;
				break;

			case STATE_PROCESS_STOPPED :
				stateAsString = PICLMessages.picl_debug_target_state_processstopped;
				break;

			case STATE_PROCESS_ENDED :
				stateAsString = PICLMessages.picl_debug_target_state_processended;
				break;

			case STATE_PROCESS_ADDED :
				stateAsString = PICLMessages.picl_debug_target_state_processadded;
				break;

			case STATE_TERMINATING :
				stateAsString = PICLMessages.picl_debug_target_state_engine_terminating;
				break;

			case STATE_TERMINATED :
				stateAsString = PICLMessages.picl_debug_target_state_engine_terminated;
				break;

			case STATE_WAITING :
				stateAsString = PICLMessages.picl_debug_target_state_waiting;
				break;									

			case STATE_RUNNING :
				stateAsString = PICLMessages.picl_debug_target_state_running;
				break;									

			case STATE_TERMINATING_PROCESS :
				stateAsString = PICLMessages.picl_debug_target_state_processterminating;
				break;									

			// STATE_UNKNOWN has no text and lands here, so state 0 gives "<unknown [0]>".
			default:
				stateAsString = "<unknown [" + state + "]>";
				break;
		}
		return stateAsString;
	}

    /**
     * Loads the debug help class registered for the engine's extension ID.
     * @return	True if it successfully loaded a debug help instance for this engine.
     */
    private boolean loadHelpClass()
    {
        // With no extension ID there is no help class, and getHelpClass() then returns null.
        String id = getEngineSession().getEngineExtensionID();
        if (id == null)
			return false;

		fHelpClass =  PICLDebugPlugin.getHelpClass(id);

		if (fHelpClass != null) {
			return true;
        }

        return false;
    }

	/**
     * Loads the IEngineBreakpoint implementation whose extension id matches
     * the engine's extension ID, together with its labels and settings.
     * @return True if an engine breakpoint class was loaded.
     */
    private boolean loadEngineBkpClass()
    {
		String id = getEngineSession().getEngineExtensionID();
		if (id == null)
			return false;

		try {	
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(ENGINE_BREAKPOINT_EXTENSION_POINT);
			
			if (ep == null)
				return false;
				
			IConfigurationElement[] configElements = ep.getConfigurationElements();
			for (int i = 0; i < configElements.length; i++) {
	            String sid = configElements[i].getAttribute(ENGINE_BREAKPOINT_ID_ATTRIBUTE);
	            // The first extension whose id equals the engine's extension ID and whose class
	            // implements IEngineBreakpoint is used.
	            if (id.equals(sid)) {
	            	Object obj = configElements[i].createExecutableExtension(ENGINE_BREAKPOINT_CLASSNAME_ATTRIBUTE);
	            	if (obj instanceof IEngineBreakpoint) {
	            		fEngineBreakpointClass = (IEngineBreakpoint)obj;
	            		fEngineBkpAddLabel = configElements[i].getAttribute(ENGINE_BREAKPOINT_ADDMENU_ATTRIBUTE);
	            		fEngineBkpRemoveLabel = configElements[i].getAttribute(ENGINE_BREAKPOINT_REMOVEMENU_ATTRIBUTE);
	            		fEngineBkpHelpID = configElements[i].getAttribute(ENGINE_BREAKPOINT_HELPID_ATTRIBUTE);
	            		fEngineBkpLabel = configElements[i].getAttribute(ENGINE_BREAKPOINT_LABEL_ATTRIBUTE);
	            		String tmpAttr = configElements[i].getAttribute(ENGINE_BREAKPOINT_SAVE_ATTRIBUTE);
	            		// Only "true", in any letter case, turns on saving to the profile; a
	            		// missing or other value leaves it off.
	            		if (tmpAttr != null && tmpAttr.equalsIgnoreCase("true")) {
	            			fEngineBkpSaveInProfile = true;
	            			return true;
	            		}
	            
	            		fEngineBkpSaveInProfile = false;
	            		return true;
	            	}
	            }
			}
		} 
		catch (Exception e) {
			PICLUtils.logError(e);
		}

        return false;
    }
	
    /**
     * Returns the current value that may be edited for this {@link IPropertySource}.
     * @return the current value
     */
    public Object getEditableValue()
    {
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString( this, ".getEditableValue()"); 
        return null;
	}
    
    private static final IPropertyDescriptor[] EMPTYPROPERTIES = new IPropertyDescriptor[0];
    /** The property of the process shown for the target: its program */
    private static final String PROCESS_PROGRAM = "picl_process_program"; //$NON-NLS-1$
    private static final IPropertyDescriptor[] PROCESSPROPERTIES = new IPropertyDescriptor[] {
    	new PropertyDescriptor(PROCESS_PROGRAM, PICLLabels.picl_process_program) };

    /**
     * <B>NOTE:</B> do not return <code>null</code>
     * @return the property descriptors for this debug target
     */
    public IPropertyDescriptor[] getPropertyDescriptors()
    {
    	try {
    		if (PICLDebugPlugin.fPDT)
    			PICLUtils.logString( this, ".getPropertyDescriptors()"); 
    		// Never returns null: cleaned-up targets and targets without a process return the
    		// empty array.
    		if (haveDoneCleanup())
    			return EMPTYPROPERTIES;
    		
    		if ( fProcess != null) {
    			return PROCESSPROPERTIES;
    		} // if process does not exist
    	} catch (NullPointerException npe) {
    	}  
        return EMPTYPROPERTIES;    
	}
    
    /**
     * @param id 
     * @return the current value of the specified property 
     */
    public Object getPropertyValue(Object id)
    {
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString( this, ".getPropertyValue(Object)"); 		

    	try {
    		// A missing process yields null through the caught NullPointerException.
    		return PROCESS_PROGRAM.equals(id) ? fProcess.getQualifiedName() : null;	
    	} 
    	catch (NullPointerException npe)
    	{    		
    		return null;
    	}
    }
    
    /**
     * @param id 
     * @return always false
     */
    public boolean isPropertySet(Object id)
    {
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString( this, ".isPropertySet(Object)"); 
        return false;
	}
    
    /**
     * @param id 
     */
    public void resetPropertyValue(Object id)
    {
		if (PICLDebugPlugin.fPDT) {
			PICLUtils.logString( this, ".resetPropertyValue(Object)"); 
		}
    }
    
    /**
     * @param value 
     * @param id 
     */
    public void setPropertyValue(Object id, Object value)
    {
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString( this, ".setPropertyValue(Object, Object)"); 
    }
    
	/**
	 * Gets the ProcessList from a locally launched engine, then terminates it.
	 * @see com.ibm.debug.pdt.IProcessListSupplier#getProcessDetailList()
	 */
	public ProcessList getProcessDetailList() {
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString( this, ".getProcessDetailList()"); 


        // The engine is started only to list processes and is terminated before the list is built,
        // so all engine data is read first.
        if(!launchLocalEngine()){
            return null;
        }
		
	    int processIDCol = 0, executableNameCol = 1;
	    // Engine OS 6 has an extra leading column: the process ID moves from column 0 to 1 and the
	    // executable name from 1 to 2.
	    if (getEngineSession().getEngineOS() == 6){ // this engine OS uses different columns
	    	processIDCol = 1;
	    	executableNameCol = 2;
	    }
	    ProcessListColumnDetails[] colDetails;
	    SystemProcess[] processList;
	    try {
	        colDetails = getDebugEngine().getProcessListColumnDetails(); // get the process column information
	        processList = getDebugEngine().getSystemProcessList(); // get the process details
	    } catch (EngineRequestException e) {
	        PICLUtils.logError(e);
	        try {
	            terminate();
	        } catch (DebugException de) {}
	        return null;
	    }
	    try	{
	        // A failure to terminate is ignored, and the list is still returned.
	        terminate();
	    } catch(DebugException de) {}
        
        String processIDColName = colDetails[processIDCol].getColumnName();
	    String executableColName = colDetails[executableNameCol].getColumnName();
	    
	    ProcessDetail[] procDetails = new ProcessDetail[processList.length];
	    
	    for(int i = 0; i < processList.length; i++){
	       ProcessDetail processDetail = new ProcessDetail();
	        processDetail.setProcessID(processList[i].getProcessDetails()[processIDCol]);
	        processDetail.setExecutableName(processList[i].getProcessDetails()[executableNameCol]);
	        procDetails[i] = processDetail;
	    }
	    
	    return new ProcessList(procDetails, processIDColName, executableColName);
	}
    
	/**
	 * Determine if the OS is iSeries. */
	public boolean isiSeriesOS()
	{
		return getEngineSession() == null ? false : getEngineSession().isiSeriesOS();
	}
	
	/**
	 * Determine if the OS is zSeries. */
	public boolean is390()
	{
		return getEngineSession() == null ? false : getEngineSession().is390();
	}


	/**
	 * Determines if COBOL is the preferred language. Null safe test.
	 */
	public boolean isCOBOL() {
		return getDebugEngine() == null ? false : getDebugEngine().getDominantLanguage() == 6; 
	}
	/**
	 * Determines if FORTRAN is the preferred language.  Null safe test. 
	 */
	public boolean isFORTRAN() {
		return getDebugEngine() == null ? false : getDebugEngine().getDominantLanguage() == 11; 
	}
	
	/** 
	 * Stores the mapping from an IEditorInput to its ViewFile, for editor inputs
	 * that carry no ViewFile themselves.
	 * @param input
	 * @param viewFile
	 */
	public void setIEditorInputContext(IEditorInput input, 	ViewFile viewFile) {
		// The map is created on first use, and entries are never removed here.
		if (fIEditorInputContextMapping == null) {
			fIEditorInputContextMapping = new HashMap<IEditorInput, ViewFile>(10);
		}
		fIEditorInputContextMapping.put(input, viewFile);
	}
	/**
	 * Method getViewFile. Finds the corresponding ViewFile for the given IEditorInput.
	 * @return ViewFile, or null if none is found or the target has been cleaned up
	 * @param input
	 */
	public ViewFile getViewFile(IEditorInput input) {
		// a cleaned up target has no view files
		if (haveDoneCleanup()) 
			return null;		
		ViewFile vf = null;
		// Lookup order: engine-supplied inputs carry their own view file, and workspace files
		// carry it as a session property. Other inputs fall back to the mapping from
		// setIEditorInputContext.
		if (input instanceof EngineSuppliedViewEditorInput)
			return ((EngineSuppliedViewEditorInput)input).getViewFile();
		if (input instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput)input).getFile();
			try {
				vf = (ViewFile)file.getSessionProperty(ViewFile.VIEWFILE_KEY);
			} catch (CoreException e) {
			}
		}
		if (vf == null && fIEditorInputContextMapping != null)
			vf = fIEditorInputContextMapping.get(input);
		return vf;
	}
	
	/**
	 * This is the debug help class for the target's engine.
	 * This function will return null if the class was not found for this engine - use caution.
	 */
	public IDebugHelp getHelpClass()
	{
		return fHelpClass;
	}
	
	/**
	 * Return the label of the add menu item for the engine specific breakpoint
	 */
	public String getEngineBkpAddLabel()
	{
		return fEngineBkpAddLabel;
	}
	
	/**
	 * Return the Help ID associated with the engine specific breakpoint
	 */
	public String getEngineBkpHelpID()
	{
		return fEngineBkpHelpID;
	}
	/**
	 * Return the label of the remove menu item for the engine specific breakpoint
	 */
	public String getEngineBkpRemoveLabel()
	{
		return fEngineBkpRemoveLabel;
	}
	/**
	 * Return a pointer to the engine specific breakpoint class object
	 */
	public IEngineBreakpoint getEngineBreakpointClass()
	{
		return fEngineBreakpointClass;
	}
	
	/**
	 * Common use error handler for string retrieval
	 */
	public String getLastErrorText()
	{
		return fLastErrorText;
	}

	/**
	 * Common use error handler for error code retrieval
	 */
	public int getLastError()
	{
		return fLastError;
	}
	
	/**
	 * Function called in order to set an error on this target.
	 * 
	 * @param errorCode
	 * @param errorText
	 */
	public void setError( int errorCode, String errorText ) {
	    fLastError = errorCode;
	    fLastErrorText = errorText;
	}
	
	// **********************************************************************

	/**
	 * Saves the breakpoints, program objects and debugger objects to the profiles.
	 */
	
	public void saveToProfile()
	{
		// apply pending deletions so they are not saved
		boolean chkPnding = (fBkptPendingActions != null) && (!fBkptPendingActions.isEmpty());
		// Pending deletes are applied to the process before saving, so those breakpoints are not
		// written. The queued entries stay in the map.
		if (chkPnding) {
			DebuggeeProcess proc = getDebugEngine().getProcess();
			if (proc != null) {
				Collection<BkpRequest> actions = fBkptPendingActions.values(); 
				Iterator<BkpRequest> iter = actions.iterator();
				while (iter.hasNext()) {
					BkpRequest req = iter.next();
					IBreakpoint bkp = req.fBkp;
					byte action = req.fAction;
					if (action == PENDING_DELETE){
						if (bkp instanceof PICLBreakpoint) {
							try {
								proc.removeBreakpoint(((PICLBreakpoint)bkp).getModelBreakpoint());
							} catch (EngineRequestException e) {
								PICLUtils.logError(e);
							}
						}
						else if (bkp instanceof PICLStopAtAllFunctionEntryBreakpoint)
						{
							// Deleting the stop-at-all-functions breakpoint turns the engine's
							// entry auto-set off, both installed and enabled.
							getDebugEngine().setEntryBreakpointAutoSetInstalled(false);
							getDebugEngine().fAllEntryBreakpointsEnabled = false;
						}
					}
				}
			}
		}
		IBreakpoint brkpts[] = getBreakpointManager().getBreakpoints(getModelIdentifier());
		if (brkpts != null && brkpts.length > 0) {
			for (int i=0; i < brkpts.length; i++) {
				
				// Every breakpoint with this model identifier is cast to PICLBaseBreakpoint, and
				// only those of this target are prepared for saving.
				if (((PICLBaseBreakpoint)brkpts[i]).getDebugTarget() == this) {
					PICLBaseBreakpoint bp = (PICLBaseBreakpoint)brkpts[i];
					if (bp instanceof PICLBreakpoint)
						((PICLBreakpoint)bp).setWorkingSetName(PICLUtils.getWorkingSetName(bp));
					bp.prepareToSave();
				}
			}
		}
		String saveFile;
		// Program objects need a process and debugger objects need an engine; each save is skipped
		// when its profile name is null.
		if (fProcess != null) {
			saveFile = fProcess.getPgmProfileName();
			if (saveFile != null)
			{
				if (fProcess.savePgmObjects2()) {
					if (PICLDebugPlugin.fPDT)
						PICLUtils.logString(this, ": save program objects was successful");
				} else {
					if (PICLDebugPlugin.fPDT)	
						PICLUtils.logString(this, ": save program objects FAILED", IStatus.ERROR);
				}
			}
		}
		if (getDebugEngine() != null) {
			saveFile = PDTCoreUtils.getProfileSaveRestoreLocation();
			if (saveFile != null)
			{
				if (getDebugEngine().saveDebugObjects()) {
					if (PICLDebugPlugin.fPDT)		
						PICLUtils.logString(this, ": save Debugger objects was successful");
				} else {
					if (PICLDebugPlugin.fPDT)
						PICLUtils.logString(this, ": save Debugger objects FAILED", IStatus.ERROR);
				}
			}
		}

	}

	/**
	 * Restore from profile
	 *
	 */
	public void restoreFromProfile()
	{
		// Nothing is restored unless the startup options ask for saved objects. Debugger objects
		// come first, program objects second.
		if (!getDebugEngine().getDebuggeeStartupOptions().restoreSavedObjects()) 
			return;
		String restoreFile = PDTCoreUtils.getProfileSaveRestoreLocation();
		if (getDebugEngine().restoreDebugObjects(25165824)) {
			if (PICLDebugPlugin.fPDT)	
				PICLUtils.logString(this, ": restore Debugger objects was successful");
		} else {
			if (PICLDebugPlugin.fPDT)				
				PICLUtils.logString(this, ": restore Debugger objects FAILED", IStatus.ERROR);
		}
		// we need to restore exception states no matter what.
		int flags = 847249408;
		if (!PICLDebugPlugin.getPrefUseGlobalExceptionSettings())
			flags |= 0x1000000;
		restoreFile = fProcess.getPgmProfileName(); // Retrieve profile restore location for PGM objects
		if (fProcess.restorePgmObjects2(flags)) {
			if (PICLDebugPlugin.fPDT)			
				PICLUtils.logString(this, ": restore program objects was successful");
		} else {	
	  		if (PICLDebugPlugin.fPDT)						
	  			PICLUtils.logString(this, ": restore program objects FAILED", IStatus.ERROR);
		}
	 
		 /*
		 retrieve "BREAK ON ALL FUNCTIONS" if the engine supports it
		 */
		if (supportsEntryAutoSet())
		{
			// The stop-at-all-functions breakpoint is recreated only if the restored engine state
			// has entry auto-set installed, and it copies that enabled state.
			if (getDebugEngine().isEntryBreakpointAutoSetInstalled())
			{
				IResource resource = ResourcesPlugin.getWorkspace().getRoot();
				new PICLStopAtAllFunctionEntryBreakpoint(resource, this, (getDebugEngine().isEntryBreakpointsAutoSetEnabled()));
			} // if
		}
		 /* if the default memory representation is not set, use 1 for 390 and
		  * iSeries, otherwise 0
		  */
		if (getDebugEngine().getDefaultMemoryRep() == -1)
		{
			if ( is390() || isiSeriesOS() )
				getDebugEngine().setDefaultMemoryRep(1);
			else
				getDebugEngine().setDefaultMemoryRep(0);
		}
	}
	/**
	 * Restore the startup commands from the Launch Configuration
	 * @param config the launch configuration
	 *
	 */
	public void restoreFromConfig(ILaunchConfiguration config)
	{
		if (!getDebugEngine().getDebuggeeStartupOptions().restoreSavedObjects()) 
			return;
		if (supportsCommandLog())
		{
			String configStartupCommandList = new String();
			try {
				// Commands are stored as one string in the "StartupCommandList" attribute and
				// split by DebugConsoleUtils.toArray. They are sent in order, and the first engine
				// failure stops the rest.
				configStartupCommandList = getLaunch().getLaunchConfiguration().getAttribute("StartupCommandList", new String());
			} catch (CoreException ce) {
				PICLUtils.logError(ce);
			}
			String[] cmds = DebugConsoleUtils.toArray(configStartupCommandList);
			if ((cmds == null) || (cmds.length == 0))
				return;
			try {
				for (int i=0; i<cmds.length; i++)
					getDebugEngine().commandLog(cmds[i], false, false);
			} catch (EngineRequestException ere) {
				PICLUtils.logError(ere);
			} // catch
		} // if
	} // restoreFromConfig
	
	
	/**
	 * Add listeners.
	 */
	private void addListeners()
	{
		// listen for preference changes
		PICLDebugPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(this);
	}
	
	/**
	 * Remove listeners.
	 */
	private void removeListeners()
	{
		try {
			PICLDebugPlugin.getInstance().getPreferenceStore().removePropertyChangeListener(this);
		} catch (NullPointerException npe) {}
		getBreakpointManager().removeBreakpointManagerListener(this);
	}

	/**
     * Listen to changes in preferences.
     * 
     * @param event 
     * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent event)
    {
    	if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, ".propertyChange(PropertyChangeEvent)");            		
    	/*
    	 * Socket session timeout change
    	 */
    	if ( event.getProperty().equals( "socket_timeout_sec" ) || event.getProperty().equals( "socket_timeout" ) ) {
    		// Either timeout preference key reapplies the timeout, using 0 when the timeout is
    		// disabled, as engineIsWaiting does.
    		EPDC_EngineSession engSess = getEngineSession();
    	    if (engSess == null) 
    	    	return; // no engine session yet - just ignore
    	    if ( PICLDebugPlugin.getPrefSocketTimeoutEnabled() ) {     	    	
    	    	engSess.setConnectionTimeout( PICLDebugPlugin.getPrefSocketTimeout() );
    	    }
    		else 
    			engSess.setConnectionTimeout( 0 );
    	} // if 
    }

    /**
     * @see org.eclipse.debug.core.model.IStepFilters#supportsStepFilters()
     */
    public final boolean supportsStepFilters()
    {
    	// Step filters are offered only where the engine supports debug function stepping.
    	return supportsStepDebug();
    }
    
    /**
     * @see org.eclipse.debug.core.model.IStepFilters#isStepFiltersEnabled()
     */
    public final boolean isStepFiltersEnabled()
    {
    	return fStepWithFilters;
    }

    /**
     * @see org.eclipse.debug.core.model.IStepFilters#setStepFiltersEnabled(boolean)
     */
    public void setStepFiltersEnabled(boolean enabled)
    {
		fStepWithFilters = enabled;
    }

    /**
     * Skips or unskips the PICL breakpoints of this target, and disables or
     * re-enables the installed source line breakpoints in the engine.
     */
    public void setSkipForAllTargetBreakpoints(boolean skip)
    {
        IBreakpoint bkps[] = getBreakpointManager().getBreakpoints();
        for (int i = 0; i < bkps.length; i++)
        {
            if ((bkps[i] instanceof PICLBaseBreakpoint) &&
                (((PICLBaseBreakpoint)bkps[i]).getDebugTarget() == this))
                ((PICLBaseBreakpoint)bkps[i]).setSkip(skip);
			else {
				Breakpoint bp = fBreakpoints.get(bkps[i].getMarker());
				
				try {
	                if (bp != null && PICLUtils.isSourceLineBreakpoint(bkps[i]))
	                {
						if(bp instanceof LineBreakpoint) {
							LineBreakpoint modelBP = (LineBreakpoint)bp;
							
							// if now skipping all breakpoints...
							if (skip) {
								// ...so disable installed breakpoints
								if (modelBP.isEnabled())
									modelBP.disable();
							// else no longer skipping them...
							} else {
								// ...re-enable installed breakpoints
								if (modelBP.isEnabled() == false)
									modelBP.enable();
							} 
						} else {
							continue;
						}
					}
	            }
				catch (EngineRequestException ere)
	            {
					PICLUtils.logError(ere);	
	            }   
			}
        }
    } // setSkipForAllTargetBreakpoints

    /**
     * @see org.eclipse.debug.core.IBreakpointManagerListener#breakpointManagerEnablementChanged(boolean)
     */
    public void breakpointManagerEnablementChanged(boolean enabled)
    {
    
    	if(PICLDebugPlugin.fPDT)
    		PICLUtils.logString(this, ".breakpointManagerEnablementChanged()");
    	// While the engine is busy only a flag is set. processPendingBkpRequests applies the
    	// manager's enablement at the next stop.
    	if (!isAcceptingRequests())
        {
            setBrkMgrEnablementChgd();
            return;
        }
        setSkipForAllTargetBreakpoints(!enabled);
    } // breakpointManagerEnablementChanged
    
	/**
	 * Records that the breakpoint manager enablement changed while the engine
	 * was not accepting requests; it is applied when the process next stops.
	 */
    public void setBrkMgrEnablementChgd()
    {
    	// Only the Boolean.TRUE and Boolean.FALSE constants are ever assigned, which the == test
    	// in processPendingBkpRequests relies on.
    	fBrkMgrEnablementChgd = Boolean.TRUE;
    }

    /**
	 * Adds an engine identifier to the list of engines accepted for connection.
     */	
	public static void addSupportedEngine(EngineIdentifier engine)
	{
		// Null and duplicate entries, compared with equals, are ignored. The list is static, so
		// all targets share it.
		if (engine == null || fSupportedEngines.contains(engine))
			return;

		fSupportedEngines.add(engine);
	} // addSupportedEngine
	
	public boolean isEngineConnectionSupported(DebugEngine engine)
	{
		if (engine == null)
			return false;

		EngineIdentifier engineId;

		try {
			// An identifier that cannot be built from the engine makes the engine unsupported.
			engineId = new EngineIdentifier(engine);
		} catch (IllegalArgumentException e) {
			engineId = null;
		} catch (NullPointerException e) {
			engineId = null;
		}

		return isEngineConnectionSupported(engineId);
	}
	
	public boolean isEngineConnectionSupported(EngineIdentifier engineId) {
		if (engineId == null)
			return false;
		
		return fSupportedEngines.contains(engineId); 
	
	}
	
	/**
	 * Returns whether this debug target supports memory block retrieval.
	 * 
	 * @return whether this debug target supports memory block retrieval
	 */
	public boolean supportsStorageRetrieval() {
		return fMemorySupport.supportsStorageRetrieval();
	}
	
    /**
	 * Allow the platform to ask for the contents of a memory block starting
	 * at the given address, extending for the given length, for a debug target.
	 * 
	 * @param startAddress the memory block starting address
	 * @param length number of address units to return
	 * 
	 * @return memory block
	 */
	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		return fMemorySupport.getMemoryBlock(startAddress, length);
	}
	
	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter)
    {
        // Both memory retrieval interfaces are served by the same fMemorySupport object.
        if (adapter == IMemoryBlockRetrieval.class || adapter == IMemoryBlockRetrievalExtension.class)
            return fMemorySupport;
        return super.getAdapter(adapter);
    }
	
	/**
	 * Mark the current monitor blocks in the target as changed
	 * @param fireEvent whether or not to fire a ChangeEvent on the memory block
	 * as well.
	 */
	public void markMemBlksChanged(boolean fireEvent) {
		fMemorySupport.markMemBlksChanged(fireEvent);
	}
	
	/**
	 * Stores a newly created <code>PICLMemoryBlock</code> in the target's memory support.
	 * @param memBlk the newly created <code>PICLMemoryBlock</code>. 
	 * @return the result of the memory support's addMemoryBlock.
	 */
	public PICLMemoryBlock addMemoryBlock(PICLMemoryBlock memBlk) {
		return fMemorySupport.addMemoryBlock(memBlk);
	}
	
	/**
	 * Return a reference to the breakpoint manager
	 */
    public IBreakpointManager getBreakpointManager()
    {
		try {
			// Returns null if the debug plugin is unavailable; doCleanupDetails checks for that.
			return DebugPlugin.getDefault().getBreakpointManager();
		} catch(Exception e) {
			return null;
		}
    }

	public void expressionLocalAdded(ExpressionAddedEvent event) {
	}

	public void stackAdded(StackAddedEvent event) {
		// We don't do anything because the debug target has no stack.
		
	}

	/**
	 * Fires a state or content change event on the changed thread.
	 */
	public void threadChanged(ThreadChangedEvent event) {
		if (event.isStateChanged()) {
			event.getThread().fireChangeEvent(DebugEvent.STATE);
		}
		else {
			event.getThread().fireChangeEvent(DebugEvent.CONTENT);
		}
	}

	public void threadEnded(ThreadEndedEvent event) {
	}

	/**
	 * A thread has stopped. Only handled fully for engines that support async operations;
	 * otherwise processStopped handles the update.
	 */
	public void threadStopped(ThreadStoppedEvent event) {
		DebuggeeThread thread = event.getThread();
		ProcessStopInfo stopInfo = event.getStopInfo();
		DebuggeeThread stoppingThread = fProcess.getThread(stopInfo.getStoppingThreadId());
		
		// Engines with async support report each thread stop here, including the dialogs.
		// Otherwise processStopped handles the stopping thread and this only updates the other
		// threads.
		if (supportsAsync()) {
			int detail = 0;
			// thread stopped by breakpoint
			if (stopInfo.isStoppedByBreakpoint()) {
				detail = DebugEvent.BREAKPOINT;
			} 
			// thread stopped by step operation
			else if (thread.isStepping()) {
				detail = DebugEvent.STEP_END;
			} 
			// thread stopped just like that
			else {
				detail = DebugEvent.CLIENT_REQUEST;		
			}

			// put the threads in the stopped state
			if (thread.isStepping()) {
				thread.postStepping();
			} else {
				thread.postResume();
			}
			// put the target in the stopped state
			postResume();
			
			// If this thread caused the stop, it is marked as suspended.
			int threadID = thread.getId();
			int stoppingThreadID = stopInfo.getStoppingThreadID();
			// Only the thread that caused the stop becomes the stopping thread and gets a suspend
			// event; the others get a content change.
			if (threadID == stoppingThreadID) {
				fStoppingThread = stoppingThread; 
				// the following toggles the thread state, then fires the appropriate event
				thread.fireSuspendEvent(detail);
			}
			else { // otherwise just fire a change event for this thread (updates the UI)
				thread.fireChangeEvent(DebugEvent.CONTENT);
			}
			
			// Determine if the stop was caused by a fork, an exception or an exec.
			if (stopInfo.isStoppedByFork()) {
				showForkDialog(stoppingThread);
			} else if (stopInfo.isStoppedByException()) {
				showExceptionDialog(stoppingThread);
			} else if (stopInfo.isStoppedByExec()) {
				showExecDialog(fProcess);
			}
		} else {
			// for threads other than the stopping thread, just update the thread state
			if (!thread.equals(fStoppingThread)) {
				if (thread.isStepping())
					thread.postStepping();
				else
					thread.postResume();
			}
		}
	}
	
	/**
	 * Tells all threads to stop monitoring locals on the next step.
	 */
	public void stopMonitoringLocals()
	{
		try {
			IThread[] threads = getThreads();
			for (int i = 0; i < threads.length; i++) {
				((DebuggeeThread)threads[i]).stopMonitoringLocalsOnNextStep();
			}
		} catch (DebugException de) {
			PICLUtils.logError(de);
		}
	}

	/**
	 * Tells all threads to stop monitoring registers on the next step.
	 */
	public void stopMonitoringRegisters()
	{
		try {
			IThread[] threads = getThreads();
			for (int i = 0; i < threads.length; i++) {
				((DebuggeeThread)threads[i]).stopMonitoringRegistersOnNextStep();
			}
		} catch (DebugException e) {
			PICLUtils.logError(e);
		}
	}
	
	/**
	 * Sets the flag that states whether the variable view is visible or not.
	 */
	public void setVariableViewVisible(boolean visible)
	{
		// preStepping and preResume read this flag and stop monitoring locals while the view is
		// hidden.
		fVariableViewVisible = visible;
	}

	/**
	 * Sets the flag that states whether the register view is visible or not.
	 */
	public void setRegisterViewVisible(boolean visible)
	{
		fRegisterViewVisible = visible;
	}
	/**
     * Restores the stopping thread saved by preStepping() or preResume().
     */
    public void resetState()
    {
        // restore the stopping thread (as we cleared it in preStepping)
        fStoppingThread = fSavedStoppingThread;
    }
    
    /**
     * Recovers from a failed resume. For an EngineConnectionException nothing is
     * restored and null is returned. Otherwise the stopping thread and the thread
     * states are restored, the target is put back in the stopped state and a
     * suspend event is fired; an EngineBusyException is then swallowed and any
     * other exception is returned.
     * @param  e   The EngineRequestException which occured when trying to do a step or resume.
     * @return the exception to rethrow, or null.
     */
    private EngineRequestException resumeErrorRecovery(EngineRequestException e)
    {
        // if error, leave everything marked as running
        if (e instanceof EngineConnectionException) {
            return null;
        }


        // put back everything that we marked as running
        resetState();
		// put the threads back in the non-running state
		DebuggeeThread threads[] = fProcess.getThreads();
		// Each thread gets back the state saved by preResume or preStepping.
		for(int i = 0; i < threads.length; i++) {
		    threads[i].resetState(); // put the client states back
		} // for

        // put the target back in the stopped state
		postResume();
		// The suspend event shows the target as stopped again after the failed request.
		fireSuspendEvent(DebugEvent.CLIENT_REQUEST);

        
        // a busy engine is not reported
        if (e instanceof EngineBusyException) {            
            return null;
        }
        
        // case of EngineRequestException
        return e;
    }
    
	/*
	 * Supports Debug Initialization
	 */
	public boolean supportsDebugInitialization() {
		// Every supports* query answers false until an engine session exists.
		return getEngineSession() == null ? false : getEngineSession().supportsDebugInitialization();
	}
	
	/*
	 * Supports Job Name
	 */
	public boolean supportsJobName() {
		return getEngineSession() == null ? false : getEngineSession().supportsJobName();
	}
	
	/*
	 * Supports Program Lists
	 */
	public boolean supportsProgramList() {
		return getEngineSession() == null ? false : getEngineSession().supportsProgramList();
	}
	
	/*
	 * Supports Host Address
	 */
	public boolean supportsHostAddress() {
		return getEngineSession() == null ? false : getEngineSession().supportsHostAddress();
	}
	
	/*
	 * Supports Multiple Threads
	 */
	public boolean supportsMultipleThreads() {
		return getEngineSession() == null ? false : getEngineSession().supportsMultipleThreads();
	}
	
	/*
	 * Supports Terminate Type
	 */
	public boolean supportsTerminateType() {
		return getEngineSession() == null ? false : getEngineSession().supportsTerminateType();
	}
	
	/*
	 * Supports Fork Follow Both
	 */
	public boolean supportsForkFollowBoth() {
		return getEngineSession() == null ? false : getEngineSession().supportsForkFollowBoth();
	}

	/*
	 * Supports child processes
	 */
	public boolean supportsChildProcesses() {
		return getEngineSession() == null ? false : getEngineSession().supportsChildProcesses();
	}
	
	/*
	 * Supports File Include
	 */
	public boolean supportsIncludeFiles() {
		return getEngineSession() == null ? false : getEngineSession().supportsIncludeFiles();
	}
	
	/*
	 * Supports Debug On Demand
	 */
	public boolean supportsDebugOnDemand() {
		return getEngineSession() == null ? false : getEngineSession().supportsDebugOnDemand();
	}

	/*
	 * Supports Startup
	 */
	public boolean supportsStartup() {
		return getEngineSession() == null ? false : getEngineSession().supportsStartup();
	}

	/*
	 * Supports Process List Startup
	 */
	public boolean supportsProcessListStartup() {
		return getEngineSession() == null ? false : getEngineSession().supportsProcessListStartup();
	}

	/*
	 * Supports Debug of snapshot or core files
	 */
	public boolean supportsPostMortemDebug() {
		return getEngineSession() == null ? false : getEngineSession().supportsPostMortemDebug();
	}
	
	/*
	 * Engine supports Post Mortem Dump
	 */
	public boolean supportsPostMortemCapable() {
		return getEngineSession() == null ? false: getEngineSession().supportsPostMortemCapable();
	}
	
	
	/*
	 * Supports Enhanced Storage
	 */
	public boolean supportsEnhancedStorage() {
		return getEngineSession() == null ? false : getEngineSession().supportsEnhancedStorage();
	}
	
	/*
	 * Supports async operations
	 */
	public boolean supportsAsync() {
		return getEngineSession() == null ? false : getEngineSession().supportsAsync();
	}
	
    /**
     * Supports change of source files
     */
    public boolean supportsChangeSourceFile() {
        return getEngineSession() == null ? false : getEngineSession().supportsChangeSourceFile();
    }
    
	/*
	 * Supports Restart
	 */
	public boolean supportsRestart() {
		// Restart needs both engine support and the plugin-wide restart switch.
		return getEngineSession() == null ? false : getEngineSession().supportsRestart() && PICLDebugPlugin.isRestartSupported();
	}
	
	// User can add a module.
	public boolean supportsModuleAdd() {
		return getEngineSession() == null ? false : getEngineSession().supportsModuleAdd();
	}

	// User can remove a module.
	public boolean supportsModuleRemove() {
		return getEngineSession() == null ? false : getEngineSession().supportsModuleRemove();
	}
	
	/**
	 * Supports Process Attach
	 */
	public boolean supportsProcessAttach() {
		return getEngineSession() == null ? false : getEngineSession().supportsProcessAttach();
	}
	
	/*
	 * Supports process detach 
	 */
	public boolean supportsProcessDetach() {
		return getEngineSession() == null ? false : getEngineSession().supportsProcessDetach();
	}
	
	/*
	 * Supports process detach kill
	 */
	public boolean supportsProcessDetachKill() {
		return getEngineSession() == null ? false : getEngineSession().supportsProcessDetachKill();
	}
	
	/*
	 * Supports process detach keep
	 */
	public boolean supportsProcessDetachKeep() {
		return getEngineSession() == null ? false : getEngineSession().supportsProcessDetachKeep();
	}

	/*
	 * Supports process detach release
	 */
	public boolean supportsProcessDetachRelease() {
		return getEngineSession() == null ? false : getEngineSession().supportsProcessDetachRelease();
	}
	
	/**
	 * Supports Local Source Files
	 */
	public boolean supportsLocalSourceFiles() {
		return getEngineSession() == null ? false : getEngineSession().supportsLocalSourceFiles();
	}

	/*
	 * Supports Search Local 1st
	 */
	public boolean supportsSearchLocalFirst() {
		return getEngineSession() == null ? false : getEngineSession().supportsSearchLocalFirst();
	}
	
	/*
	 * Supports Update Engine Search Path
	 */
	public boolean supportsUpdateEngineSearchPath() {
		return getEngineSession() == null ? false : getEngineSession().supportsUpdateEngineSearchPath();
	}
	
	/**
	 * Supports Line Breakpoints
	 */
	public boolean supportsLineBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsLineBreakpoints();
	}

	/**
	 * Supports Statement Breakpoints
	 */
	public boolean supportsStatementBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsStatementBreakpoints();
	}
	
	/**
	 * Supports Function Breakpoints
	 */
	public boolean supportsFunctionBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsFunctionBreakpoints();
	}

	/**
	 * Supports Address Breakpoints
	 */
	public boolean supportsAddressBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsAddressBreakpoints();
	}

	/* 
	 * Supports Change Address Breakpoints
	 */
	public boolean supportsChangeAddrBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsChangeAddrBreakpoints();
	}

	/**
	 * Supports Module Load Breakpoints
	*/
	public boolean supportsLoadBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsLoadBreakpoints();
	}
	/**
	 * Supports Enable/Disable Breakpoints
	 */
	public boolean supportsEnableDisableBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsEnableDisableBreakpoints();
	}
	/**
	 * Supports Modifying Breakpoints
	 */
	public boolean supportsModifyingBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsModifyingBreakpoints();
	}
	/**
	 * Supports Deferred Breakpoints
	 */
	public boolean supportsDeferredBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsDeferredBreakpoints();
	}
	
	/**
	 * Supports Entry AutoSet Breakpoints
	 */
	public boolean supportsEntryAutoSet() {
		return getEngineSession() == null ? false : getEngineSession().supportsEntryAutoSet();
	}
	
	/**
	 * Supports Expressions On Conditional Breakpoints
	 */
	public boolean supportsExpressionOnConditionalBkp() {
		return getEngineSession() == null ? false : getEngineSession().supportsExpressionOnConditionalBkp();
	}
	/**
	 * Supports Break Actions
	 */
	public boolean supportsBreakpointActions() {
		return getEngineSession() == null ? false : getEngineSession().supportsBreakpointActions();
	}
	
	/**
	 * Supports Breakpoint Monitor (Change Address Breakpoints) of 8 Bytes
	 */
	public boolean supportsAddrBkpMonitor_8Bytes() {
		return getEngineSession() == null ? false : getEngineSession().supportsAddrBkpMonitor_8Bytes();
	}
	
	/**
	 * Supports Breakpoint Monitor (Change Address Breakpoints) of 4 Bytes
	 */
	public boolean supportsAddrBkpMonitor_4Bytes() {
		return getEngineSession() == null ? false : getEngineSession().supportsAddrBkpMonitor_4Bytes();
	}
	
	/**
	 * Supports Breakpoint Monitor (Change Address Breakpoints) of 2 Bytes
	 */
	public boolean supportsAddrBkpMonitor_2Bytes() {
		return getEngineSession() == null ? false : getEngineSession().supportsAddrBkpMonitor_2Bytes();
	}
	
	/**
	 * Supports Breakpoint Monitor (Change Address Breakpoints) of 1 Bytes
	 */
	public boolean supportsAddrBkpMonitor_1Bytes() {
		return getEngineSession() == null ? false : getEngineSession().supportsAddrBkpMonitor_1Bytes();
	}
	
	/**
	 * Supports Breakpoint Monitor (Change Address Breakpoints) of 0-128 Bytes
	 */
	public boolean supportsAddrBkpMonitor_0_128Bytes() {
		return getEngineSession() == null ? false : getEngineSession().supportsAddrBkpMonitor_0_128Bytes();
	}
	
	/*
	 * Supports Date Breakpoints
	 */
	public boolean supportsDateBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsDateBreakpoints();
	}
	
	/**
	 * Supports Thread on Conditional Breakpoints
	 */
	public boolean supportsThreadOnConditionalBkp() {
		return getEngineSession() == null ? false : getEngineSession().supportsThreadOnConditionalBkp();
	}
	
	/*
	 * Supports Times on Conditional Breakpoints
	 */
	public boolean supportsFreqOnConditionalBkp() {
		return getEngineSession() == null ? false : getEngineSession().supportsFreqOnConditionalBkp();
	}
	
	/* 
	 * Supports ambiguous breakpoints
	 */
	public boolean supportsAmbiguousBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsAmbiguousBreakpoints();
	}
	
	/*
	 * Supports all ambiguous breakpoints
	 */
	public boolean supportsAmbiguousAllBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsAmbiguousAllBreakpoints();
	}
	
	/*
	 * Supports engine specific breakpoints
	 */
	public boolean supportsEngineBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsEngineBreakpoints();
	}
	
	/*
	 * Supports Address Breakpoint Monitors with change address of size 'auto'
	 */
	public boolean supportsAddrBkpMonitor_Auto() {
		return getEngineSession() == null ? false : getEngineSession().supportsAddrBkpMonitor_Auto();
	}
	
	/*
	 * Supports Change Address Breakpoint Monitors with conditionals
	 */
	public boolean supportsChgAddrContionalBkp() {
		return getEngineSession() == null ? false : getEngineSession().supportsChgAddrContionalBkp();
	}
	
	/*
	 * Supports Thread Specific Breakpoints Only
	 */
	public boolean supportsThreadSpecificOnlyBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsThreadSpecificOnlyBreakpoints();
	}
	
	/*
	 * Supports Enable/Disable Monitored Expressions
	 */
	public boolean supportsEnableDisableMonitors() {
		return getEngineSession() == null ? false : getEngineSession().supportsEnableDisableMonitors();
	}

	/*
	 * Expression Monitoring - supports Monitor Any Locals
	 */
	public boolean supportsMonitorAnyLocals() {
		return getEngineSession() == null ? false : getEngineSession().supportsMonitorAnyLocals();
	}
	
	/* 
	 * Expression Monitoring - supports Local Filters
	 */
	public boolean supportsLocalFilters() {
		return getEngineSession() == null ? false : getEngineSession().supportsLocalFilters();
	}

	/*
	 * Expression Monitoring - supports Monitor Global List
	 */
	public boolean supportsMonitorGlobalList() {
		return getEngineSession() == null ? false : getEngineSession().supportsMonitorGlobalList();
	}

	/*
	 * Expression Monitoring - supports Monitor Global Symobols
	 */
	public boolean supportsMonitorGlobalSymbols() {
		return getEngineSession() == null ? false : getEngineSession().supportsMonitorGlobalSymbols();
	}
	
	/**
	 * Expressions Monitoring - supports Monitor full expressions.
	 */
	public boolean supportsMonitoringExpressions() {
		return getEngineSession() == null ? false : getEngineSession().supportsMonitoringExpressions();
	}
	
	/*
	 * Expressions Monitoring - supports new expression monitor format
	 */
	public boolean supportsNewMonitorFormat() {
		return getEngineSession() == null ? false : getEngineSession().supportsNewMonitorFormat();
	}
	
	/**
	 * Inspection - Supports Local Variables (Inspection)
	 */
	public boolean supportsLocalVariables() {
		return getEngineSession() == null ? false : getEngineSession().supportsLocalVariables();
	}
	
	/**
	 * Inspection - Supports Registers Inspection
	 */
	public boolean supportsRegisters() {
		return getEngineSession() == null ? false : getEngineSession().supportsRegisters();
	}
	
	/**
	 * Inspection - Supports Stack Inspection
	 */
	public boolean supportsStack() {
		return getEngineSession() == null ? false : getEngineSession().supportsStack();
	}
	
	/**
	 * Inspection - Supports Storage Inspection
	 */
	public boolean supportsStorage() {
		return getEngineSession() == null ? false : getEngineSession().supportsStorage();
	}
	
	/**
	 * Inspection - Supports Command Log
	 */
	public boolean supportsCommandLog() {
		return getEngineSession() == null ? false : getEngineSession().supportsCommandLog();
	}

	/**
	 * Returns true if the engine supports the command log in the "hidden" mode.
	 */
	public boolean supportsHiddenCommandLog() {
		return getEngineSession() == null ? false : getEngineSession().supportsHiddenCommandLog();
	}
		
	/**
	 * Inspection - Supports Program Output
	 */
	public boolean supportsProgramIO() {
		return getEngineSession() == null ? false : getEngineSession().supportsProgramIO();
	}
	
	/**
	 *  Inspection - Supports Modules
	 */
	public boolean supportsModules() {
		return getEngineSession() == null ? false : getEngineSession().supportsModules();
	}
	
	/**
	 * Supports thread freeze and thaw
	 */
	public boolean supportsThreadFreezeThaw() {
		return getEngineSession() == null ? false : getEngineSession().supportsThreadFreezeThaw();
	}

	/**
	 * Stepping - Supports Run to Location (non-bkpt related)
	 */ 
	public boolean supportsRunToLocation() {
		return getEngineSession() == null ? false : getEngineSession().supportsRunToLocation();
	}

	/**
	 * Stepping - Supports Step Return
	 */ 
	public boolean supportsStepReturn() {
		return getEngineSession() == null ? false : getEngineSession().supportsStepReturn();
	}

	/**
	 * Stepping - Supports Debug Function Stepping
	 */ 
	public boolean supportsStepDebug() {
		return getEngineSession() == null ? false : getEngineSession().supportsStepDebug();
	}

	/**
	 * Stepping - Supports Step Into
	 */ 
	public boolean supportsStepInto() {
		return getEngineSession() == null ? false : getEngineSession().supportsStepInto();
	}

	/**
	 *  Stepping - Supports Step Over
	 */ 
	public boolean supportsStepOver() {
		return getEngineSession() == null ? false : getEngineSession().supportsStepOver();
	}

	/**
	 * Stepping - Supports Jump to Location
	 */ 
	public boolean supportsJumpToLocation() {
		return getEngineSession() == null ? false : getEngineSession().supportsJumpToLocation();
	}
	
	/**
	 *  Suspend function
	 */ 
	public boolean supportsHalt() {
		return getEngineSession() == null ? false : getEngineSession().supportsHalt();
	}

	/**
	 * Exception Breakpoints - supports storage usage check function
	 */ 
	public boolean supportsStorageUsageCheck() {
		return getEngineSession() == null ? false : getEngineSession().supportsStorageUsageCheck();
	}
	
	/**
	 * Exception Breakpoints - supports exception filtering function
	 */ 
	public boolean supportsExceptionFiltering() {
		return getEngineSession() == null ? false : getEngineSession().supportsExceptionFiltering();
	}

	/**
	 * <code>supportsExceptionExamine</code> Supports Examine Exceptions
	 */ 
	public boolean supportsExceptionExamine() {
		return getEngineSession() == null ? false : getEngineSession().supportsExceptionExamine();
	}

	/**
	 * <code>supportsExceptionStep</code> Supports Step Exceptions
	 */ 
	public boolean supportsExceptionStep() {
		return getEngineSession() == null ? false : getEngineSession().supportsExceptionStep();
	}

	/**
	 * <code>supportsExceptionRun</code> Supports Run Exceptions
	 */ 
	public boolean supportsExceptionRun() {
		return getEngineSession() == null ? false : getEngineSession().supportsExceptionRun();
	}

	/**
	 * <code>supportsMacroBreakpoints</code>
	 */ 
	public boolean supportsMacroBreakpoints() {
		return getEngineSession() == null ? false : getEngineSession().supportsMacroBreakpoints();
	}

	/**
	 * <code>supportsRememberForkChoice()</code>
	 */ 
	public boolean supportsRememberForkChoice() {
		return getEngineSession() == null ? false : getEngineSession().supportsRememberForkChoice();
	}

	/**
	 * Frames without debug information can be left out of the stack wherever the engine
	 * gives a stack; the engine announces no capability of its own for this.
	 */
	public boolean supportsExcludeNonDebugStackFrames() {
		return supportsStack();
	}

	/**
	 * @return true between the start of termination and the engine's end
	 */
	public final boolean isTerminating() {
		return fCurrentState == STATE_TERMINATING || fCurrentState == STATE_TERMINATING_PROCESS;
	}
    
	
	
	/** 
	 * Startup information for a target that launches a local engine without a debuggee.
	 */
	private class PICLNoTargetStartupInfo extends PICLAbstractStartupInfo {		
	}
}
