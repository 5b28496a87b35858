package com.ibm.etools.iseries.perspective.internal.resourcelisteners;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;

import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesProjectRoot;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesProjectViewerManager;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;

/**
 * Keeps the iSeries project model in step with the workspace: projects that
 * appear, open, close or disappear are added to or removed from the project
 * root, and a project whose resources changed is synchronized again and shown
 * anew in the viewers.
 */
public class ISeriesIBMiResourceDeltaHandler
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private static final String NATURE_ID = "com.ibm.etools.iseries.perspective.nature"; //$NON-NLS-1$

	private final ISeriesProjectViewerManager viewerManager;

	public ISeriesIBMiResourceDeltaHandler(ISeriesProjectViewerManager viewerManager)
	{
		this.viewerManager = viewerManager;
	}

	/**
	 * Handle a workspace change.
	 */
	public void handle(IResourceChangeEvent event)
	{
		IResourceDelta delta = event.getDelta();
		if (delta == null)
		{
			if (event.getType() == IResourceChangeEvent.PRE_CLOSE || event.getType() == IResourceChangeEvent.PRE_DELETE)
			{
				if (event.getResource() instanceof IProject)
				{
					removeProject((IProject) event.getResource());
				}
			}
			return;
		}
		IResourceDelta[] projectDeltas = delta.getAffectedChildren();
		for (int i = 0; i < projectDeltas.length; i++)
		{
			IResource resource = projectDeltas[i].getResource();
			if (resource instanceof IProject)
			{
				handleProject((IProject) resource, projectDeltas[i]);
			}
		}
	}

	private void handleProject(IProject project, IResourceDelta delta)
	{
		ISeriesProjectRoot root = ISeriesProjectRoot.getInstance();
		if (delta.getKind() == IResourceDelta.REMOVED || !project.isOpen())
		{
			removeProject(project);
			return;
		}
		boolean isISeries = false;
		try
		{
			isISeries = project.hasNature(NATURE_ID);
		}
		catch (CoreException e)
		{
			Util.logCoreException(e);
		}
		AbstractISeriesProject iSeriesProject = root.getISeriesProject(project);
		if (!isISeries)
		{
			if (iSeriesProject != null)
			{
				removeProject(project);
			}
			return;
		}
		if (iSeriesProject == null)
		{
			iSeriesProject = root.addProject(project);
			viewerManager.refreshAllViewersAt(root);
			return;
		}
		if ((delta.getFlags() & IResourceDelta.OPEN) != 0 || delta.getAffectedChildren().length > 0 || delta.getKind() == IResourceDelta.ADDED)
		{
			unsynchronize(iSeriesProject);
			// A project that the model took in before its delta came is new to the viewers too.
			viewerManager.refreshAllViewersAt(delta.getKind() == IResourceDelta.ADDED ? root : iSeriesProject);
		}
	}

	private void removeProject(IProject project)
	{
		ISeriesProjectRoot root = ISeriesProjectRoot.getInstance();
		if (root.getISeriesProject(project) != null)
		{
			root.removeProject(project);
			viewerManager.refreshAllViewersAt(root);
		}
	}

	/**
	 * Mark the project and everything below it as to be synchronized again.
	 */
	private void unsynchronize(AbstractISeriesResource resource)
	{
		resource.setIsSynchronized(false);
		AbstractISeriesResource[] children = null;
		if (resource instanceof com.ibm.etools.iseries.perspective.model.AbstractISeriesParent)
		{
			children = ((com.ibm.etools.iseries.perspective.model.AbstractISeriesParent) resource).getChildren();
		}
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				unsynchronize(children[i]);
			}
		}
	}
}
