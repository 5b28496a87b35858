package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.core.IPDTDebuggerEngine;
import com.ibm.debug.pdt.core.IPDTzPICLDebuggerEngine;
import com.ibm.debug.pdt.core.saverestore.IPersister;
import com.ibm.debug.pdt.internal.core.util.DefaultBIDIEngine;
import com.ibm.debug.pdt.internal.core.util.IBIDIEngine;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.osgi.framework.BundleContext;

/**
 * <p>The plug-in class of the Compiled Language Debugger Core Plug-in. This class provides
 * common services that are used among the various classes of the plug-in Core.
 * </p>
 */
public class PDTCorePlugin extends Plugin
{
	
	public static final String PLUGINID = "com.ibm.debug.pdt.core";

	/**
	 * These flags are written only by initializeTrace, once, during start.
	 */
	public static boolean fFireCoreEvents   = false;
	public static boolean fLogEventStack    = false;
	public static boolean fModel            = false;
	public static boolean fModelEvents      = false;
	public static boolean fEPDCThreads      = false;	
	public static boolean fEPDCRequestOnMainThread = false;	
	public static boolean fModelEPDC        = false;
	public static boolean fLogEPDCBusy      = false;
	public static boolean fDumpEPDC         = false;
	public static String fDumpEPDCFile	= null;
	public static boolean fLogEngineErrors  = false;
	public static boolean fProfile          = false;
	public static long fElapsedTime         = 0;
	public static boolean fTiming           = false;
	
	private static final String RESTARTSUPPORTEXTENSIONPOINT = "com.ibm.debug.pdt.core.restartsupport"; //$NON-NLS-1$
	private static boolean fRestartSupported = false;
	private static boolean fRetrievedRestartSupported = false;
	
	// Source Breakpoint Adapters
	private static final String ISOURCEBREAKPOINTADAPTER = "com.ibm.debug.pdt.core.isourcebreakpointadapter";   //$NON-NLS-1$
	private static boolean retrievedSourceBreakpointAdapters = false;
	private static IConfigurationElement[] fSourceBreakpointAdapters;
	
	// IDebuggableProject support
	public static final String IDEBUGGABLEPROJECT = "com.ibm.debug.pdt.core.idebuggableproject";  //$NON-NLS-1$
	public static final String PROJNATURE = "projectnature";  //$NON-NLS-1$
	public static final String CLASS = "class";               //$NON-NLS-1$
	private static boolean retrievedIDebuggableProject = false;
	private static IConfigurationElement[] fDebuggableProjPlugins;
	
	// Debugger engine for local launches
	public static final String IPDTDEBUGGERENGINE = "com.ibm.debug.pdt.core.debuggerengines";  //$NON-NLS-1$
	public static final String OS_ATTRIBUTE = "os";                 //$NON-NLS-1$
	public static final String ARCH_ATTRIBUTE = "arch";             //$NON-NLS-1$
	public static final String TYPE_ATTRIBUTE = "type";             //$NON-NLS-1$
	public static final String PICL_ATTRIBUTE_VALUE = "picl";       //$NON-NLS-1$
	public static final String ZPICL_ATTRIBUTE_VALUE = "zpicl";     //$NON-NLS-1$
	public static final String CLASS_ATTRIBUTE = "class";           //$NON-NLS-1$
	
	// Profiling
	public static final String IPERSISTER = "com.ibm.debug.pdt.core.profilepersister"; //$NON-NLS-1$

	/** 
	 * Source line breakpoint info providers.
	 */
	private static final String ISOURCELINEBREAKPOINTINFOPROVIDER = "com.ibm.debug.pdt.core.isourcelinebreakpointinfoprovider"; //$NON-NLS-1$
	private static boolean retrievedISourceLineBreakpointInfoProviders = false;
	private static IConfigurationElement[] fSourceLineBreakpointInfoProviders;
	
	private static final String LINKEDRESOURCEMAPPER = "com.ibm.debug.pdt.core.linkedresourcesmapper"; //$NON-NLS-1$
	private static boolean retrievedLinkedResourceMappers = false;
	private static IConfigurationElement[] fLinkedResourceMappers;	
	
