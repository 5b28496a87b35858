package com.ibm.debug.idebug.engine;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.framework.Bundle;

/**
 * The search strategy for a debugger engine can be expressed as follows:
 * 
 * 1) Look in the directory <installdir>\engine\bin for the engine files.
 * 
 * 2) Look in the plug-in's <PLATFORM>\<ARCH>\engine\bin directory.
 * 
 * 3) Look on the PATH.
 * 
 * 4) On non-Windows systems, look in /usr/bin and /bin.
 * 
 * This class implements this search strategy by defining a prioritized engine search path and using
 * it to find the engine files.
 * 
 * 
 */
public class PiclEngineFileLocator
{

	/*
	 * This is a cached reference to the search path for engine files.
	 */
	private static String[] engineSearchPath = null;

	/**
	 * Constructor for a PiclEngineFileLocator. Initializes the engine search path to speed up
	 * locating files at a later time.
	 */
	public PiclEngineFileLocator()
	{
		// The search path is static and built once per JVM by the first instance; later changes to
		// PATH or the install location are not picked up.
		if (engineSearchPath == null)
		{
			engineSearchPath = buildEngineSearchPath();
		}
	}

	/**
	 * Locates a specific PDT engine file in the searchable paths.
	 * 
	 * @param filename The name of the file to search for. Note, this should just be the actual
	 * filename without any leading path information.
	 * 
	 * @return A java.io.File object representing the file, if one is found to exist in any of the
	 * engine search paths.
	 */
	public File findFile(String filename)
	{
		File file = null;

		// Returns null when no search path has been built.
		if (engineSearchPath == null)
		{
			return null;
		}

		int n = engineSearchPath.length;
		// Directories are tried in list order and the first match wins: install dir, bundle path,
		// PATH entries, then /usr/bin and /bin.
		for (int i = 0; i < n; ++i)
		{
			String path = engineSearchPath[i];

			if (path != null)
			{
				file =
					new File(path + File.separatorChar + filename);

				try
				{
					// isFile() rejects a directory that carries the engine's name.
					if (file.exists() && file.isFile())
					{
						return file;
					}
				}
				catch (Exception e)
				{
					// An error on one directory is logged and the search goes on with the next.
					EnginePlugin.logError(e);
				}
			}
		}

		return null;
	}

	/**
	 * Retrieves the current engine search paths.
	 * 
	 * @return An array of Strings representing the search paths. This array may be null if no search
	 * paths have been built.
	 */
	public String[] getSearchPath()
	{
		return engineSearchPath;
	}

	/**
	 * Builds the search path used when looking for engine files
	 * 
	 */
	protected String[] buildEngineSearchPath()
	{
		String[] searchPaths = null;
		ArrayList<String> paths = new ArrayList<String>();

		Location installLocation = Platform.getInstallLocation();
		URL installURL = (installLocation != null) ? installLocation.getURL() : null;

		if (installURL != null)
		{
			// Use the IPath to create the path String, rather than
			// hard-coding it.
			StringBuffer temp = new StringBuffer(installURL.getPath());

			temp.append(File.separator).append(EngineConstants.RELATIVE_ENGINE_INSTALL_PATH);

			IPath installPath = new Path(temp.toString());

			paths.add(installPath.toOSString());
		}

		Bundle engineBundle = Platform.getBundle(EngineConstants.ID_PLUGIN);
		if (engineBundle != null)
		{
			IPath partialFragmentPath = new Path(EngineConstants.FRAGMENT_ENGINE_PATH);
			// FileLocator.find also searches fragments attached to the bundle, so the per-platform
			// engine may ship in a fragment.
			URL fragmentURL = FileLocator.find(engineBundle, partialFragmentPath, null);

			// Convert the bundle URL to a local file URL.
			if (fragmentURL != null)
			{
				try
				{
					// toFileURL may extract bundle contents so the path names a real directory; on
					// failure the entry is logged and left out.
					URL localURL = FileLocator.toFileURL(fragmentURL);
					IPath fragmentPath = new Path(localURL.getPath());
					paths.add(fragmentPath.toOSString());
				}
				catch (Exception x)
				{
					EnginePlugin.logError(x);
				}
			}
		}

		Map<String, String> env = DebugPlugin.getDefault().getLaunchManager().getNativeEnvironment();
		// Only the exact key PATH is looked up.
		if (env != null && env.containsKey("PATH")) //$NON-NLS-1$
		{
			// Only read the embedded PATH variable.
			String envPath = env.get("PATH"); //$NON-NLS-1$
			if (envPath != null)
			{
				// Each PATH entry becomes its own search directory, kept in PATH order.
				paths.addAll(Arrays.asList(envPath.split(File.pathSeparator)));
			}
		}

		// It may not be all that accurate, but there should be some
		// element in the path that contains the engine file so that
		// a simple File check will find it. These are the most common
		// places it is found.
		if (!Platform.getOS().equals(Platform.OS_WIN32))
		{
			paths.add("/usr/bin"); //$NON-NLS-1$
			paths.add("/bin"); //$NON-NLS-1$
		}

		// Never null; the array may be empty.
		searchPaths = paths.toArray(new String[paths.size()]);

		return searchPaths;
	}
}
