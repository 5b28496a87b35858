// Stand-in for the z/OS tools' MVS resource utilities (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ftt.resources.core.physicalfactory.PhysicalSystemRegistryFactory;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

public class PBResourceMvsUtils
{
	/** The system type of MVS images in the physical system registry. */
	public static final int MVS_SYSTEM_TYPE = 2;

	/** @return the z/OS images of the registry */
	public static IZOSSystemImage[] getAllMVSSubSystems()
	{
		List<IZOSSystemImage> result = new ArrayList<IZOSSystemImage>();
		for (Object o : PhysicalSystemRegistryFactory.getSingleton().getSystems(MVS_SYSTEM_TYPE))
		{
			if (o instanceof IZOSSystemImage)
				result.add((IZOSSystemImage) o);
		}
		return result.toArray(new IZOSSystemImage[result.size()]);
	}

	/** @return the z/OS image of that connection name, or null */
	public static IZOSSystemImage findSystem(String systemName)
	{
		for (IZOSSystemImage image : getAllMVSSubSystems())
		{
			if (image.getName() != null && image.getName().equalsIgnoreCase(systemName))
				return image;
		}
		return null;
	}

	/**
	 * @param refresh whether to look again on the host; the stand-in's handles always do
	 * @return a handle on the sequential data set of the path (its name), allocated or not; null
	 *         when the system keeps no catalog of its own
	 */
	public static Object getResource(IZOSSystemImage system, org.eclipse.core.runtime.IPath path, boolean refresh)
	{
		if (system == null || !(system.getRoot() instanceof com.ibm.ftt.resources.zos.zosphysical.impl.ZOSCatalog))
			return null;
		return ((com.ibm.ftt.resources.zos.zosphysical.impl.ZOSCatalog) system.getRoot()).getSequentialDataSet(path.toString());
	}
}