	/**
	 * The cached PICL engine.
	 */
	private static IPDTDebuggerEngine fPICLEngineLauncher;
	/**
	 * The cached zPICL engine.
	 */
	private static IPDTzPICLDebuggerEngine fZPICLEngineLauncher;
	
	private static IPersister fPersister;

	/**
	 * Extension point for a BIDI engine
	 */
	private static final String BIDIENGINE = "com.ibm.debug.pdt.core.bidiengine"; //$NON-NLS-1$
	private static boolean retrievedBIDIEngines = false;
	private static IConfigurationElement[] fBIDIEngines;
	
	/**
	 * The cached BIDI engine implementation.
	 */
	private static IBIDIEngine fBIDIEngineImplementation;

	/**
	 * Mutex for BIDI engine.
	 */
	private static final Object fBIDILock = new Object();
	
	/**
	 * Provides debug targets for specific programmable debugger requests.
	 */
	private static final String SPECIALIZEDTARGETPROVIDER = "com.ibm.debug.pdt.core.specializedtargetprovider"; //$NON-NLS-1$
	private static boolean fgRetrievedSpecializedTargetProviders = false;
	/**
	 * Filled only once, by the first call to getSpecializedDebugTarget, which also uses it as the
	 * lock for that one-time load.
	 */
	private static List<ISpecializedDebugTargetProvider> fgSpecializedTargetProviders = new LinkedList<ISpecializedDebugTargetProvider>();
	
	
    /**
     *<p>The single plug-in instance. Implemented as a Singleton design pattern object.</p>
     */
	private static PDTCorePlugin fInstance;

	/**
	 * <p>Creates the plug-in. The platform calls this when it activates the plug-in.</p>
	 */
	public PDTCorePlugin()
	{
		super();
		fInstance = this;
	}
		
	
    /**
    *<p>Provides a unique ID to each debug target instance within a workbench instance.  While a 
    *  local Eclipse workbench instance is running, a new debug target instance is assigned a
    *  reference ID by synchronizing on <code>fUniqueIdLock</code>, incrementing the value, and
    *  assigning the value to the debug target. This assures that each debug target is assigned
    *  a unique reference ID for as long as the workbench instance is running.</p> 
	 */
    private static final Object fUniqueIdLock = new Object();
    /**
     * Only ever changed inside getUniqueId while holding fUniqueIdLock. The starting value of 0
     * means IDs begin at 1.
     */
    private static Integer fUniqueId = Integer.valueOf(0);

    /**
    *<p>Keeps track of the current debug targets.  Whenever a debug target is added or removed
    *from the list of targets, the global <code>fDebugTargets</code> is synchronized and the target
    *is added or removed.</p>
	 */
	private static HashMap<String, IPDTDebugTarget> fDebugTargets = new HashMap<String, IPDTDebugTarget>();
	
	/**
	 * <p>Keeps track of the currently selected object.</p>
	 */
	private Object fCurrentSelection;
	
	/**
	 * <p>Specified whether the views displaying a list of variables
	 * in case of a stopped program is sorted or not.
	 */
	private static boolean fSortLocals = false;
	
	/**
	 * <p>Keeps track whether to record all executed action commands that were 
	 * launched from this plug-in.</p>
	 */
	private boolean fRecordDebugActions = false;
	
	/**
	 * <p>Returns the single instance of the Compiled Language Debugger plug-in core. <br> Note that a
	 * new instance of the plug-in class is not created here.</p>
	 * 
	 * @return  PDTCorePlugin - The instance of this plug-in class.
	 */
	public static PDTCorePlugin getInstance() {
		// Returns the instance the platform created for this plug-in. No new instance is ever
		// created here.
		return fInstance;
	}

