/*
 * Declares source lookup operations: the projects a lookup director searches, the model
 * presentation for an element, setting up a director's participants, and computing source
 * containers for a launch configuration, the only method that declares CoreException.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.sourcelocator.SPDSourceLookupDirector;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.ui.IDebugModelPresentation;

public interface ISourceService {
	
	List<IProject> getProjects(ISourceLookupDirector director);
	
	IDebugModelPresentation getModelPresentation(Object element);
	
	void initializeParticipants(SPDSourceLookupDirector director);
	
	void computeSourceContainers(List participants, ILaunchConfiguration configuration, IProgressMonitor monitor) throws CoreException;

}
