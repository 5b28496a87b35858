/*
 * Declares the source lookup operations an implementation supplies: listing the projects behind a
 * source lookup director, giving a debug model presentation for an object, and setting up the
 * participants of an SPDSourceLookupDirector.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.debug.spd.oracle.internal.sourcelocator.SPDSourceLookupDirector;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.ui.IDebugModelPresentation;

public interface ISourceService {
	
	public List<IProject> getProjects(ISourceLookupDirector sourceLookupDirector);

	public IDebugModelPresentation getModelPresentation(Object object);
	
	public void initializeParticipants(SPDSourceLookupDirector lookupDirector);

	/**
	 * Adds the containers it computes to the caller's list instead of returning a new one, and may
	 * fail with a CoreException.
	 */
	public void computeSourceContainers(List<ISourceContainer> computedContainers, ILaunchConfiguration configuration, IProgressMonitor monitor)
			throws CoreException;
	
}
