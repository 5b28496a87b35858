package com.ibm.debug.spd.oracle.internal.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the com.ibm.debug.spd.oracle.breakpointService extensions to find
 * the breakpoint service for the associated language.
 * 
 */
public class BreakpointServiceExtensionManager {

	/**
	 * singleton instance of the manager
	 */
	private static BreakpointServiceExtensionManager instance = new BreakpointServiceExtensionManager();
	/**
	 * @return  the singleton instance of the breakpoint service extension manager
	 */
	public static BreakpointServiceExtensionManager getInstance()
	{
		// The registry is read only once, in the constructor, when the class loads; extensions
		// added later are not seen.
		return instance;
	}
	
	/**
	 * map of registered breakpoint services for each language
	 */
	private Map<String, IBreakpointService> services = new HashMap<String, IBreakpointService>();
	
	/**
	 * Don't allow constructor access
	 */
	private BreakpointServiceExtensionManager()
	{
		// read the extensions for the breakpoint service
		readExtensions();
	}
	
	/**
	 * @param language
	 * @return  Any breakpoint service extension that should be consulted for information about the
	 *               specified language
	 */
	public IBreakpointService getService(String language)
	{
		IBreakpointService service = null;
		if(language != null)
		{
			// Keys are stored lowercased, so lookup ignores case. A null language yields null
			// rather than failing.
			service = services.get(language.toLowerCase());
		}
		return service;
	}
	
	/**
	 * Reads the breakpoint service extensions stored in the com.ibm.debug.spd.oracle.breakpointService 
	 * extension point
	 */
	private void readExtensions()
	{
		IExtensionRegistry pluginRegistry = Platform.getExtensionRegistry();
		IConfigurationElement[] servicesConfig = pluginRegistry.getConfigurationElementsFor("com.ibm.debug.spd.oracle.breakpointService"); //$NON-NLS-1$
		for (int i = 0; i < servicesConfig.length; i++)
		{
			String language = servicesConfig[i].getAttribute("language");
			try
			{
				// A later extension for the same language, ignoring case, replaces an earlier one.
				// An extension that cannot be created is logged and skipped, which leaves its
				// language without a service.
				services.put(language.toLowerCase(), (IBreakpointService)servicesConfig[i].createExecutableExtension("class")); //$NON-NLS-1$
			}
			catch (CoreException ex)
			{
				StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, -1, "Could not instantiate breakpoint service " + servicesConfig[i].getAttribute("id") + " for language " + language, ex);
			}
		}
	}
}
