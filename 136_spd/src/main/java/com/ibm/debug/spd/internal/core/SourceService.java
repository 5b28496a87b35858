/*
 * Routes source-lookup work to the language-specific source services registered with
 * SourceServiceExtensionManager, through one shared singleton. getProjects picks a single service
 * by the language of the lookup director, while getModelPresentation, computeSourceContainers and
 * initializeParticipants go through every registered service in turn.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.services.ISourceService;
import com.ibm.debug.spd.internal.services.SourceServiceExtensionManager;
import com.ibm.debug.spd.internal.sourcelocator.SPDSourceLookupDirector;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.ui.IDebugModelPresentation;

/**
 * Delegates to the source services registered with the SourceServiceExtensionManager.
 */
public class SourceService implements ISourceService
{
	/**
	 * Created eagerly when the class loads; together with the private constructor this keeps a
	 * single shared instance.
	 */
	private static SourceService instance = new SourceService();
	
	public static SourceService getInstance()
	{
		return instance;
	}
	
	private SourceService()
	{
	}
	
	public List<IProject> getProjects(ISourceLookupDirector director)
	{
		String language = LanguageCategorizer.getInstance().getLanguage(director);
		ISourceService service = SourceServiceExtensionManager.getInstance().getService(language);
		// Null is returned when no service is registered for the director's language, so callers
		// must handle a null list.
		if (service != null)
		{
			return service.getProjects(director);
		}
		return null;
	}

	public IDebugModelPresentation getModelPresentation(Object item)
	{
		Collection<ISourceService> services = SourceServiceExtensionManager.getInstance().getAllServices();
		IDebugModelPresentation retVal = null;
		// The iteration order of the service collection decides which presentation wins; if no
		// service matches, the result stays null.
		for (ISourceService service : services)
		{
			IDebugModelPresentation candidate = service.getModelPresentation(item);
			if (candidate != null)
				if (retVal == null)
					retVal = candidate;
				else
				{
					// The first match is kept; further matches are only logged
					String message = "Service " + service.getClass().getName() //$NON-NLS-1$
							+ " matches item of type " + item.getClass().getName(); //$NON-NLS-1$
					StoredProcedureDebugger.getDefault().writeLog(2, 0, message, null);
				}

		}
		return retVal;
	}

	public void computeSourceContainers(List<ISourceContainer> sourceContainers,
			ILaunchConfiguration configuration, IProgressMonitor monitor) throws CoreException
	{
		Collection<ISourceService> services = SourceServiceExtensionManager.getInstance().getAllServices();
		for (ISourceService service : services)
		{
			// Every service is handed the same list, so containers contributed by all services end
			// up together in it, in service order.
			service.computeSourceContainers(sourceContainers, configuration, monitor);
		}		
	}

	public void initializeParticipants(SPDSourceLookupDirector director)
	{
		Collection<ISourceService> services = SourceServiceExtensionManager.getInstance().getAllServices();
		for (ISourceService service : services)
		{
			// All services are initialized against the same director.
			service.initializeParticipants(director);
		}
	}

}
