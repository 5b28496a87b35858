// Stand-in for the z/OS tools' physical system registry (outside product, not on any registry): only the members this program calls.
// No remote system is defined on this machine until one is added.
package com.ibm.ftt.resources.core.physicalfactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.ftt.resources.core.physical.IOSImage;

/**
 * The registry of system images, by system type (2 is MVS).
 */
public class PhysicalSystemRegistryFactory
{
	private static final PhysicalSystemRegistryFactory SINGLETON = new PhysicalSystemRegistryFactory();

	private final Map<Integer, List<IOSImage>> systems = new LinkedHashMap<Integer, List<IOSImage>>();

	public static PhysicalSystemRegistryFactory getSingleton()
	{
		return SINGLETON;
	}

	/** @return the system images of that type, in the order they were added */
	public synchronized Object[] getSystems(int type)
	{
		List<IOSImage> list = systems.get(type);
		return list == null ? new Object[0] : list.toArray();
	}

	public synchronized void addSystem(int type, IOSImage system)
	{
		List<IOSImage> list = systems.get(type);
		if (list == null)
		{
			list = new ArrayList<IOSImage>();
			systems.put(type, list);
		}
		if (!list.contains(system))
			list.add(system);
	}

	public synchronized void removeSystem(int type, IOSImage system)
	{
		List<IOSImage> list = systems.get(type);
		if (list != null)
			list.remove(system);
	}
}
