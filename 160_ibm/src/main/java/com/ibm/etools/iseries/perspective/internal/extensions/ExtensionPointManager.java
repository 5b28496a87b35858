/*
 * Singleton that, when the class is first initialized, reads every configuration element
 * contributed to the modelproperty extension point of com.ibm.etools.iseries.perspective and hands
 * them to a new ISVPropertiesManager, which callers then get through getISVPropertyManager. It
 * also builds a log prefix naming the bundle that contributed an element.
 */
package com.ibm.etools.iseries.perspective.internal.extensions;

import java.util.Dictionary;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Manage ISV Extension Points
 * The ISV Extension Points allows ISVs to add new features to the project
 * wizard.
 */
public class ExtensionPointManager 
{
	public static final String Copyright =
		"(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$
		
	/**
	 * Created eagerly during class initialization, so the extension registry is read on first use
	 * of the class.
	 */
	private static ExtensionPointManager inst = new ExtensionPointManager();
	private ISVPropertiesManager isvPropertyManager = null; 

	private ExtensionPointManager()
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		initialize(registry);
	}
	
	public static ExtensionPointManager getInstance()
	{
		return inst;
	}
	
	public ISVPropertiesManager getISVPropertyManager()
	{
		return isvPropertyManager;	
	}
	
	private void initialize(IExtensionRegistry registry)
	{
		IConfigurationElement[] isvPropertiesElements =
			registry.getConfigurationElementsFor("com.ibm.etools.iseries.perspective", "modelproperty"); //$NON-NLS-2$ //$NON-NLS-1$
		loadISVProperties(isvPropertiesElements);
	}
	
	/**
	 * Load the Extension points.
	 */
	public void loadISVProperties(IConfigurationElement[] isvPropertiesElements)
	{
		// Each call replaces the manager with a new one, dropping properties loaded before.
		isvPropertyManager = new ISVPropertiesManager();
		isvPropertyManager.loadISVProperties(isvPropertiesElements);
	}
	
    public static String getLogString(IConfigurationElement element) {
		IContributor c = element.getDeclaringExtension().getContributor();
		String s = c.getName();
		Bundle b = Platform.getBundle(s);
		if (b != null) {
			String name;
			Dictionary dict = b.getHeaders();
			// Vendor and name come from the bundle's manifest headers; a missing header shows up
			// as "null" in the text.
			name = "Provider: " + b.getHeaders().get("Bundle-Vendor") + " plugin: " + dict.get("Bundle-Name"); //$NON-NLS-1$ //$NON-NLS-2$
			return name;
		} else {
			return "Provider for: " + s + " not found"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
