// Stand-in for the visualization library's web resource registry (outside product, not on any registry): only the members this program calls.
// The graph drawing host is not rebuilt: registered resources are only recorded.
package com.ibm.visualization.workers.web;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.osgi.framework.BundleContext;

/**
 * Web resources of bundles that the visualization pages load, by alias.
 */
public class ServiceTrackerContainer
{
	private static final ServiceTrackerContainer INSTANCE = new ServiceTrackerContainer();

	private final Map<String, URL> resources = new LinkedHashMap<String, URL>();

	public static ServiceTrackerContainer getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Makes the bundle folder available under the alias.
	 */
	public synchronized void registerResource(BundleContext context, String alias, String bundlePath)
	{
		URL url = context == null ? null : context.getBundle().getEntry(bundlePath);
		resources.put(alias, url);
	}

	/** @return the bundle folder registered under the alias, or null */
	public synchronized URL getResource(String alias)
	{
		return resources.get(alias);
	}
}
