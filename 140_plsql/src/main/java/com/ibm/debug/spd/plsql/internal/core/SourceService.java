/*
 * Routes source-lookup requests to the language-specific source services held by
 * SourceServiceExtensionManager. Project lookup goes only to the service matching the director's
 * language, while model presentation, participant setup and source container computation go to
 * every registered service. The singleton keeps no state of its own, so each call reads the
 * manager's services afresh.
 */
package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.plsql.internal.sourcelocator.SPDSourceLookupDirector;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.ui.IDebugModelPresentation;

/**
 * This delegates to the source service registered for the language of the item
 * being looked up.
 */
public class SourceService implements ISourceService {

    private static SourceService instance = new SourceService();
    
    public static SourceService getInstance() {
        return instance;
    }
    
    private SourceService() {}
    
    public List<IProject> getProjects(ISourceLookupDirector director) {
        // With no service for the director's language, a null language included, the result is
        // null rather than an empty list.
        String language = LanguageCategorizer.getInstance().getLanguage(director);
        ISourceService service = SourceServiceExtensionManager.getInstance().getService(language);
        if (service != null) {
            return service.getProjects(director);
        }
        return null;
    }

    /**
     * Asks every service and returns the first non-null presentation; any later match is only
     * logged as a warning, and which service counts as first follows HashMap iteration order. With
     * no services or no match the result is null.
     */
    public IDebugModelPresentation getModelPresentation(Object item) {
        Collection<ISourceService> services = SourceServiceExtensionManager.getInstance().getAllServices();
        IDebugModelPresentation retVal = null;
        
        for (ISourceService service : services) {
            IDebugModelPresentation candidate = service.getModelPresentation(item);
            if (candidate != null) {
                if (retVal == null) {
                    retVal = candidate;
                } else {
                    /*
                     * Only the first candidate is used; log any further
                     * matching service.
                     */
                   StoredProcedureDebugger.getDefault().writeLog(
                            IStatus.WARNING,
                            0,
                            "Service " + service.getClass().getName() + //$NON-NLS-1$
                            " matches item of type " + item.getClass().getName(), //$NON-NLS-1$
                            null);
                }
            }
        }
        return retVal;
    }

    public void initializeParticipants(SPDSourceLookupDirector director) {
        // Every registered service gets to add its participants
        Collection<ISourceService> services = SourceServiceExtensionManager.getInstance().getAllServices();
        // Participants accumulate on the one director, each service adding its own in turn.
        for (ISourceService service : services) {
            service.initializeParticipants(director);
        }
}

    public void computeSourceContainers(List<ISourceContainer> sourceContainers, ILaunchConfiguration configuration,
            IProgressMonitor monitor) throws CoreException {
        Collection<ISourceService> services = SourceServiceExtensionManager.getInstance().getAllServices();
        // All services append to the same caller-owned list, so the final order of containers
        // follows the service iteration order.
        for (ISourceService service : services) {
            service.computeSourceContainers(sourceContainers, configuration, monitor);
        }

    }

}
