/*
 * Finds source for SCA debug frames by adding SCA project containers to the default ones and
 * mapping filtered runtime frames to SCA resource files. Source names come from the JDT Java
 * participant, with SCA Java frames first unwrapped to their sub frame. For an
 * SCARuntimeStackFrame, the result is the composite file of the target component, else that of the
 * source component, else the SCA project's config file, else a placeholder storage. All other
 * objects go to the inherited lookup.
 */
package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.SCAComponent;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;
import org.eclipse.jdt.launching.sourcelookup.containers.JavaSourceLookupParticipant;

/**
 * Finds source in an SCA project
 */


public class SCASourceLookupParticipant extends AbstractSourceLookupParticipant {
	
	/**
	 * Single shared result used when a runtime frame maps to no composite file and no SCA project.
	 */
	private static final Object[] UNKNOWN_TARGET = new Object[] {
		new SCAUnknownTargetStorage() };
	
	private JavaSourceLookupParticipant fJavaSourceLookup;
	// Launch for this source lookup
	private ILaunch fLaunch;
	
	public SCASourceLookupParticipant(ILaunch launch)
	{
		super();
		fJavaSourceLookup = new JavaSourceLookupParticipant();
		fLaunch = launch;
	}

	/**
	 * @see ISourceLookupParticipant
	 */
	public String getSourceName(Object object) throws CoreException {
		// The Java participant only understands the underlying Java frame, so the SCA wrapper is
		// replaced by its sub frame.
		if (object instanceof SCAJavaStackFrame) {
			IStackFrame subFrame =
				   ((SCAJavaStackFrame)object).getSubStackFrame();
			return fJavaSourceLookup.getSourceName(subFrame);	   	
		}
		return fJavaSourceLookup.getSourceName(object);
		
	}



	/**
	 * Returns the default source containers for this source lookup participant.
	 * 
	 * Specifically, a ProjectSourceContainer for each SCA project of the server
	 * is returned in addition to the default source containers.
	 *
	 * @return ISourceContainer
	 */
	 protected ISourceContainer[] getSourceContainers() {
	 	ISourceContainer[] containers = super.getSourceContainers();
		ArrayList<IProject> scaProjects = null;
		
	 	scaProjects = SCAUtils.getServerSCAProjects(fLaunch);
	 	
		// With no SCA projects for the launch, the default containers are returned unchanged.
		if ((scaProjects == null) || (scaProjects.size() == 0)) {
		   return containers;
		} else {
		   // Default containers keep their positions and the SCA projects follow them. For
		   // example, 2 defaults plus 3 projects give 5 slots, with the projects in slots 2, 3 and
		   // 4.
		   ISourceContainer[] newContainers = new ISourceContainer[containers.length + scaProjects.size()];
		   System.arraycopy(containers, 0, newContainers, 0, containers.length);		   
		   for (int i = 0; i < scaProjects.size(); ++i) {
		   	  IProject scaProject = scaProjects.get(i);
		   	  ProjectSourceContainer container = new ProjectSourceContainer(scaProject, true);
		   	  newContainers[containers.length + i] = container;
		   }
		   return newContainers;
		}
	}

	public Object[] findSourceElements(Object object) throws CoreException 
	{
		if (object instanceof SCARuntimeStackFrame)
		{
			SCARuntimeStackFrame containerFrame = (SCARuntimeStackFrame)object;
			SCAComponent targetComponent = containerFrame.getTargetComponent();
			SCAComponent sourceComponent = containerFrame.getSourceComponent();
			IFile resourceFile = null;
			
			// The target component comes first. The source component is used only when the frame
			// has no target.
			if (targetComponent != null)
			{
				resourceFile = targetComponent.getComposite().getResourceFile();
			}
			else
			if (sourceComponent != null)
			{
				resourceFile = sourceComponent.getComposite().getResourceFile();
			}

			if (resourceFile != null)
			{
				return new Object[] { resourceFile };
			}
			else
			{
				// getSCAProject caches the project that is found through the wrapper frame. It
				// stays null when no wrapper frame is set.
				SCAProject scaProject = containerFrame.getSCAProject();
				
				if (scaProject != null)	
				{
					SCAConfigFile configFile = scaProject.getConfigFile();
					return new Object[]{configFile.getResource()};
				}
				else
				{
					return UNKNOWN_TARGET;
				}
			}
		}
		else
		{
			return super.findSourceElements(object);
		}
	}

}
