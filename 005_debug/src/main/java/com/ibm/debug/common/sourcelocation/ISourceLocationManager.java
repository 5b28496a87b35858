package com.ibm.debug.common.sourcelocation;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Utility class for a common source locator to communicate
 * with the launchConfig and display.
 */
public interface ISourceLocationManager {

	/**
	 * The source-not-found editor and the edit action open the lookup path dialog only when a
	 * launch's source locator implements this interface. Registered listeners are
	 * ICommonSourceLocator instances, which take new lists through setSourceLocations.
	 */
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2003, 2004. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * Adds a source location listener.
	 */
	public void addSourceLocationListener(ICommonSourceLocator locator);

	/**
	 * Removes a source location listener.
	 */
	public void removeSourceLocationListener(ICommonSourceLocator locator);
	
	/**
	 * Puts the existing source locations into the Edit Source Lookup Path dialog.
	 */
	public void initializeSourceLocations(ILaunchConfiguration launchConfig);	
	
	/**
	 * Adds the source locations listed in the Project's properties.
	 * 
	 * @param projects The list of projects that we are looking at 
	 * 					for their properties to add source locations.
	 */
	public void addProjectSourceLocations(IProject[] projects);
	
	/**
	 * Returns the current list of source locations.
	 */
	public ISourceLocation[] getCurrentSourceLocations();
	
}
