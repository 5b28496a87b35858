/*
 * Builds, once on first use, a map from lower-cased language id to the source service contributed
 * through the sourceService extension point, offering lookup by language and access to all
 * services, in the same way as the thread-service manager.
 */
package com.ibm.debug.spd.plsql.internal.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public class SourceServiceExtensionManager {
    private static SourceServiceExtensionManager instance = new SourceServiceExtensionManager();
    private Map<String, ISourceService> services = new HashMap<String, ISourceService>();
    
    public static SourceServiceExtensionManager getInstance() {
        return instance;
    }
    
    private SourceServiceExtensionManager() {
        readExtensions();
    }
    
    public ISourceService getService(String language) {
        // A null language returns null; otherwise lookup ignores case because keys are lower-cased
        // when stored, so "PLSQL" finds the "plsql" entry.
        if (language != null) {
            return services.get(language.toLowerCase());
        }
        
        return null;
    }
    
    public Collection<ISourceService> getAllServices() {
        return services.values();
    }
    
    private void readExtensions() {
        IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.debug.spd.plsql.sourceService");
        for (int i = 0; i < elements.length; i++) {
            String language = elements[i].getAttribute("language");
            try {
                // A later contribution for the same language overwrites an earlier one.
                services.put(
                        language.toLowerCase(),
                        (ISourceService) elements[i].createExecutableExtension("class"));
            } catch (CoreException e) {
                // A failed instantiation is logged with code -1 and skipped, so the other services
                // still load.
                StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, -1, "Could not instantiate source service " + elements[i].getAttribute("id")
                                                         + " for language " + language, e);
            }
        }

    }

}
