package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.wsa.extensions.java.IInitializationInfo;
import com.ibm.debug.wsa.extensions.java.IJavaElementAttachInitInfo;
import com.ibm.debug.wsa.extensions.java.IJavaElementDebugTarget;
import com.ibm.debug.wsa.extensions.java.IJavaMethod;
import com.ibm.debug.wsa.extensions.java.IStepByStep;
import com.ibm.debug.wsa.extensions.java.impl.JavaMethodImpl;
import com.ibm.debug.wsa.internal.core.IWSAExtendedBreakpointManager;
import com.ibm.debug.wsa.internal.core.WSABreakpointManager;
import com.ibm.debug.wsa.internal.core.WSAJavaBreakpoint;
import com.ibm.debug.xdi.XDIAttachingConnector;
import com.ibm.debug.xdi.XDIConnect;
import com.ibm.debug.xdi.XDIListeningConnector;
import com.ibm.debug.xdi.XDIListeningConnector2;
import com.ibm.debug.xdi.client.XDIEventListener;
import com.ibm.debug.xdi.client.XDITransform;
import com.ibm.debug.xdi.client.XDITransformManager;
import com.ibm.debug.xdi.common.XDIBreakpoint;
import com.ibm.debug.xdi.common.XDITransformBase;
import com.ibm.debug.xdi.common.events.XDIDisconnectEvent;
import com.ibm.debug.xdi.common.events.XDIEvent;
import com.ibm.debug.xdi.common.events.XDILogEvent;
import com.ibm.debug.xdi.common.events.XDITransformEvent;
import com.ibm.debug.xsl.XSLDebugPlugin;
import com.ibm.debug.xsl.internal.breakpoints.XSLBreakpoint;
import com.ibm.debug.xsl.internal.breakpoints.XSLLineBreakpoint;
import com.ibm.debug.xsl.internal.launch.XSLDebugLaunchUtils;
import com.ibm.debug.xsl.internal.sourcelocation.XSLSourceLookupParticipant;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IBreakpointManagerListener;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 *
 * XSLDebugTarget
 *
 * XSL debug target in the debug model.
 * 
 */
