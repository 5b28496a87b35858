/*
 * Reads every contribution to the debugThreadService extension point once, when the class is first
 * used, and keeps each created service keyed by its lower-cased language id, for lookup by one
 * language or iteration over all of them.
 */
package com.ibm.debug.spd.plsql.internal.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class SPDThreadServiceExtensionManager 
{
	private static SPDThreadServiceExtensionManager instance = new SPDThreadServiceExtensionManager();
	private  Map<String, ISPDThreadService> services = new HashMap<String, ISPDThreadService>(); // maps language id to the service that services it
	public static SPDThreadServiceExtensionManager getInstance()
	{
		return instance;
	}
	
	private SPDThreadServiceExtensionManager()
	{
		readExtensions();
	}
	
	public ISPDThreadService getService(String language)
	{
		// Keys are lower-cased on insert, so lookup ignores case; a null or unregistered language
		// gives null.
		if(language != null )
		{
			return services.get(language.toLowerCase());
		}
		return null;
	}
	
	/**
	 * Returns a live view of the map values, iterated in HashMap order rather than registration
	 * order.
	 */
	public Collection<ISPDThreadService> getAllServices()
	{
		return services.values();
	}
	
	
	private void readExtensions()
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IConfigurationElement[] configurationElements = registry.getConfigurationElementsFor("com.ibm.debug.spd.plsql.debugThreadService");
		for( int i = 0; i < configurationElements.length; i++)
		{
			String language = configurationElements[i].getAttribute("language"); //$NON-NLS-1$
			try
			{
				// A later contribution for the same language replaces the earlier one in the map.
				services.put(language.toLowerCase(),(ISPDThreadService) configurationElements[i].createExecutableExtension("class"));
			}
			catch (CoreException e)
			{
				// A class that cannot be created is logged and skipped, and the remaining
				// contributions still load.
				StoredProcedureDebugger.getDefault().getLog().log(new Status(IStatus.ERROR,StoredProcedureDebugger.getDefault().getBundle().getSymbolicName(),"Could not instantiate routine debug thread service " + configurationElements[i].getAttribute("id") + " for language "+ language, e));
			}
		}
	}
}
