package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.core.ICodeCoverageListener;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Class to manage events.
 */
public class CodeCoverageEventManager 
{
	private static final String CODE_COVERAGE_LISTENERS = "codeCoverageListeners";
	private static final String ATTR_CLASS = "class"; //$NON-NLS-1$
	private static final ICodeCoverageListener[] EMPTY_LISTENERS = new ICodeCoverageListener[]{};

	/**
	 * List of code coverage listeners
	 */
	private ArrayList<ICodeCoverageListener> fListeners = null;

	/**
	 * Singleton instance of the <code>CodeCoverageEventManager</code>
	 */
	private static CodeCoverageEventManager fInstance = null;

	/**
	 * Private singleton constructor
	 */
	private CodeCoverageEventManager() 
	{		
	}

	/**
	 * Singleton accessor
	 * @return the singleton <code>CodeCoverageEventManager</code>
	 */
	public static CodeCoverageEventManager getInstance() 
	{
		if (fInstance == null) 
		{
			fInstance = new CodeCoverageEventManager();
		}

		return fInstance;
	}

	/**
	 * Get the code coverage listeners using the extension point.
	 * @return The code coverage listeners
	 */
	public synchronized ICodeCoverageListener[] getCodeCoverageListeners() 
	{
		// If already loaded
		if (fListeners != null)
		{
			// Return the code coverage listeners
			return fListeners.toArray(new ICodeCoverageListener[fListeners.size()]);
		}
		
		// Create the list
		fListeners = new ArrayList<ICodeCoverageListener>();

		// Get the configuration elements
		IConfigurationElement[] configs = getExtensions(CODE_COVERAGE_LISTENERS);
		// configs is null when the extension point is not registered. The empty list is then
		// cached and returned on every later call.
		if (configs != null) 
		{
			for (int i = 0; i < configs.length; i++) 
			{
				IConfigurationElement config = configs[i];
				try 
				{
					// Each extension's "class" attribute is instantiated once and cached, so all
					// callers share the same listener objects. Extensions that fail to load are
					// left out and not retried.
					final ICodeCoverageListener listener =
						(ICodeCoverageListener) config.createExecutableExtension(ATTR_CLASS);
					fListeners.add(listener);
				} 
				catch (CoreException ce) 
				{
					Platform.getLog(Platform.getBundle(CCUtilities.PLUGIN_ID)).log(ce.getStatus());
				}
			}
		}
		
		// Return the code coverage listeners
		if ( fListeners == null ) return EMPTY_LISTENERS;
		// A fresh array is returned each time, so callers cannot alter the cached list.
		return fListeners.toArray(new ICodeCoverageListener[fListeners.size()]);
	}

	/**
	 * Get extensions for the extension point.
	 * @param extensionName
	 * @return The extensions
	 */
	private static IConfigurationElement[] getExtensions(String extensionName) 
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();

		// The extension point id is the plugin id plus "codeCoverageListeners".
		final IExtensionPoint extensionPoint =
			registry.getExtensionPoint(CCUtilities.PLUGIN_ID, extensionName);

		if (extensionPoint != null) 
		{
			return extensionPoint.getConfigurationElements();
		}

		return null;
	}
}
