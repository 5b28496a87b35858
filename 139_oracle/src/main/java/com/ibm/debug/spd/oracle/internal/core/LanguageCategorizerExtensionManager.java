package com.ibm.debug.spd.oracle.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * 
 * Reads the com.ibm.debug.spd.oracle.languageCategorizer extensions to find
 * the registered language categorizers in the debugger.
 *
 */
public class LanguageCategorizerExtensionManager
{
	/**
	 * singleton instance of the manager
	 */
	private static LanguageCategorizerExtensionManager instance = new LanguageCategorizerExtensionManager();
	/**
	 * @return  the singleton instance of the language categorizer extension manager
	 */
	public static LanguageCategorizerExtensionManager getInstance()
	{
		return instance;
	}
	
	/**
	 * categorizer services
	 */
	private List<ILanguageCategorizer> services = new ArrayList<ILanguageCategorizer>();
	
	/**
	 * Don't allow constructor access
	 */
	private LanguageCategorizerExtensionManager()
	{
		// read the extensions for the language categorizers
		readExtensions();
	}
	
	/**
	 * @return  all of the registered language categorizers in the debugger
	 */
	public List<ILanguageCategorizer> getCategorizers()
	{
		// Returns the live list in registry order, read once when the class loads; changes to it
		// affect the manager.
		return services;
	}
	
	/**
	 * Reads the categorizer extensions stored in the com.ibm.debug.spd.oracle.languageCategorizer 
	 * extension point
	 */
	private void readExtensions()
	{
		IExtensionRegistry pluginRegistry = Platform.getExtensionRegistry();
		IConfigurationElement[] servicesConfig = pluginRegistry.getConfigurationElementsFor("com.ibm.debug.spd.oracle.languageCategorizer"); //$NON-NLS-1$
		for (int i = 0; i < servicesConfig.length; i++)
		{
			try
			{
				// Unlike breakpoint services, categorizers are not keyed by language, so every
				// extension is kept. One that fails to instantiate is logged and left out.
				services.add((ILanguageCategorizer)servicesConfig[i].createExecutableExtension("class")); //$NON-NLS-1$
			}
			catch (CoreException ex)
			{
				StoredProcedureDebugger.getDefault().getLog().log(new Status(IStatus.ERROR, 
						StoredProcedureDebugger.getDefault().getBundle().getSymbolicName(), 
						"Could not instantiate language categorizer " + servicesConfig[i].getAttribute("id"), ex));
			}
		}
	}
	
	
}