	/**
	 * <p>This method is called upon plug-in activation.</p>
	 */
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		// Trace options are read only when the plug-in runs in debug mode. Otherwise every trace
		// flag keeps its false or null default.
		if (isDebugging())
			initializeTrace();
	}

	private static void initializeTrace()
	{
		// getDebugOption returns null for an unset option, and parseBoolean(null) is false. Only
		// the text "true", in any case, turns a flag on.
		fFireCoreEvents    = Boolean.parseBoolean(Platform.getDebugOption(PLUGINID + "/fireCoreEvents")); //$NON-NLS-1$
		fLogEventStack     = Boolean.parseBoolean(Platform.getDebugOption(PLUGINID + "/eventStack")); //$NON-NLS-1$
		fEPDCThreads       = Boolean.parseBoolean(Platform.getDebugOption(PLUGINID + "/epdc/threads")); //$NON-NLS-1$
		fEPDCRequestOnMainThread = Boolean.parseBoolean(Platform.getDebugOption(PLUGINID + "/epdc/requestOnMainThread")); //$NON-NLS-1$
		fDumpEPDC	   = Boolean.parseBoolean(Platform.getDebugOption(PLUGINID + "/epdc/trace")); //$NON-NLS-1$
		// Stored as-is, so this stays null when the option is not set.
		fDumpEPDCFile      = Platform.getDebugOption(PLUGINID + "/epdc/dumpFile"); //$NON-NLS-1$
		fLogEPDCBusy	   = Boolean.parseBoolean(Platform.getDebugOption(PLUGINID + "/epdc/logBusy")); //$NON-NLS-1$
		fLogEngineErrors   = Boolean.parseBoolean(Platform.getDebugOption(PLUGINID + "/epdc/engineErrors")); //$NON-NLS-1$
		fModel             = Boolean.parseBoolean(Platform.getDebugOption(PLUGINID + "/model/trace")); //$NON-NLS-1$
		fModelEvents       = Boolean.parseBoolean(Platform.getDebugOption(PLUGINID + "/model/events")); //$NON-NLS-1$
		fModelEPDC         = Boolean.parseBoolean(Platform.getDebugOption(PLUGINID + "/model/epdcProcessing")); //$NON-NLS-1$
		fProfile           = Boolean.parseBoolean(Platform.getDebugOption(PLUGINID + "/profile")); //$NON-NLS-1$
		fTiming            = Boolean.parseBoolean(Platform.getDebugOption(PLUGINID + "/timing")); //$NON-NLS-1$
		// Records the start time against which elapsed timings are measured. It stays 0 unless
		// timing is on.
		if (fTiming) fElapsedTime = System.currentTimeMillis();
	}
	
	/**
	 * <p>This method is called when the plug-in is stopped.</p>
	 */
	public void stop(BundleContext context) throws Exception
	{
        super.stop(context);
        // Targets are terminated after super.stop has run.
        terminateAllPDTDebugTargets();
        // Clearing removes every entry left behind, including targets that were not accepting
        // requests and so were not terminated.
        PDTCorePlugin.fDebugTargets.clear();
	}


	// -----------------------------------------------------------------------
	// Debug target handling
	// -----------------------------------------------------------------------

	public static void addDebugTarget(IPDTDebugTarget target)
	{
		synchronized (fDebugTargets)
		{
			// Targets are keyed by getId(). Adding a target with an ID already present replaces
			// the earlier entry.
			fDebugTargets.put(target.getId(), target);
		}
	}

	public static void removeDebugTarget(IPDTDebugTarget target)
	{
		synchronized (fDebugTargets)
		{
			fDebugTargets.remove(target.getId());
		}
	}

	/**
	 * Gets the list of debug targets which the PICL plug-in maintains.
	 * @return PDTDebugTarget[] The list of debug targets which the PICL
	 * plug-in maintains.
	 */
	public static IPDTDebugTarget[] getDebugTargets() 
	{
		synchronized(fDebugTargets) { 
			// The size is read while holding the lock, so the array matches the map's contents at
			// that moment.
			return (fDebugTargets.values().toArray(new IPDTDebugTarget[fDebugTargets.size()])); 
		} 
	}
	
	/**
	 * <p>Terminate all programmable debugger targets.</p>
	 */
	public static void terminateAllPDTDebugTargets()
	{
		// This works on a snapshot array, so terminate() may remove targets from fDebugTargets
		// without upsetting this loop, and the map's lock is not held while terminating.
		IPDTDebugTarget[] pdts = getDebugTargets();
		boolean found = pdts != null && pdts.length > 0;
		if (found)
		{
			for (int i = 0; i < pdts.length; i++)
			{
				try
				{
					// Only targets still accepting requests are terminated. Any exception is
					// swallowed so that one failing target does not stop the rest.
					if (pdts[i].isAcceptingRequests())
					{
						pdts[i].terminate();
					}
				}
				catch (Exception e)
				{
				}
			}
		}
	}

  /**
	 * <p>Returns the target which uses the given source locator.</p>
	 * 
	 * @param director - The source locator.
	 * @return IPDTDebugTarget - The debug target using this source locator. This will be <code>null</code>
	 * if the source locator is not in the list of existing debug targets. 
	 */
	public static IPDTDebugTarget getDebugTarget(ISourceLookupDirector director) {
		
		if(director == null)
			return null;
		
		IPDTDebugTarget[] debugTargets = getDebugTargets();
		// Returns the first target whose launch's source locator equals the director. Targets that
		// have no launch are skipped.
		for (IPDTDebugTarget debugTarget : debugTargets) {
			ILaunch launch = debugTarget.getLaunch();
			if (launch != null && director.equals(launch.getSourceLocator()))
				return debugTarget;
			else
				continue;
		}
		
		return null;
	}

	/**
	 * <p>Returns the debug target with the given key.</p>
	 * 
	 * @param key - The key of the debug target.
	 * @return IPDTDebugTarget - The debug target with this key. This will be <code>null</code> if
	 * if there is no target with this key.
	 */
	public static IPDTDebugTarget getDebugTarget(int key) {
		
		IPDTDebugTarget[] debugTargets = getDebugTargets();
		for (IPDTDebugTarget debugTarget : debugTargets) {
			// Matches on getKey(), not on the map's ID key. If several targets share a key, which
			// one is returned depends on HashMap iteration order.
			if (debugTarget.getKey() == key)
				return debugTarget;
		}
		
		return null;
	}
	
	public static boolean isRestartSupported()
	{
		if (!fRetrievedRestartSupported)
		{
			// The flag is set first, so the answer is computed once per session. Extensions added
			// to the registry later are not seen.
			fRetrievedRestartSupported = true;
			IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
			IExtensionPoint extPoint = extRegistry.getExtensionPoint(RESTARTSUPPORTEXTENSIONPOINT);
			IExtension[] extensions = extPoint.getExtensions();
			// The mere presence of any extension enables restart support, whatever its content.
			if (extensions.length > 0)
			{
				fRestartSupported = true;
			}
			else
			{
				fRestartSupported = false;
			}
		}
		return fRestartSupported;
	}	
	
	
	/**
	 * Returns the registered ISourceBreakpointAdapter's for extending source breakpoint configurations.
	 */
	public static IConfigurationElement[] getSourceBreakpointAdapters()
	{
		if (!retrievedSourceBreakpointAdapters)
		{
			// retrieve the list of registered source breakpoint adapters from extension points
			IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
			IExtensionPoint ep = extRegistry.getExtensionPoint(ISOURCEBREAKPOINTADAPTER);
			if (ep != null)
			{
				fSourceBreakpointAdapters = ep.getConfigurationElements();
			}			
			// The registry is read only once. Later calls return copies of the same elements.
			retrievedSourceBreakpointAdapters = true;
		}

		// A copy is returned so callers cannot change the cached array.
		return Arrays.copyOf(fSourceBreakpointAdapters, fSourceBreakpointAdapters.length);
	}	
	
	
	public static IConfigurationElement[] getDebuggableProjectPlugins()
	{
		if (!retrievedIDebuggableProject)
		{
			IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
			IExtensionPoint ep = extRegistry.getExtensionPoint(IDEBUGGABLEPROJECT);
			if (ep != null)
			{
				fDebuggableProjPlugins = ep.getConfigurationElements();
			}
			retrievedIDebuggableProject = true;
		}

		return Arrays.copyOf(fDebuggableProjPlugins, fDebuggableProjPlugins.length);
	}
	
	/**
     * Returns the registered ISourceLineBreakpointInfo's for extending source breakpoint configurations.
     */
	public static IConfigurationElement[] getSourceLineBreakpointInfoProviders ()
	{
		if (!retrievedISourceLineBreakpointInfoProviders)
		{
			// The registry is read only once, on the first call.
			retrievedISourceLineBreakpointInfoProviders = true;
			
			// retrieve the list of registered source line breakpoint info plugins from extension points
			IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
			IExtensionPoint ep = extRegistry.getExtensionPoint(ISOURCELINEBREAKPOINTINFOPROVIDER);
			if (ep != null)
			{
				fSourceLineBreakpointInfoProviders = ep.getConfigurationElements();
			}
		}

		return Arrays.copyOf(fSourceLineBreakpointInfoProviders, fSourceLineBreakpointInfoProviders.length);
	}
	
	public static IConfigurationElement[] getLinkedResourceMappers ()
	{
		if (!retrievedLinkedResourceMappers)
		{
			// The registry is read only once, on the first call.
			retrievedLinkedResourceMappers = true;
			
			// retrieve the list of registered linked resource mappers from extension points
			IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
			IExtensionPoint ep = extRegistry.getExtensionPoint(LINKEDRESOURCEMAPPER);
			if (ep != null)
			{
				fLinkedResourceMappers = ep.getConfigurationElements();
			}
		}
	
		return Arrays.copyOf(fLinkedResourceMappers, fLinkedResourceMappers.length);
	}
	
	public static IPDTDebuggerEngine getLocalPICLEngine()
	{
		// Only a successfully created engine is cached. When nothing matches, the registry is
		// searched again on every call.
		if (fPICLEngineLauncher != null)
			return fPICLEngineLauncher;
		
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = extensionRegistry.getExtensionPoint(IPDTDEBUGGERENGINE);
		if (extensionPoint ==  null)
		{
			return null;
		}
		
		IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
		for (int i = 0; i < elements.length; i++)
		{
			IConfigurationElement element = elements[i];
			String os = element.getAttribute(OS_ATTRIBUTE);
			String arch = element.getAttribute(ARCH_ATTRIBUTE);
			// An element is used only when both its os and its arch match the running platform,
			// and its type must be picl.
			if (os.equals(Platform.getOS()) && arch.equals(Platform.getOSArch()))
			{
				String type = element.getAttribute(TYPE_ATTRIBUTE);
				if (type.equals(PICL_ATTRIBUTE_VALUE))
				{
					try 
					{
						Object callback = element.createExecutableExtension(CLASS_ATTRIBUTE);
						if (callback instanceof IPDTDebuggerEngine)
						{
							// The first matching element whose class is an IPDTDebuggerEngine is
							// cached. If an element fails to create, the error is logged and the
							// loop goes on to the next one.
							fPICLEngineLauncher = (IPDTDebuggerEngine)callback;
							return fPICLEngineLauncher;
						}
					}
					catch (CoreException e) 
					{	
						PDTCoreUtils.logError(e);
					}
				}	
			}
		}
		return null;
	}
	
	
	public static IPDTzPICLDebuggerEngine getLocalZPICLEngine()
	{
		if (fZPICLEngineLauncher != null)
			return fZPICLEngineLauncher;
		
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = extensionRegistry.getExtensionPoint(IPDTDEBUGGERENGINE);
		if (extensionPoint ==  null)
		{
			return null;
		}
		
		IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
		for (int i = 0; i < elements.length; i++)
		{
			IConfigurationElement element = elements[i];
			String os = element.getAttribute(OS_ATTRIBUTE);
			String arch = element.getAttribute(ARCH_ATTRIBUTE);
			// Same matching rules as getLocalPICLEngine, but the type must be zpicl.
			if (os.equals(Platform.getOS()) && arch.equals(Platform.getOSArch()))
			{
				String type = element.getAttribute(TYPE_ATTRIBUTE);
				if (type.equals(ZPICL_ATTRIBUTE_VALUE))
				{
					try 
					{
						Object callback = element.createExecutableExtension(CLASS_ATTRIBUTE);
						if (callback instanceof IPDTzPICLDebuggerEngine)
						{
							fZPICLEngineLauncher = (IPDTzPICLDebuggerEngine)callback;
							return fZPICLEngineLauncher;
						}
					}
					catch (CoreException e) 
					{	
						PDTCoreUtils.logError(e);
					}
				}	
			}
		}
		return null;
	}
	

	/**
	 * <p>Returns the implementation for the BIDI engine.  The implementation is
	 * taken from the BIDI engine extension point.  If no implementation
	 * is provided, then the default implementation is supplied.</p>
	 * 
	 * @return IBIDIEngine - The BIDI engine implementation.
	 */
	public static IBIDIEngine getBIDIEngine()
	{
		// The lock covers the whole method, so the extension lookup, creating the engine and the
		// default fallback all happen once even when several threads call this at the same time.
		synchronized (fBIDILock)
		{
			if (!retrievedBIDIEngines)
			{
				IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
				IExtensionPoint ep = extRegistry.getExtensionPoint(BIDIENGINE);
				if (ep != null)
				{
					fBIDIEngines = ep.getConfigurationElements();
				}			
				// The flag is set before any engine is created, so an extension that fails to
				// create is not tried again on later calls.
				retrievedBIDIEngines = true;
				if (fBIDIEngines != null)
				{
					int length = fBIDIEngines.length;
					for (int index = 0; index < length; index++)
					{
						try {
							Object engineClass = fBIDIEngines[index].createExecutableExtension("class"); //$NON-NLS-1$
							if (engineClass instanceof IBIDIEngine) 
							{
								fBIDIEngineImplementation = 
										((IBIDIEngine) engineClass);
								// The first extension that creates an IBIDIEngine wins, and the
								// rest are not instantiated.
								break;
							}
						} catch (CoreException ce)
						{
							PDTCoreUtils.logError(ce);
						} catch (NoClassDefFoundError ncdfe)
						{
							// NoClassDefFoundError is caught here so that a missing engine class
							// only disables that extension. The loop moves on to the next element
							// and finally falls back to the default engine.
							PDTCoreUtils.logString(ncdfe, ": IBM JRE was not found.  Compiled Language Debugger BIDI string conversion has been disabled."); //$NON-NLS-1$
						}
					}
				}
			}
			
			// if still not found, use the default engine
			if (fBIDIEngineImplementation == null)
			{
				// Once the default engine is stored, later calls return it without looking at the
				// registry again.
				fBIDIEngineImplementation = new DefaultBIDIEngine();
			}
		
			return fBIDIEngineImplementation;
		}
	}
	
	/**
	 * <p>Returns a debug target for the programmable debugger if the launch qualifies.</p>
	 * 
	 * @param launch - The launch object for this debug target.
	 * @return IDebugTarget - The new debug target.
	 */
	public static IPDTDebugTarget getSpecializedDebugTarget(ILaunch launch, IDebugSessionStartupInfo debuggerInfo, 
															ILaunchConfiguration launchConfig, int key, String mode)
	{
		// defaultProperties is passed as null here.
		return getSpecializedDebugTarget(launch, debuggerInfo, launchConfig, key, mode, null);
	}
	
	/**
	 * <p>Returns a debug target for the programmable debugger if the launch qualifies.</p>
	 * 
	 * @param launch - The launch object for this debug target.
	 * @param defaultProperties - The default properties provided by the Debug UI.
	 * @return IDebugTarget - The new debug target.
	 */
	public static IPDTDebugTarget getSpecializedDebugTarget(ILaunch launch, IDebugSessionStartupInfo debuggerInfo, 
									ILaunchConfiguration launchConfig, int key, String mode, Properties defaultProperties)
	{
		IPDTDebugTarget debugTarget;
		synchronized (fgSpecializedTargetProviders)
		{
			if (!fgRetrievedSpecializedTargetProviders)
			{
				// Providers are gathered only once, in registry order, while holding the list's
				// lock. The list is never added to after this block.
				fgRetrievedSpecializedTargetProviders = true;
				IConfigurationElement[] configurationElements;
				IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
				IExtensionPoint ep = extRegistry.getExtensionPoint(SPECIALIZEDTARGETPROVIDER);
				if (ep != null)
				{
					configurationElements = ep.getConfigurationElements();
					for (int i = 0; i < configurationElements.length; i++)
					{
						IConfigurationElement element = configurationElements[i];
						try
						{
							Object provider = element.createExecutableExtension("class");
							if (provider instanceof ISpecializedDebugTargetProvider)
							{
								fgSpecializedTargetProviders.add((ISpecializedDebugTargetProvider) provider);
							}
						} catch (CoreException e)
						{
							PDTCoreUtils.logError(e);
						}
					}
				}
			}
		}
		
		// The first provider that returns a non-null target wins. Providers that implement the
		// mode interface also receive mode and defaultProperties, while plain providers receive
		// only the first four arguments.
		for (Iterator iter = fgSpecializedTargetProviders.iterator(); iter.hasNext();)
		{
			ISpecializedDebugTargetProvider provider = (ISpecializedDebugTargetProvider) iter.next();
			if (provider instanceof ISpecializedDebugTargetProviderWithMode)
				debugTarget =
						((ISpecializedDebugTargetProviderWithMode) 
							provider).createDebugTarget(launch, debuggerInfo, launchConfig, key, mode, defaultProperties);
			else
				debugTarget =
						provider.createDebugTarget(launch, debuggerInfo, launchConfig, key);
			if (debugTarget != null)
			{
				return debugTarget;
			}
		}
		
		return null;
	}	
	
	/**
	 * Calls the function that returns a debug target for the programmable debugger
	 * with the mode set to null.
	 * @param launch
	 * @param debuggerInfo
	 * @param launchConfig
	 * @param key
	 * @return IPDTDebugTarget - The new debug target.
	 */
	public static IPDTDebugTarget getSpecializedDebugTarget(ILaunch launch, IDebugSessionStartupInfo debuggerInfo, 
															ILaunchConfiguration launchConfig, int key)
	{
		// Delegates with mode null, which in turn passes defaultProperties as null.
		return getSpecializedDebugTarget(launch, debuggerInfo, launchConfig, key, null);
	}
	
	public Object getCurrentSelection() {
		return fCurrentSelection;
	}

	public void setCurrentSelection(Object currentSelection) {
		fCurrentSelection = currentSelection;
	}

	public static IPersister getPersister()
	{
		if (fPersister != null)
			return fPersister;
		
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry.getExtensionPoint(IPERSISTER);
		if (extensionPoint ==  null)
		{
			return null;
		}
		
		IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
		// A persister is created only when exactly one extension is registered. With zero or with
		// two or more, this returns null every time.
		if (elements.length == 1) // currently only one participant possible
		{
			IConfigurationElement element = elements[0];

			try 
			{
				Object callback = element.createExecutableExtension(CLASS_ATTRIBUTE);
				if (callback instanceof IPersister)
				{
					fPersister = (IPersister)callback;
					return fPersister;
				}
			} 
			catch (CoreException e) 
			{	
				PDTCoreUtils.logError(e);
			}
		}
		// A null result is not cached, so the registry is searched again on the next call.
		return null;
	}
	
	/**
	 * @return true if the locals should be sorted
	 */
	public static boolean isSortLocals() {
		return fSortLocals;
	}

	/**
	 * @param sort indication if the locals should be sorted
	 */
	public static void setSortLocals(boolean sort) {
		// Static, so the setting is shared by all callers, unlike the selection and the action
		// recording, which belong to the instance.
		fSortLocals = sort;
	}
	
    /**
     * <p>Assigns and returns the next unique ID for a debug target.</p>
     * 
     * @return int - The ID to be used as the reference of a given debug target.
     */
	public static int getUniqueId()
	{
		synchronized (fUniqueIdLock)
		{
			// The boxed Integer is unboxed, incremented and boxed again, so fUniqueId refers to a
			// new object after every call. That is why the lock is the separate fUniqueIdLock and
			// not fUniqueId itself. The first ID handed out is 1, and after Integer.MAX_VALUE the
			// count wraps to negative values.
			return ++fUniqueId;
		}
	}

	/**
	 * <p>Records or turns off recording of all action command IDs for actions launched
	 * from this plug-in.</p>
	 * 
	 * @param recordDebugActions - <code>true</code> if the ID are to be recorded;
	 * otherwise, <code>false</code>.
	 */
	public void setRecordDebugActions(boolean recordDebugActions) {
		fRecordDebugActions = recordDebugActions;
	}

	/**
	 * <p>Returns if the ID for action commands launched from this plug-in are to
	 * be recorded.</p>
	 * 	
	 * @return boolean - <code>true</code> if the ID are to be recorded;
	 * otherwise, <code>false</code>.
	 */
	public boolean isRecordDebugActions() {
		return fRecordDebugActions;
	}
	
}
