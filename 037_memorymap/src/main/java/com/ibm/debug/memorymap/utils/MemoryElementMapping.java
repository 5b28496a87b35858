package com.ibm.debug.memorymap.utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * One contribution to the memoryMapElement extension point: the mapped element class, the engine
 * id and the map file path.
 */
public class MemoryElementMapping
{
	private Class<?> fMappedClass;
	private String fEngineID;
	private String fMapFile;
	private static boolean fRetrievedMemoryMapping = false;
	private static MemoryElementMapping[] fMemoryMappings = new MemoryElementMapping[0];


	/**
	 * Retrieves the contributed mappings
	 * @return MemoryElementMapping[]
	 */
	public static MemoryElementMapping[] getMemoryElementMappings()
	{
		if (!fRetrievedMemoryMapping)
		{
			// The flag is set before the registry is read, so it is read only once; if the
			// extension point is absent, the empty array is kept for good. No locking.
			fRetrievedMemoryMapping = true;
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint( "com.ibm.debug.memorymap.memoryMapElement");
			if (ep != null)
			{
				IConfigurationElement[] elements = ep.getConfigurationElements();
				ArrayList<MemoryElementMapping> mappings = new ArrayList<MemoryElementMapping>();
				for (IConfigurationElement element : elements)
				{
					try
					{
						MemoryElementMapping mapping = new MemoryElementMapping();
						// The class is loaded with the contributing bundle's loader; a contribution whose class
						// cannot be loaded is dropped and logged.
						mapping.fMappedClass = Platform.getBundle(element.getContributor().getName()).loadClass(element.getAttribute("mappedClass"));
						mapping.fMapFile = element.getAttribute("mapFile");
						mapping.fEngineID = element.getAttribute("engineId");
						
						// Resolve the map file to a full portable path, keeping the attribute value if that fails
						String fullpath = getBundleResourcePath (
								Platform.getBundle(element.getContributor().getName()),
								mapping.fMapFile);
						mapping.fMapFile=( (fullpath==null)  ? mapping.fMapFile : fullpath );
					
						mappings.add(mapping);
					}
					catch (ClassNotFoundException e)
					{
						Platform.getLog(Platform.getBundle(element.getContributor().getName())).log(new Status(IStatus.ERROR, element.getContributor().getName(), e.getMessage(), e));
					}
				}	
				fMemoryMappings = mappings.toArray(new MemoryElementMapping[mappings.size()]);
			}
		}
		
		return fMemoryMappings;
	}

	/**
	 * This method expects a bundle relative path and returns the portable
	 * path to the provided resource. This path will be fully qualified and
	 * contain the installation prefix. Null may be returned in the exceptional
	 * case if the FileLocator.getBundleFile method throws an exception or the
	 * resource is not found.
	 * @param bundle >> A bundle
	 * @param resource >> A bundle relative resource path
	 * @return A fully qualified portable path (or null if it cannot be resolved)
	 */
	private static String getBundleResourcePath (Bundle bundle, String resource)
	{
		IPath path = null;

		try {
			//Getting the file for the bundle throws an IOException if the bundle cannot be deployed
			File bundleData = FileLocator.getBundleFile(bundle);
			path = Path.fromOSString(bundleData.getCanonicalPath());
		}
		catch (IOException e)
		{
			return null;
		}
		
		// If the resource is not in the bundle, null makes the caller keep the raw attribute
		// value.
		URL resourceUrl = bundle.getResource(resource);
		if (resourceUrl == null)
			return null;

		String fileloc = resourceUrl.getPath();
		// Joins by string: bundle path "/opt/app/plugins/b" and URL path "/maps/a.xml" give
		// "/opt/app/plugins/b/maps/a.xml". The file's existence is not checked.
		return Path.fromPortableString(path.toPortableString()+fileloc).toPortableString();
		
	}
	
	public Class<?> getMappedClass()
	{
		return fMappedClass;
	}

	public String getEngineID()
	{
		return fEngineID;
	}

	public String getMapFile()
	{
		return fMapFile;
	}
}