public class XSLDebugTarget extends XSLDebugElement
		implements IJavaElementDebugTarget, IStepByStep, XDIEventListener,
			IDebugEventSetListener, IPropertyChangeListener, IBreakpointManagerListener {
	
	// fTransformManager is used for event notification and other communication with the XDI Proxy
	private XDITransformManager fTransformManager = null;
	
	// fProcess is the RInternet process
	private IProcess fProcess;
	
	/**
	 * Stays 0 until it is set from the launch configuration or through setXSLTVersion.
	 * getEntryPoints treats every value other than 2 as XSLT 1.0.
	 */
	private int fXSLTVersion = 0;
		
	// classes treated as entry points into the XSLT 1.0 processor
	private static final IJavaMethod[] ENTRY_POINTS = new IJavaMethod [] 
	{
		new JavaMethodImpl("com.ibm.debug.xdi.jaxp.xalan.interpreted.DebugTransformerFactory", null, null, null),
		new JavaMethodImpl("com.ibm.debug.xdi.jaxp.xalan.interpreted.DebugTransformerImpl", null, null, null),
		new JavaMethodImpl("com.ibm.debug.xdi.jaxp.xalan.interpreted.DebugTransformerHandler", null, null, null),
		new JavaMethodImpl("com.ibm.debug.xdi.jaxp.xalan.interpreted.DebugStylesheetRoot", null, null, null),
		new JavaMethodImpl("com.ibm.debug.xdi.jaxp.xalan.interpreted.DebugStylesheetHandler", null, null, null),
		new JavaMethodImpl("org.apache.xalan.transformer.TrAXFilter", null, null, null),
		new JavaMethodImpl("org.apache.xerces.parsers.AbstractSAXParser", null, null, null),
		new JavaMethodImpl("com.ibm.xtt.xsl.core.transform.InvokeTransformation", null, null, null),
	};
	
	// classes treated as entry points into the XSLT 2.0 processor
	private static final IJavaMethod[] ENTRY_POINTS_XSLT20 = new IJavaMethod [] 
	{
		new JavaMethodImpl("org.apache.xerces.parsers.AbstractSAXParser", null, null, null),
		new JavaMethodImpl("com.ibm.xtt.xsl.core.xltxej2.transform.InvokeTransformation", null, null, null),
		new JavaMethodImpl("com.ibm.xltxe.rnm1.xtq.exec.XSLTExecutableImpl", null, null, null),
	};
	
	private static final String XSL_INVOCATION_POINT_CLASS     = "com.ibm.xltxe.rnm1.xtq.exec.XSLTExecutableImpl";
	private static final String XSL_INVOCATION_POINT_METHOD    = "execute";
	private static final String XSL_INVOCATION_POINT_SIGNATURE = "(Lcom/ibm/xml/xci/Cursor;Lcom/ibm/xml/xapi/XDynamicContext;Ljavax/xml/transform/Result;)V";
	
	// used for fLaunchType field
	private static final int STANDALONE_LAUNCH = 0;
	private static final int MULTI_LANGUAGE_STANDALONE_LAUNCH = 1;
	private static final int MULTI_LANGUAGE_LAUNCH = 2;
	
	// possible process states
	private static final int RUNNING = 0;
	private static final int TERMINATED = 1;
	private static final int DISCONNECTED = 2;
	private static final int WAITING_FOR_CONNECTION = 3;

	// list of breakpoints that the XSL debug target knows about
	private Hashtable fBreakpoints = new Hashtable(10);
	private Hashtable fEngineBreakpoints = new Hashtable(10);
	
	// list of threads
	private List fThreads = new ArrayList(10);
	private Hashtable fThreadHash = new Hashtable(10);
	
	private int fState = RUNNING;
	
	private ILaunch fLaunch;
	private ConnectionThread fConnectorThread = null;
	private XSLExpressionManager fXSLExpressionManager;
	private String fPort = null;
	private XDIListeningConnector fListeningConnector = null;
	
	// true if we want to stop at the XML node that the time that 
	// it is first processed.
	private boolean fEntryExitMode = false;
	
	// true if we want to see step by step details of a transformation
	private boolean fStepByStepMode = false;
	
	// type of launch (XSL based on its config or multi-language)
	private int fLaunchType = MULTI_LANGUAGE_STANDALONE_LAUNCH;
	
	// main thread (for standalone applications only)
	private XSLThread fMainThread = null;
	
	// used to let the user step through the first template rule of a transform
	private boolean fStopInFirstTemplateRule = false;
	
	// our custom source lookup participant for the XSL debugger
	private XSLSourceLookupParticipant fParticipant = null;	
	
	// true if Node Stepping is enabled
	private boolean fNodeStepping = false; 
		
	/**
	 * Number of outstanding global breakpoint disables; 0 means enabled. Changed only under this
	 * object's lock by globalBreakpointEnable/Disable. It is seeded from the breakpoint manager's
	 * state when a transform manager is attached.
	 */
	private int fBreakpointDisableCount = 0;
	
	/**
	 * For DebugModelPresentation
	 */
	public XSLDebugTarget() 
	{
		super(null);
		fState = WAITING_FOR_CONNECTION;
	}
	
	/**
	 * XSLDebugTarget constructor.
	 */
	public XSLDebugTarget(ILaunch launch, IProcess process) 
	{
		super(null);  // all we pass up is null, because debug targets are not contained in other elements
		
		fLaunch = launch;
		fProcess = process;
		
		registerSourceLookupParticipant();
		
		fState = WAITING_FOR_CONNECTION;
		fLaunchType = STANDALONE_LAUNCH;
		
		// see if "Stop in first template rule" option is set
		fStopInFirstTemplateRule = getStopInFirstTemplateRule(launch);
		// Entry/exit mode is switched on only for this standalone constructor path.
		// fTransformManager is still null here, so the engine learns of it later in
		// setTransformManager.
		if (fStopInFirstTemplateRule == true) 
		{
			// enable Entry Exit mode so that the engine will stop 
			// in each node as it is processed (since by default
			// the engine only stops in the first node the first time
			// it is processed)
			setEntryExitMode(true);
		}
		
		fXSLExpressionManager = new XSLExpressionManager(this);
		
		// The listener is added so that the TERMINATE event of fProcess reaches handleDebugEvents.
		getDebugPlugin().addDebugEventListener(this);
		
		//Fire a creation event after the initialization is complete
		fireCreationEvent();
	}
	
	/**
	 * Return the XSLT Version being debugged, currently one of either
	 * XSLDebugLaunchUtils.XSLT_VERSION_10 or XSLDebugLaunchUtils.XSLT_VERSION_20.
	 */
	public int getXSLTVersion() 
	{
		return fXSLTVersion;
	}
	
	/**
	 * Used to identify which version XSLT processor to debug.  For InterpretedJVM (JAXP)
	 * this would be one of the XSLDebugLaunchUtils.XSLT_VERSION_* version constants.
	 * 
	 * @param xsltVersion  The XSLT Version being debugged
	 */
	public void setXSLTVersion(int xsltVersion) 
	{
		fXSLTVersion = xsltVersion;
	}
	
	// ------------- Initialization methods -----------------
	
	/**
	 * Initialize the debug target from an IInitializationInfo object.
	 * 
	 * @param initObj The IInitializationInfo used for initializing the debug target.
	 */
	public void initialize(IInitializationInfo initObj) throws CoreException 
	{
		fLaunch = initObj.getLaunch();
		fLaunchType = MULTI_LANGUAGE_LAUNCH;
		
		ILaunchConfiguration config = fLaunch.getLaunchConfiguration();
		if (config != null) 
		{
			try 
			{
				ILaunchConfigurationType configType = config.getType();
				if (configType != null) 
				{
					String configTypeId = configType.getIdentifier();
					if (configTypeId.equals("com.ibm.xtt.xsl.core.launch.XSLLaunch")) 
					{
						fLaunchType = MULTI_LANGUAGE_STANDALONE_LAUNCH;
					}
				}
			}
			catch (CoreException e) 
			{
				// cannot get launch configuration type ...
				// log it and keep MULTI_LANGUAGE_LAUNCH
                XSLUtils.logError(e);
			}
			
			// determine XSLT Version in the debug target
			fXSLTVersion = XSLDebugLaunchUtils.getXSLProcessorVersion(config);
		}
			    
		// Rewrites and saves the launch configuration's main type so that the launch runs the XSLT
		// 2.0 transformation invoker.
		if (fXSLTVersion == 2) 
		{
			ILaunchConfigurationWorkingCopy workingConfig = config.getWorkingCopy();
			workingConfig.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, 
									   "com.ibm.xtt.xsl.core.xltxej2.transform.InvokeTransformation");
			workingConfig.doSave();
		}
		
		fStopInFirstTemplateRule = getStopInFirstTemplateRule(fLaunch);
			
		registerSourceLookupParticipant();
		
		fXSLExpressionManager = new XSLExpressionManager(this);
		
		// Fire a creation event after the initialization is complete
		fireCreationEvent();	
	}
	
	/**
	 * Initialize the debug target using the IJavaElementAttachInitInfo object
	 * 
	 * @param initObj a IJavaElementAttachInitInfo object to use for initialization
	 */
	public void initialize(IJavaElementAttachInitInfo initObj) throws CoreException
	{
		fLaunch = initObj.getLaunch();
		fLaunchType = MULTI_LANGUAGE_LAUNCH;
		
		registerSourceLookupParticipant();
		
		fXSLExpressionManager = new XSLExpressionManager(this);
		
		// The attach path already has a socket, so the transform manager is built at once and the
		// target goes straight to RUNNING.
		XDITransformManager transformManager = XDIConnect.getTransformManager(initObj.getSocket());
		setTransformManager(transformManager);
			
		fState = RUNNING;
		
		fireCreationEvent(); //Fire a creation event after the initialization is complete
    }
	
	/**
	 * Adds a socket for communication with the XSLT Debug Engine.
	 * 
	 * This has the net affect of creating the XDITransformManager object
	 * if one has not yet been created.  If one has already been created
	 * before this function is called, then calling it will cause the
	 * XDITransformManager to use the socket channel.
	 * 
	 * @param socket the Socket to use for communication between the XSLT debug engine and
	 * 				 the IDE.
	 */
	public synchronized void addConnection(Socket socket) 
	{
		// The first socket creates the transform manager and runs the full setup. Later sockets
		// are only added as extra engine connections.
		if (fTransformManager == null)
		{
			XDITransformManager transformManager = XDIConnect.getTransformManager( socket );
			setTransformManager( transformManager );
		}
		else
		{
			fTransformManager.addDebugEngineConnection(socket);
		}
	}
	
	/**
	 * Register our own custom source looker participant which allows
	 * us to provide custom source for a given node.
	 *
	 */
	private void registerSourceLookupParticipant() 
	{
	    // Registered at most once per target, although every constructor and initialize path calls
	    // this. fLaunch must already be set, since its source locator is read.
	    if(fParticipant == null)
	    {
	        fParticipant = new XSLSourceLookupParticipant();
	        ISourceLocator superSourceLocator = fLaunch.getSourceLocator();
	        // With any other kind of source locator, the participant is still created and returned
	        // but never added to a director.
	        if (superSourceLocator instanceof AbstractSourceLookupDirector)
	        {
	            ((AbstractSourceLookupDirector)superSourceLocator).addParticipants(new ISourceLookupParticipant[] {fParticipant });
	        }
	    }
	}
	
	/**
	 * Return reference to the XSL source lookup participant which
	 * allows the ability to provide custom source for a given node.
	 */
	public XSLSourceLookupParticipant getSourceLookupParticipant() 
	{
	    if (fParticipant == null)
	    {
	        registerSourceLookupParticipant();
	    }
	    return fParticipant;
	}
	
	/**
	 * Return "Stop in First Template Rule" option from launch config.
	 */
	protected boolean getStopInFirstTemplateRule(ILaunch launch) 
	{
		// check Stop in first template option...set in launch config
		boolean stopInFirstTemplateRule = false;
		ILaunchConfiguration config = launch.getLaunchConfiguration();
		try 
		{
			// The option defaults to false when there is no launch configuration, or when the
			// attribute is missing or cannot be read.
			if (config != null)
				stopInFirstTemplateRule = config.getAttribute("com.ibm.xtt.xsl.core.attr_first_template_stop_option", false);
		}
		catch (CoreException e) 
		{
			// cannot get launch config option so log it and use false
            XSLUtils.logError(e);
		}
		
		return stopInFirstTemplateRule;    
	}
	
	/**
	 * Set up a connection using given Ccada XDIListeningConnector.
	 */
	public synchronized void connect(XDIListeningConnector connector) 
	{
		// Connecting is only attempted while there is no process or the process is still alive.
		// Otherwise the target is marked terminated right away.
		if ((fProcess == null || !fProcess.isTerminated()))
		{
			fConnectorThread = new ListeningThread(connector);
			fConnectorThread.start();
		}
		else
		{
			setTerminated();
			XSLUtils.logText("Error - failed to connect to XSLT debug engine.");		
		}
	}
	
	/**
	 * Set up a connection to JVM requesting attach using a given
	 * hostname, port, and Ccada XDIAttachingConnector.
	 */
	public synchronized void connect(String host, String port) 
	{
		if ((fProcess == null || !fProcess.isTerminated()))
		{	
			XDIAttachingConnector connector = XDIConnect.getAttachingConnector();
			if (connector != null) 
			{
				// Retries the attach every 100 ms until it succeeds, the process ends, a
				// SecurityException occurs, or the thread is interrupted.
				fConnectorThread = new AttachThread(connector, 100, host, port);
				fConnectorThread.start();
			}
			else
			{
				XSLUtils.logText("Error - failed to create attaching connector.");
			}	
		}
		else
		{
			setTerminated();
			XSLUtils.logText("Error - failed to connect to XSLT debug engine.");		
		}
	}
	
	/**
	 * Communication has been established between the JVM and the XSL
	 * debugger so save away the XDITransformManager.
	 */
	public void haveConnection(XDITransformManager transformManager) 
	{
	    setTransformManager(transformManager);
		// The state becomes RUNNING only after the full setup in setTransformManager has finished.
		fState = RUNNING;
		fireChangeEvent(DebugEvent.CONTENT); // causes other debug UI elements to be enabled (e.g. menu items like run/resume)
	}
	
	/**
	 * Returns true when we are waiting for a connection to be made between the JVM and the 
	 * XSL debugger.
	 */
	public boolean isWaitingForConnection() 
	{
		if (fState == WAITING_FOR_CONNECTION) 
		{
			return true;
		}
		return false;
	}
	
	//------------- ConnectionThread and subclasses  -----------------
	
	/**
	 * Runs in a separate thread to connect (via a port) between
	 * the RInternet/XSLT debugger and the Java debugger.
	 */
	private abstract class ConnectionThread extends Thread 
	{
		public abstract void doStop();
	}
	
	/**
	 * A ListeningThread runs in a separate and waits for the
	 * connection to come from the XSL debugger and the Java debugger.
	 */
	private class ListeningThread extends ConnectionThread 
	{
		XDIListeningConnector fConnector;
		
		public ListeningThread(XDIListeningConnector connector) 
		{
			super();
			fConnector = connector;
		}
		
		public void doStop() 
		{
			try 
			{
				fConnector.stopListening();
			}
			catch (java.io.IOException e) 
			{
				// do nothing
			}
		}
		
		public void run() 
		{
			XDITransformManager transformManager = null;
			try 
			{
				// block until a connection is complete or until someone calls
				// stopListening() from a different thread
				transformManager = fConnector.accept();
			}
			catch (IOException e) 
			{
                XSLUtils.logError(e);
			}
			
			// If accept failed, no manager is set and the target stays WAITING_FOR_CONNECTION.
			if (transformManager != null)
			    haveConnection(transformManager);
		}
	}
	
	/**
	 * An AttachThread runs in a separate and waits for the
	 * connection to come from the XSL debugger and the Java debugger.
	 */	
	private class AttachThread extends ConnectionThread 
	{
		XDIAttachingConnector fConnector;
		int fSleepTime;
		String fHost;
		String fPort;
		
		public AttachThread(XDIAttachingConnector connector, int sleepTime, String host, String port) 
		{
			super();
			fConnector = connector;
			fSleepTime = sleepTime;
			fHost = host;
			fPort = port;
		}
		
		public void doStop() 
		{
			// Interrupting ends the retry loop at the next sleep, because Thread.sleep throws as
			// soon as the interrupt flag is set.
			interrupt();
		}
		
		public void run() 
		{
			XDITransformManager transformManager = null;
			// An IOException from attach counts as "not ready yet", and the loop simply tries
			// again.
			while (transformManager == null && (fProcess == null || !fProcess.isTerminated())) 
			{
				try 
				{
					// block until a connection is complete or until someone calls
					// stop() or interrupt() from a different thread
					transformManager = fConnector.attach(fHost, fPort);
				}
				catch (SecurityException e) 
				{
                    XSLUtils.logError(e);
					break;
				}
				catch (IOException e) 
				{
					// do nothing
				}
				
				// A non-positive sleep time means a single attempt with no retry.
				if (fSleepTime > 0) 
				{
					try 
					{
						Thread.sleep(fSleepTime);
					} 
					catch (InterruptedException e) 
					{
						// stop retrying when interrupted
						break;
					}
				}
				else 
				{
					break;
				}
			}
			if (transformManager != null)
			    haveConnection(transformManager);
		}
	}
	
	protected void setTransformManager(XDITransformManager transformManager)
	{
	    fTransformManager = transformManager;
	    // The listener is set before any of the calls below, so engine events raised while setup
	    // is in progress already reach eventNotify.
	    fTransformManager.setEventListener(this);
	    
		// setup global breakpoint enable/disable
		fBreakpointDisableCount = breakpointsEnabled() ? 0 : 1;
	    
		// Go ahead and add the debug target wherever where will be interested in learning
	    // of notification events.
	    getDebugPlugin().getBreakpointManager().addBreakpointListener(this);
	    getDebugPlugin().getBreakpointManager().addBreakpointManagerListener(this);
	    XSLDebugPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(this);
	    
	    // Fetch the current transforms, add our defined breakpoints 
	    // and turn on entry/exit mode (if enabled).
	    getInitialTransforms();
		addInitialBreakpoints();
		setTransformEntryExitMode(); 		
		
		setFilterBuiltinRules();
		
		setNodeStepping();
		
		// Calls findThread on transforms just created above, which re-initializes those threads
		// rather than duplicating them. It also creates threads for any transforms that appeared
		// in the meantime.
		updateThreads();
	    
		// inform the XDI Proxy (the XSLT debug engine) that we have
	    // made it through our initialization process.
	    fTransformManager.setupIsComplete();
	    
	    fireEvent(new DebugEvent(this, DebugEvent.MODEL_SPECIFIC, XSLDebugPlugin.TRANSFORM_MANAGER_INITIALIZED)); 
	}
	
	private void updateThreads()
	{
	    if (fTransformManager == null)
	    {
	        return;
	    }
	    
	    XDITransform[] transforms = fTransformManager.getTransforms();
	    if (transforms == null)
	    {
	        return;
	    }
	    
	    for (int i = 0; i < transforms.length; i++)
	    {
	        findThread(transforms[i]);
	    }
	}
	
	/**
	 * If either of 'Entry/Exit' or 'Step By Step' mode have been
	 * enabled in their respective managers then tell the XSL Debug
	 * Engine where we want to stop by default.
	 *
	 */
	private void setTransformEntryExitMode() 
	{
	    if (fTransformManager == null)
	    {
	        return;
	    }
	    
		// The engine has a single entry/exit switch. It is on while either the entry/exit mode or
		// the step-by-step mode is set.
		if (fEntryExitMode || fStepByStepMode) 
		{
			fTransformManager.setEntryExitMode(true);
		}
		else 
		{
			fTransformManager.setEntryExitMode(false);
		}
	}
	
	/**
	 * Returns whether the XSL debugger is currently in Entry/Exit mode (as
	 * indicated by the 'Entry/Exit' tool on the stepping toolbar).
	 * 
	 * @return boolean
	 */
	protected boolean isEntryExitEnabled() 
	{
	    return fEntryExitMode;
	}
	
	/**
	 * Returns whether the XSL debugger is currently in Step By Step mode (as
	 * indicated by the 'Step By Step' tool on the stepping toolbar).
	 * 
	 * @return boolean
	 */
	protected boolean isStepByStepEnabled() 
	{
	    return fStepByStepMode;
	}
	
	/**
	 * Returns the XSL source filename (if any) associated with the 
	 * current launch for running this debug target.
	 * 
	 * @return String XSL source filename
	 */
	public String getSourceXSLFileName() 
	{
		String fileName = null;
		
		try 
		{
		    ILaunch launch = getLaunch();
			ILaunchConfiguration configuration = launch.getLaunchConfiguration();
			if (configuration != null) 
			{
				// When the attribute is missing this returns an empty string. null comes back only
				// when there is no configuration or reading it fails.
				fileName = configuration.getAttribute("com.ibm.xtt.xsl.core.attr_source_xsl", "").trim();
			}
		}
		catch (CoreException e) 
		{
			// cannot get launch file name so log it and return null
            XSLUtils.logError(e);
		}
		
		return fileName;
	}
	
	/**
	 * Returns the input XML filename (if any) associated with the 
	 * of the current debug session launch.
	 * 
	 * @return String input XML filename
	 */
	public String getInputXMLFileName() 
	{
		String fileName = null;
		
		try 
		{
		    ILaunch launch = getLaunch();
			ILaunchConfiguration configuration = launch.getLaunchConfiguration();
			if (configuration != null) 
			{
				fileName = configuration.getAttribute("com.ibm.xtt.xsl.core.attr_input_xml", "").trim();
			}
		}
		catch (CoreException e) 
		{
			// cannot get launch config name so log it and return null
            XSLUtils.logError(e);
		}
		
		return fileName;
	}

	/**
	 * Returns the HTML output filename (if any) associated with the 
	 * of the current debug session launch.
	 * 
	 * @return String output filename
	 */
	public String getOutputFileName() 
	{
		String fileName = null;
		
		try 
		{
		    ILaunch launch = getLaunch();
			ILaunchConfiguration configuration = launch.getLaunchConfiguration();
			if (configuration != null) 
			{
				fileName = configuration.getAttribute("com.ibm.xtt.xsl.core.attr_output_file", "").trim();
			}
		}
		catch (CoreException e) 
		{
			// cannot get launch config name so log it and return null
            XSLUtils.logError(e);
		}
		
		return fileName;
	}	
	
	/**
	 * Returns the launch type for this debug target.
	 * 
	 * @return int launch type (see STANDALONE_LAUNCH and MULTI_LANGUAGE_LAUNCH)
	 */
	public int getLaunchType() 
	{
		return fLaunchType;
	}
	
	/**
	 * Returns true if this debug target represents a standalone
	 * launch.
	 * 
	 * @return boolean
	 */
	public boolean isStandalone() 
	{
		// Multi-language standalone launches count as standalone as well.
		if (fLaunchType != STANDALONE_LAUNCH && fLaunchType != MULTI_LANGUAGE_STANDALONE_LAUNCH) 
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Fetches the transformations that are already in flight.
	 */
	private void getInitialTransforms() 
	{
		XDITransform[] transforms = fTransformManager.getTransforms();
		if (transforms == null)	return;
		 
		for (int i = 0; i < transforms.length; i++) 
		{
			createThread(transforms[i]);
		}
	}
	
	/**
	 * Creates an XSL Thread associated with a given XDITransform object.
	 *	
	 * @param transform XDITransform that the thread is to be associated with.
	 * @return The created XSLThread.
	 */
	private XSLThread createThread(XDITransform transform) 
	{
		XSLThread thread = new XSLThread(getDebugTarget());
		thread.initialize(transform);
		fThreads.add(thread);
		fThreadHash.put(new Integer(thread.getTransformId()), thread);
		
		// Only the first thread created for a standalone launch becomes the main thread.
		// fMainThread is assigned nowhere else, so it is kept even after that thread terminates.
		if (isStandalone() && fMainThread == null) 
		{
			fMainThread = thread;  // first thread is the main thread for standalone applications
		}
		
		thread.fireCreationEvent(); // send Add event to any listening models
		return thread;
	}
	
	/**
	 * Called by XSLThread that is terminating, informs 
	 * XSLDebugTarget so that it can clean up thread tables.
	 */
	public void threadTerminated(XSLThread thread) 
	{
		fThreads.remove(thread);
		fThreadHash.remove(new Integer(thread.getTransformId()));
	}
	
	/**
	 * Finds the XSLThread to be used for a given transform, if there is not 
	 * already a thread for this transform then create one.
	 * 
	 * @param transform The transform.
	 * @return The created XSLThread.
	 */
	public XSLThread findThread(XDITransform transform) 
	{
		Integer transformId = new Integer(transform.getUniqueId());
		XSLThread thread = (XSLThread)fThreadHash.get(transformId);	
	
		// if we didn't find a thread associated with transform then create it
		if (thread == null) 
		{
			thread = createThread(transform); 
		}
		else 
		{
			// An existing thread is reused and re-bound to the transform object it was given.
			thread.initialize(transform);  // associate thread with (potential new) transform
		}
		
		return thread;
	}
	
	/**
	 * Returns true if the given transform represents the main thread
	 */
	public boolean isMainThread(XSLThread thread) 
	{		
		if (thread == fMainThread) return true;
		
		return false;
	}
	
	/**
	 * Returns the main thread.
	 */
	public XSLThread getMainThread() 
	{
		return fMainThread;
	}
	
	/**
	 * Adds line breakpoints that currently exist in the PDE so
	 * that the XSLT debug engine is also aware of them.
	 *
	 * @package
	 */
	public void addInitialBreakpoints() 
	{
		// Add any XSL line breakpoints already registered with the breakpoint manager.
		// These breakpoints will be defined in the UI breakpoints view.
		IBreakpoint[] breakpoints = getDebugPlugin().getBreakpointManager().getBreakpoints("com.ibm.debug.xsl");
		for (int i = 0; i < breakpoints.length; i++) 
		{
			if (breakpoints[i] instanceof XSLLineBreakpoint) 
			{
				addLineBreakpoint((XSLLineBreakpoint)breakpoints[i]);
			}
		}
	}
	
	//------------ Implements ISuspendResume -------------------
	
	/**
	 * Returns if this target is suspendable.  The target
	 * itself is never suspendable.
	 */
	public boolean canSuspend() 
	{ 
		return false; 
	}	
	
	/**
	 * Returns if this target is suspended.  The target
	 * itself is never reported as suspended.
	 */
	public boolean isSuspended() 
	{ 
		return false; 
	}	
	
	/**
	 * Suspend the entire process.
	 * 
	 * @see IDebugElement
	 */
	public void suspend() throws DebugException 
	{
	}
	
	// ------------ Implements IDebugElement --------------
	
	/**
	 * Returns this debug target.
	 */
	public IDebugTarget getDebugTarget() 
	{
		return this;
	}
	
	/**
	 * Returns the underlying RInternet process.
	 */
	public IProcess getProcess() 
	{
		return fProcess;
	}
	
	/**
	 * Returns an array of threads that are children
	 * to this debug target.
	 * 
	 * @returns Array of IThread objects
	 */
	public IThread[] getThreads() throws DebugException 
	{
		IThread[] threads;
		if (fThreads.isEmpty()) 
		{
			threads = new IThread[0];
		}
		else 
		{
			// Returns a copy, so callers can iterate while threads are added or removed.
			threads = (IThread[])fThreads.toArray(new IThread[fThreads.size()]);
		}
		return threads;
	}
	
	/**
	 * Returns our name (as known by the debugger).  Since
	 * we don't know the name, we just return the empty string.
	 * 
	 * @return empty string
	 */
	public String getName() throws DebugException 
	{
		return "";
	}
	
	/**
	 * Returns whether we can be terminated.
	 */
	public boolean canTerminate() 
	{
		return (!isTerminated() && !isDisconnected() && fProcess != null);
	}
	
	/**
	 * Returns true if this target has already been terminated.
	 */
	public boolean isTerminated() 
	{
		if (fState == TERMINATED) return true;
		
		return false;
	}	
	
	/**
	 * Mark this debug target as terminated and notify
	 * associated threads to do the same.
	 */
	public void setTerminated() 
	{
		// Terminated and disconnected are both final. Whichever of setTerminated or
		// setDisconnected runs first wins, and cleanup and the terminate event happen only once.
		if (isDisconnected() || isTerminated())
		{
		    return;
		}
		
	    fState = TERMINATED;
	    terminateThreads();
	    doCleanup();
	    fireTerminateEvent();
	}
	
	/**
	 * Called when we are disconnected.  Will cause all threads
	 * in this target to terminate as well.
	 */
	public void setDisconnected() 
	{
	    if (isDisconnected() || isTerminated())
		{
		    return;
		}
	    fState = DISCONNECTED;
	    terminateThreads();
	    doCleanup();
	    fireTerminateEvent();
	}
	
	/**
	 * Terminate all threads.
	 */
	private void terminateThreads() 
	{
	    // A connector thread still blocked in accept or retrying attach is stopped, so it cannot
	    // call haveConnection after termination.
	    if (fConnectorThread != null && fConnectorThread.isAlive())
	    {
	        fConnectorThread.doStop();
	    }

	    // Iterates over a copy, so fThreads may change (for example through threadTerminated)
	    // while each thread is being terminated.
	    XSLThread[] threads = (XSLThread[]) fThreads.toArray(new XSLThread[fThreads.size()]);
	    for (int i = 0; i < threads.length; i++)
	    {
	        threads[i].setTerminated();
	    }
	}
	
	/**
	 * Terminate the debug target, which in turn terminates
	 * the real underlying process (if we are the ones doing
	 * the launching).
	 */
	public void terminate() throws DebugException 
	{
		// We just attempt to terminate and set the state to terminated (it may not work).
		// If the debug target has registered a process for itself, then that gets
		// terminated as well.
		if (isTerminated()) return; 
		
		// Without a process there is nothing to terminate and the state is left unchanged. This
		// matches canTerminate, which requires fProcess.
		if (fProcess != null) 
		{
		    fProcess.terminate();
		    setTerminated();
		}
	}
	
	/**
	 * Returns whether this target can be resumed.  This is always false
	 * since a target should only be resumable as a whole
	 * 
	 * Use @link IDebugElement#canResume() on a thread instead.
	 */
	public boolean canResume() 
	{
		return false;
	}
	
	/**
	 * Resumes all threads of this target.
	 */	
	public void resume() throws DebugException 
	{
		// calls resume on a thread so as to have the "is running" cause happen
		// other wise the debug model does not know the target is running
		IThread[] threads = getThreads();
		
		for (int i = 0; i < threads.length; i++)
		{
			threads[i].resume();
		}
	}
	
	// ------------ Implements IBreakpointListener --------------
	
	public void breakpointAdded(IBreakpoint breakpoint) 
	{
		if (isTerminated()) return;
		
		if (breakpoint instanceof XSLLineBreakpoint) 
		{
			addLineBreakpoint((XSLLineBreakpoint)breakpoint);
		}
	}
	
	/**
	 * @see IBreakpointListener
	 */
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) 
	{
		if (isTerminated()) return;
		
		if (breakpoint instanceof XSLBreakpoint) 
		{
			removeBreakpoint((XSLBreakpoint)breakpoint);
		}
	}
	
	/**
	 * @see IBreakpointListener
	 */
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) 
	{
		if (isTerminated()) return;
		
		if (breakpoint instanceof XSLLineBreakpoint) 
		{
			XSLLineBreakpoint xslLineBreakpoint = (XSLLineBreakpoint)breakpoint;
			
			if (delta != null) 
			{
				IMarker marker = breakpoint.getMarker();
				
				// See if enabled state changed and respond if so.
				// Even if breakpoints are disabled, allow change to enabled state
				// for new breakpoints to avoid changing folding.
				try 
				{
					if (breakpointsEnabled() || !breakpoint.isRegistered()) 
					{
						boolean newEnabledState = marker.getAttribute(IBreakpoint.ENABLED, true);
						boolean oldEnabledState = delta.getAttribute(IBreakpoint.ENABLED, true);
						
						if (newEnabledState != oldEnabledState) 
						{
							XDIBreakpoint engineBreakpoint = getEngineBreakpoint(xslLineBreakpoint);
							if (engineBreakpoint != null) 
							{
								engineBreakpoint.setEnabled(newEnabledState);
							}
						}
					}
				}
				catch (CoreException e) 
				{
                    XSLUtils.logError(e);
				}
				
				// See if line number changed and respond if so.	
				int newLineNumber = marker.getAttribute(IMarker.LINE_NUMBER, -1);
				int oldLineNumber = delta.getAttribute(IMarker.LINE_NUMBER, -1);
				// -1 means the line attribute is missing. The engine breakpoint is only re-created
				// when the marker moved to a real new line; other attribute changes are ignored
				// here.
				if (newLineNumber != -1 && newLineNumber != oldLineNumber) 
				{
					// The engine breakpoint is tied to a line, so a move is done by deleting it
					// and creating a new one at the new position.
					removeBreakpoint(xslLineBreakpoint);
					addLineBreakpoint(xslLineBreakpoint);
				}
			}
			else 
			{
				// A change with no delta gives no way to compare old and new values, so the engine
				// breakpoint is always re-created.
				removeBreakpoint(xslLineBreakpoint);
				addLineBreakpoint(xslLineBreakpoint);
			}
		}
	}
	
	/**
	 * Enables a breakpoint for the debug engine.
	 */
	protected void addLineBreakpoint(XSLLineBreakpoint breakpoint) 
	{
		try 
		{
			IMarker marker = breakpoint.getMarker(); 
			if(marker == null)
			{
				return;
			}
			String uriName = breakpoint.getURIName();
			String fullPath = breakpoint.getPathName();
			if(uriName == null) 
			{
				return;
			}
			int lineNumber = breakpoint.getLineNumber();
			// -1 means the breakpoint has no line number; no engine breakpoint is created and
			// nothing is registered.
			if (lineNumber == -1) 
			{
				return;
			}
			
		    int charStart = MarkerUtilities.getCharStart(marker);
		    int charEnd = MarkerUtilities.getCharEnd(marker);			
			
			// add breakpoint to XSLT Debug Engine if already connected
			XDIBreakpoint engineBreakpoint = fTransformManager.createLineBreakpoint(uriName, fullPath, lineNumber, charStart, charEnd);
			// A null result leaves the breakpoint unregistered, so later removal and enable
			// changes skip it.
			if (engineBreakpoint != null) 
			{
				registerBreakpoint(breakpoint, engineBreakpoint);
				
				// breakpoints manager disabled the breakpoints
				if (!breakpointsEnabled() && breakpoint.isRegistered()) 
				{
					engineBreakpoint.setEnabled(false);
				}
				else 
				{
					boolean enabled = breakpoint.isEnabled();
					engineBreakpoint.setEnabled(enabled);  // set to initial enabled state of breakpoint
				}
			}
		}
		catch (CoreException e) 
		{
			// there can be no marker so don't worry about it
		}
	}
	
	/**
	 * Removes a breakpoint for the debug engine.
	 */
	protected void removeBreakpoint(XSLBreakpoint breakpoint) 
	{
		XDIBreakpoint engineBreakpoint = getEngineBreakpoint(breakpoint);
		if (engineBreakpoint != null) 
		{
			// The engine delete happens before deregistering, while the mapping is still needed to
			// find the engine breakpoint.
			fTransformManager.deleteBreakpoint(engineBreakpoint);
			deregisterBreakpoint(breakpoint);
		}
	}
	
	/**
	 * The two tables are always kept as inverses of each other: engine to XSL in fBreakpoints, XSL
	 * to engine in fEngineBreakpoints.
	 */
	protected void registerBreakpoint(XSLBreakpoint breakpoint, XDIBreakpoint engineBreakpoint) 
	{
		fBreakpoints.put(engineBreakpoint, breakpoint);
		fEngineBreakpoints.put(breakpoint, engineBreakpoint);
	}
	
	protected void deregisterBreakpoint(XSLBreakpoint breakpoint) 
	{
		// The reverse entry is removed only when a forward entry existed, which keeps both tables
		// in step.
		Object engineBreakpoint = fEngineBreakpoints.remove(breakpoint);
		if (engineBreakpoint != null) 
		{
			fBreakpoints.remove(engineBreakpoint);
		}
	}
	
	// ------------ Implements IBreakpointManagerListener --------------
	
	/**
	 * Enables (or disables) all the breakpoints based on 'enabled'.
	 * 
	 * @see IBreakpointManagerListener
	 */
	public void breakpointManagerEnablementChanged(boolean enabled) 
	{
		if (enabled) 
		{
			globalBreakpointEnable();
		}
		else 
		{
			globalBreakpointDisable();
		}
	}
	
	/**
	 * Enables all breakpoints managed by this debug target
	 */
	public synchronized void globalBreakpointEnable() 
	{ 
		// Global disables are counted, not flagged. Only the enable that brings the count back to
		// zero pushes state to the engine. For example, two disables give a count of 2; the first
		// enable leaves 1 and returns, and the second reaches 0 and re-syncs every breakpoint. An
		// enable while the count is already 0 does nothing.
		if (fBreakpointDisableCount > 0) 
		{
			fBreakpointDisableCount--;
			
			// Some other disable is still outstanding, so the engine breakpoints stay off.
			if (fBreakpointDisableCount > 0) 
			{
				return;
			}
			 
			// Walks the engine-to-XSL map, so only breakpoints that the engine accepted and
			// registerBreakpoint recorded are affected.
			Iterator entrySet = fBreakpoints.entrySet().iterator();
			while (entrySet.hasNext()) 
			{
				Map.Entry entry = (Map.Entry)entrySet.next();
				XDIBreakpoint xdiBreakpoint = (XDIBreakpoint)entry.getKey();
				XSLBreakpoint xslBreakpoint = (XSLBreakpoint)entry.getValue();
				
				try 
				{
					// if registered and its enabled state differs from the engine's,
					// force its state on the engine
					if (xslBreakpoint.isRegistered() && xslBreakpoint.isEnabled() != xdiBreakpoint.isEnabled()) 
					{
						xdiBreakpoint.setEnabled(xslBreakpoint.isEnabled());
					}
				}
				catch (CoreException e) 
				{
                    XSLUtils.logError(e);
				}		
			}
		}
	}
	
	/**
	 * Disables all breakpoints managed by this debug target
	 */
	public synchronized void globalBreakpointDisable() 
	{ 
		// Only the first disable (count going from 0 to 1) touches the engine. Nested disables
		// just raise the count so that each one needs a matching enable.
		if (fBreakpointDisableCount > 0) 
		{
			fBreakpointDisableCount++;
			return;
		}
		
		fBreakpointDisableCount++;
	
		Iterator entrySet = fBreakpoints.entrySet().iterator();
		while (entrySet.hasNext()) 
		{
			Map.Entry entry = (Map.Entry)entrySet.next();
			XDIBreakpoint xdiBreakpoint = (XDIBreakpoint)entry.getKey();
			XSLBreakpoint xslBreakpoint = (XSLBreakpoint)entry.getValue();
			
			try 
			{
				// if (already registered and is enabled on the engine)
				// force it off on the engine
				if (xslBreakpoint.isRegistered() && xdiBreakpoint.isEnabled()) 
				{
					xdiBreakpoint.setEnabled(false);
				}
			}
			catch (CoreException e) 
			{
                XSLUtils.logError(e);
			}
		}
	}
	
	
	// ------------ Implements IDisconnect --------------
	
	/**
	 * Returns whether this debug target can be disconnected from the XSLT debug engine 
	 */
	public boolean canDisconnect() 
	{
		return !isTerminated() && !isDisconnected();
	}
	
	/**
	 * Disconnects this debug target from the XSLT debug engine 
	 */
	public void disconnect() throws DebugException 
	{
		if (fTransformManager != null) 
		{
			fTransformManager.disconnect();	 // will cause proper cleanup back on debug target
		}
		else 
		{
			setDisconnected();
		}
	}
		
	/**
	 * Returns whether this debug target is currently disconnected.
	 */
	public boolean isDisconnected() 
	{
		if (fState == DISCONNECTED) return true;
		
		return false;
	}	
	
	/**
	 * Returns the XSLT Debug Engine breakpoint that corresponds to the given XSL
	 * breakpoint.
	 *
	 */
	public XDIBreakpoint getEngineBreakpoint(XSLBreakpoint breakpoint) 
	{
		return (XDIBreakpoint)fEngineBreakpoints.get(breakpoint);
	}
	
	/**
	 * Returns the RInternet breakpoint that corresponds to given XSLT Debug Engine
	 * breakpoint.
	 *
	 * @package
	 */
	public XSLBreakpoint getBreakpoint(XDIBreakpoint engineBreakpoint) 
	{
		return (XSLBreakpoint)fBreakpoints.get(engineBreakpoint);
	}
	
	/**
	 * Returns the path of a temporary directory for use by the debugger.
	 */
	public IPath getTempMetadataPath() 
	{
		IPath path = XSLDebugPlugin.getInstance().getStateLocation();
		// For example, if getUniqueId returned 12345, the folder would be "debug_target_12345"
		// under the plugin state location.
		path = path.append("debug_target_" + String.valueOf(getUniqueId()));
		return path;
	}
	
	/**
	 * Return a unique number that can be used to uniquely identify
	 * the object.
	 */
	public int getUniqueId() 
	{
		return hashCode();
	}
	
	//------------ Implementation of IAdaptable -----------------------------------
	public Object getAdapter(Class adapter) 
	{
		if (adapter == XSLDebugTarget.class) 
		{
			return this;
		}
        
		return super.getAdapter(adapter);
	}
	
	/**
	 * Perform cleanup work on termination of debug target. 
	 */
	protected void doCleanup() 
	{
		// stop listening for disconnect events on the port
		stopListening();

		// stop listening for breakpoint changes
		try {
			// All cleanup steps share one try block, so an exception in any step skips the steps
			// after it.
			getDebugPlugin().getBreakpointManager().removeBreakpointManagerListener(this);
			getDebugPlugin().removeDebugEventListener(this);
			XSLDebugPlugin.getInstance().getPreferenceStore().removePropertyChangeListener(this);
			getDebugPlugin().getBreakpointManager().removeBreakpointListener(this);
			fXSLExpressionManager.dispose();
			File tempDir = getTempMetadataPath().toFile();
			XSLUtils.cleanupFile(tempDir);

			// Runs while the target is already TERMINATED or DISCONNECTED and the breakpoint
			// listener has been removed. Removals made here therefore do not come back through
			// breakpointRemoved.
			cleanupBreakpoints();
			fBreakpoints.clear();
			fEngineBreakpoints.clear();
			fThreads.clear();
			fThreadHash.clear();
		}
		catch (Exception e) 
		{
			// just catch, cleanup performed best effort
		}
	}
	
	/**
	 * Will remove breakpoints from breakpoint view that are associated with 
	 * this target.  Will be called after a target terminates so that those
	 * breakpoints do not hang around forever.
	 */
	private void cleanupBreakpoints() 
	{
		IBreakpointManager breakpointManager = getDebugPlugin().getBreakpointManager();
		IBreakpoint[] breakpoints = breakpointManager.getBreakpoints("com.ibm.debug.xsl");
		for (int i = 0; i < breakpoints.length; i++) 
		{
			if (breakpoints[i] instanceof XSLLineBreakpoint) 
			{
				XSLLineBreakpoint xslLineBreak = (XSLLineBreakpoint)breakpoints[i];
				// Only line breakpoints whose owning thread belongs to this very target instance
				// are deleted from the workspace. Breakpoints with no owning thread are kept.
				XSLThread thread = xslLineBreak.getOwningThread();
				if (thread != null) 
				{
					XSLDebugTarget target = thread.getXSLDebugTarget();
					if (target == this) 
					{
						try 
						{
							breakpointManager.removeBreakpoint(breakpoints[i], true);
						}
						catch (CoreException e) 
						{
                            XSLUtils.logError(e);
						}
					}
				}
			}
		}
	}
	
	// ------------ Implements XDIEventListener --------------
	
    /**
     * eventNotify method from XSLDebugTarget 
     */
    public synchronized void eventNotify(XDIEvent[] eventSet) 
    {
        // Only the first event decides how the set is handled, and the whole set is forwarded to
        // the thread. An empty array throws ArrayIndexOutOfBoundsException here.
        XDIEvent event = eventSet[0];   // just the first event for now
        if (event instanceof XDITransformEvent) 
        {
            XDITransformEvent transformEvent = (XDITransformEvent)event;
            XDITransformBase transform = transformEvent.getTransform();
            if (transform instanceof XDITransform) 
            {
                // May create a thread for a transform not seen before.
                XSLThread thread = findThread((XDITransform)transform); 
                thread.eventNotify(eventSet);
            }
        }
        else if (event instanceof XDIDisconnectEvent)
        {
        	// this event gets issued when the client has disconnected
        	// so that the debug engine can be responded to
        	
            XDIDisconnectEvent disconnectEvent = (XDIDisconnectEvent)event;

            String message = disconnectEvent.getMessage();
            if (message != null)
            {
                if (disconnectEvent.isError())
                {
                    // The dialog is shown later on the UI thread, so this thread does not wait
                    // for it while holding this object's lock.
                    displayError(message);
                }
                else
                {
                    XSLUtils.logText("XSL Debug Engine: " + message);
                }
            }
            
        	// A disconnect that follows the end of the launched process is reported as
        	// termination; any other disconnect leaves the target DISCONNECTED.
        	if ((fProcess != null && fProcess.isTerminated()))
        	{
        		setTerminated();
        	}
        	else
        	{
                setDisconnected();
        	}
        }
        else if (event instanceof XDILogEvent)
        {
        	// this event gets issued by the xdi proxy engine
        	// so that we can write messages to the log file
            String message = ((XDILogEvent)event).getMessage();
            XSLUtils.logText("XSL Debug Engine: " + message);
        }
    }
	   	   
	
	public boolean hasThreads() throws DebugException 
	{
		return !fThreads.isEmpty();
	}
	
	public boolean supportsBreakpoint(IBreakpoint breakpoint) 
	{
		if (breakpoint instanceof XSLBreakpoint) 
		{
			return true;
		}
		return false;
	}
	
	public boolean supportsStorageRetrieval()
	{
		return false;
	}
	
	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException
	{
		return null;
	}
	
	public synchronized void handleDebugEvents(DebugEvent[] events) 
	{
		if (events.length > 0) 
		{
			// Only the first event in the set is checked. The connector thread is stopped only
			// while no connection has been made yet.
			if (events[0].getSource() == fProcess && events[0].getKind() == DebugEvent.TERMINATE) 
			{
				if (fConnectorThread != null && isWaitingForConnection()) 
				{
					fConnectorThread.doStop();
				}
				setTerminated();				
			}
		}
	}
	
	/**
	 * @param event
	 */
	public void propertyChange(PropertyChangeEvent event) 
	{
		String property = event.getProperty();
		if (property.equals("com.ibm.debug.xsl.filter_builtin_rules"))
		{
			setFilterBuiltinRules();
		}
		else if (property.equals("com.ibm.debug.xsl.node_stepping"))
		{
			setNodeStepping();			
		}
	}
	
	private synchronized void setFilterBuiltinRules() 
	{
		if (fTransformManager != null) 
		{
			IPreferenceStore store = XSLDebugPlugin.getInstance().getPreferenceStore();
			boolean debugDefaultRules = store.getBoolean("com.ibm.debug.xsl.filter_builtin_rules");
			fTransformManager.setFilterBuiltinRules(debugDefaultRules);
		}
	}
	
	private synchronized void setNodeStepping() 
	{
		if (fTransformManager != null) 
		{
			IPreferenceStore store = XSLDebugPlugin.getInstance().getPreferenceStore();
			// The value is cached so that getNodeStepping reflects what was last sent to the
			// engine.
			fNodeStepping = store.getBoolean("com.ibm.debug.xsl.node_stepping");
			fTransformManager.setNodeStepping(fNodeStepping);
		}
	}	
	/**
	 * Public methods used by XSLConnectorDelegate class =============
	 */
	
	public void startListening() throws org.eclipse.core.runtime.CoreException 
	{
		fListeningConnector = XDIConnect.getListeningConnector();
		String startPortString = null;
		String endPortString = null;
		boolean usePortRange = false;
		int startPort = -1;
		int endPort = -1;
		
		if (fListeningConnector instanceof XDIListeningConnector2)
		{
			// get port range, if any, from the preference store
			IPreferenceStore store = XSLDebugPlugin.getInstance().getPreferenceStore();
			startPortString = store.getString("com.ibm.debug.xsl.port_range_start");
			// An empty start port means the connector picks a port itself. A non-numeric value
			// makes Integer.parseInt throw NumberFormatException out of this method.
			if (startPortString != null && startPortString.length() > 0)
			{
				startPort = Integer.parseInt(startPortString);
				endPortString = store.getString("com.ibm.debug.xsl.port_range_end");
				if (endPortString != null && endPortString.length() > 0)
				{
					// For example, a start of "9000" and an empty end give the one-port range 9000
					// to 9000.
					endPort = Integer.parseInt(endPortString);
				}
				else
				{
					// if no end port specified then set equal to start port so the range is 1
					endPort = startPort;
				}
				usePortRange = true;
			}
		}
		
		try 
		{
			if (usePortRange)
			{
				// listen on a specific port range
				fPort = ((XDIListeningConnector2)fListeningConnector).startListening(startPort, endPort);
			}
			else
			{
				// listen on the default port (automatically chosen)
				fPort = fListeningConnector.startListening();
			}
		}
		catch (IOException e) 
		{
            XSLUtils.logError(e);
		}

		// Both a null port (the IOException above) and "-1" are reported as failure through
		// XSLUtils.abort.
		if (fPort == null || fPort.equals("-1")) {
			XSLUtils.abort(XSLMessages.xsl_debug_target_listening_connector_failed);
		}
	}
	
	public void stopListening()
	{
        if (fListeningConnector != null)
        {
            try 
            {
                fListeningConnector.stopListening();
            } 
            catch (IOException e) 
            {
                XSLUtils.logError(e);
            }	        
        }
	}
	
	public String[] getClasspathEntries() throws CoreException 
	{
		return XSLDebugLaunchUtils.getXSLClasspathEntries(fXSLTVersion, fLaunch.getLaunchConfiguration());
	}

	
	public String[] getJVMArgs() 
	{
		// Before a port has been obtained from startListening, no JVM arguments are added.
		if (fPort == null) 
		{
			return new String[0];
		}
		return XSLDebugLaunchUtils.getJVMArguments(fPort, fXSLTVersion);
	}
	
	public String getPort() {
		return fPort;
	}
	
	/**
	 * startListening must have run first; otherwise fListeningConnector is null and no connection
	 * is attempted.
	 */
	public void processIsReady(IProcess process) throws CoreException 
	{
		if (process != null) 
		{
			fProcess = process;
			// The process termination listener is added only when a process is given.
			getDebugPlugin().addDebugEventListener(this);
		}
		XSLDebugPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(this);
		if (fListeningConnector != null) 
		{
			connect(fListeningConnector);
		}
		else 
		{
			XSLUtils.logText("Error - ListeningConnector is null.");
		}
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.debug.wsa.extensions.java.IJavaElementDebugTarget#getJavaElementId()
     */
    public String getJavaElementId()
    {
        return "com.ibm.debug.xsl.javaDebugElement";           
    }
    
	public void setEntryExitMode(boolean enable) 
	{
		fEntryExitMode = enable;		
		setTransformEntryExitMode();
	}
	
	public IJavaMethod[] getEntryPoints()
	{
		// Any version other than 2 falls back to the XSLT 1.0 entry points.
		if (fXSLTVersion == 2)
		{
			return ENTRY_POINTS_XSLT20;
		}
		
		return ENTRY_POINTS;
	}
		
	public void setStepByStepMode(boolean enable) {
		fStepByStepMode = enable;		
		setTransformEntryExitMode();
	}
	
	/**
	 * Returns the expression manager for this debug target
	 * 
	 * @return XSLExpressionManager expression manager instance
	 */
	public XSLExpressionManager getExpressionManager() 
	{
		return fXSLExpressionManager;
	}
	
    /**
     * Returns the launch for this debug target.
     * 
     * @return ILaunch launch associated with debug target
     */
	public ILaunch getLaunch() 
	{
		return fLaunch;
	}
	
	/**
	 * Clears "Stop in first template rule" option so that
	 * it is no longer is effect (so that later breakpoints will work.
	 *
	 * @package
	 */
	protected void clearStopInFirstTemplateRule() 
	{
		fStopInFirstTemplateRule = false;
		
		// turn off entry mode since we no longer need to stop there
		// but we still need step by step mode
		if (getLaunchType() == STANDALONE_LAUNCH) 
		{
			setEntryExitMode(false);
		}
	}   
	
	/**
	 * Returns true if we should stop on the first template rule of a
	 * running transformation.
	 */
	public boolean stopInFirstTemplateRule() 
	{
		return fStopInFirstTemplateRule;
	}
	
	/**
	 * Return the value of the global Eclipse "Enable/Disable" breakpoints flag.
	 */
	protected boolean breakpointsEnabled() 
	{
		IBreakpointManager breakpointManager = getDebugPlugin().getBreakpointManager();
		return breakpointManager.isEnabled();
	}
  
	/**
	 * @return true if Node Stepping is enabled
	 */
	protected boolean getNodeStepping() 
	
	{
		return fNodeStepping;
	}
	
	/**
	 * Displays an error dialog.
	 * We assume this will be called from a non-UI thread, so do the popup in UI
	 * thread using asyncExec.
	 * @param message The error message to be displayed
	 */
	public void displayError(final String message)
	{
		XSLUtils.getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				String fullMessage = XSLMessages.xsl_error_dialog_message_occurred+"\n\n"+message+"\n\n"+XSLMessages.xsl_error_dialog_message_terminated;		
				String titleText = XSLMessages.xsl_error_dialog_title;
				Shell shell = XSLUtils.getActiveWorkbenchShell();
				MessageDialog.openError(shell, titleText, fullMessage);
			}
		});
	}
	
	/**
	 * Warnings are currently not displayed.
	 * @param message The warning message
	 */
	public void displayWarning(String message)
	{
	}
	
	/**
	 * Will be called by the JDT so that XSLT specific breakpoints can be added to JDT's breakpoint manager.  
	 * 
	 * @param wsaBreakpointManager JDT breakpoint manager where XSL specific breakpoints will be 
	 *                             added.
	 * @returns List of XSL specific breakpoints
	 */
	public WSAJavaBreakpoint[] initializeHiddenBreakpoints(WSABreakpointManager wsaBreakpointManager)
	{
		// Re-route to the XSL specific breakpoint manager registered with the JDT breakpoint manager.
		List<IWSAExtendedBreakpointManager> extendedBPManagers = wsaBreakpointManager.getExtendedBreakpointManagers();
		for (int i = 0; i < extendedBPManagers.size(); i++)
		{
			IWSAExtendedBreakpointManager extendedBPManager = extendedBPManagers.get(i);
			if (extendedBPManager instanceof XSLBreakpointManager)
			{
				// The first XSLBreakpointManager found handles the request. With none, an empty
				// array is returned.
				return ((XSLBreakpointManager)extendedBPManager).initializeHiddenBreakpoints(wsaBreakpointManager);
			}
		}
		
		return new WSAJavaBreakpoint[0];
	}
}
