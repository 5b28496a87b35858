package com.ibm.debug.pdt.core.sourcelocator;

import com.ibm.debug.common.sourcelocation.ICommonSourceLocator;
import com.ibm.debug.common.sourcelocation.ISourceLocation;
import com.ibm.debug.common.sourcelocation.ISourceLocationManager;
import com.ibm.debug.pdt.PDTSourceLocator;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;
import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;

/**
 * The source locator of the launches of debug engines (com.ibm.debug.pdt.PDTSourceLocator): its
 * participant finds the source of a location (a stack frame, a breakpoint) from its view file,
 * as the engine supplies it or in the source containers of the launch, and then in the launch's
 * common source locations (the Debug view's Edit Source Lookup Path: workspace projects, folders,
 * remote system and TPF project locations), which it manages as a PDTSourceLocator does.
 */
public class PDTSourceLookupDirector extends AbstractSourceLookupDirector implements ISourceLocationManager
{
	private final PDTSourceLocator fLocations = new PDTSourceLocator();

	public void initializeParticipants()
	{
		addParticipants(new ISourceLookupParticipant[] { new PDTSourceLookupParticipant() });
	}

	public void initializeDefaults(ILaunchConfiguration configuration) throws CoreException
	{
		super.initializeDefaults(configuration);
		fLocations.initializeSourceLocations(configuration);
	}

	public void initializeFromMemento(String memento, ILaunchConfiguration configuration) throws CoreException
	{
		super.initializeFromMemento(memento, configuration);
		fLocations.initializeSourceLocations(configuration);
	}

	public synchronized void dispose()
	{
		fLocations.cleanup();
		super.dispose();
	}

	/**
	 * @return the local file of the file name that the common source locations find (a workspace
	 *         file's, or what a location found); none if they hold no such file
	 */
	public Object[] findInSourceLocations(String fileName)
	{
		String folder = fLocations.findFile(fileName) == null ? null : fLocations.getLocalPathForFile(fileName, null, null);
		if (folder == null)
			return new Object[0];
		return new Object[] { new LocalFileStorage(new File(folder, fileName)) };
	}

	public void addSourceLocationListener(ICommonSourceLocator locator)
	{
		fLocations.addSourceLocationListener(locator);
	}

	public void removeSourceLocationListener(ICommonSourceLocator locator)
	{
		fLocations.removeSourceLocationListener(locator);
	}

	public void initializeSourceLocations(ILaunchConfiguration launchConfig)
	{
		fLocations.initializeSourceLocations(launchConfig);
	}

	public void addProjectSourceLocations(IProject[] projects)
	{
		fLocations.addProjectSourceLocations(projects);
	}

	public ISourceLocation[] getCurrentSourceLocations()
	{
		return fLocations.getCurrentSourceLocations();
	}
}
