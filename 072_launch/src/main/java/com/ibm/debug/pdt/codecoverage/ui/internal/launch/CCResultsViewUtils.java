/*
 * Keeps code coverage results in the state location of the core coverage bundle and exposes them
 * in the workspace through a linked folder. getProjectLinkedFolder makes the results directory,
 * then goes through getProjectFolder, which creates and opens the remote systems temp files
 * project and its codecoverage folder, before linking a subfolder named after the result to that
 * directory.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.SystemResourceManager;
import org.osgi.framework.Bundle;

/*
 * Utility functions for results view
 *
 */


public class CCResultsViewUtils
{
	private static final String CC_UI_FOLDER = "codecoverage"; //$NON-NLS-1$

	/**
	 * Resolved once at class load; getProjectFolder creates and opens it on demand.
	 */
	private static final IProject fProject = SystemResourceManager.getRemoteSystemsTempFilesProject();

	public static IPath getDefaultResultsPath(String resultName)
	{
		Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core"); //$NON-NLS-1$
		return Platform.getStateLocation(bundle).append(resultName);
	}

	public static IFolder getProjectLinkedFolder(final String resultName) throws CoreException
	{
		IPath results;
		results = getDefaultResultsPath(resultName);

		if (!results.toFile().exists())
		{
			// mkdir creates only the last directory level; a failure is logged and the link is
			// still attempted.
			if (!results.toFile().mkdir())
			{
				CCUtilities.log("Failed to create result directory " + results); //$NON-NLS-1$
			}
		}

		return getProjectLinkedFolder(resultName, results);
	}

	private static IFolder getProjectLinkedFolder(String linkFolder, IPath pathToFolder) throws CoreException
	{
		IFolder folder;

		folder = getProjectFolder();
		folder = folder.getFolder(linkFolder);
		if (!folder.exists())
		{
			folder.create(true, true, null);
		}

		// A null path leaves a plain folder with no link.
		if (pathToFolder != null)
		{
			folder.createLink(pathToFolder, IResource.REPLACE, null);
		}

		return folder;
	}

	private static IFolder getProjectFolder() throws CoreException
	{
		IProject project;

		project = fProject;
		if (!project.exists())
		{
			project.create(null);
		}
		if (!project.isOpen())
		{
			project.open(null);
		}
		IFolder folder;
		folder = project.getFolder(CC_UI_FOLDER);
		if (!folder.exists())
		{
			folder.create(true, true, null);
		}
		return folder;
	}
}
