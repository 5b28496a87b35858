// Stand-in for the visualization library's controller (outside product, not on any registry): only the members this program calls.
// The graph drawing host is not rebuilt: no worker is registered unless one is added.
package com.ibm.visualization.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the worker that does an action of a component.
 */
public class VisualizationController
{
	private static final VisualizationController INSTANCE = new VisualizationController();

	private final Map<String, Class<?>> workerClasses = new HashMap<String, Class<?>>();
	private final Map<String, Object> singleInstances = new HashMap<String, Object>();

	public static VisualizationController getInstance()
	{
		return INSTANCE;
	}

	/** Registers the class of the worker that does the action of the component. */
	public synchronized void registerWorker(String componentId, String actionId, Class<?> workerClass)
	{
		workerClasses.put(componentId + '/' + actionId, workerClass);
	}

	/**
	 * @param singleInstance whether all callers share one worker
	 * @return the worker, or null when none does the action
	 */
	public synchronized Object locateWorkerForAction(String componentId, String actionId, boolean singleInstance)
			throws IllegalAccessException, InstantiationException
	{
		String key = componentId + '/' + actionId;
		Class<?> c = workerClasses.get(key);
		if (c == null)
			return null;
		if (singleInstance && singleInstances.containsKey(key))
			return singleInstances.get(key);
		Object worker;
		try
		{
			worker = c.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			InstantiationException ie = new InstantiationException(e.getMessage());
			ie.initCause(e);
			throw ie;
		}
		if (singleInstance)
			singleInstances.put(key, worker);
		return worker;
	}
}
