/*
 * Per-language source lookup contract. It lists the projects for a lookup director, picks a model
 * presentation for an element, registers participants on the SPD director, and adds source
 * containers for a launch configuration into the list the caller passes in. Only
 * computeSourceContainers declares a CoreException.
 */
package com.ibm.debug.spd.internal.services;

import com.ibm.debug.spd.internal.sourcelocator.SPDSourceLookupDirector;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.ui.IDebugModelPresentation;

public interface ISourceService
{

  public List<IProject> getProjects(ISourceLookupDirector director);
  public IDebugModelPresentation getModelPresentation(Object element);
  public void initializeParticipants(SPDSourceLookupDirector director);
  public void computeSourceContainers(List<ISourceContainer> sourceContainers, ILaunchConfiguration configuration, IProgressMonitor monitor) throws CoreException;

}
