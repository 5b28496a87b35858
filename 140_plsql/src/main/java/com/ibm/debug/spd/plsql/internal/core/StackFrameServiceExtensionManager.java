/*
 * Builds a registry of stack frame services, keyed by lowercased language name, from the Eclipse
 * extension point and hands it out through one shared instance. The private constructor reads
 * every configuration element and instantiates its class attribute. getService lowercases its
 * argument the same way, so lookups ignore case.
 */
package com.ibm.debug.spd.plsql.internal.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public class StackFrameServiceExtensionManager {
    /**
     * Created eagerly when the class is initialized, so the extension registry is read once, on
     * first use of the class.
     */
    private static StackFrameServiceExtensionManager instance = new StackFrameServiceExtensionManager();
    private Map<String, IStackFrameService> services = new HashMap<String, IStackFrameService>();
    
    public static StackFrameServiceExtensionManager getInstance() {
        return instance;
    }
    
    private StackFrameServiceExtensionManager() {
        readExtensions();
    }
    
    /**
     * Returns null for a null language or for one with no registered service.
     */
    public IStackFrameService getService(String language) {
        if (language != null) {
            return services.get(language.toLowerCase());
        }
        
        return null;
    }
    
    private void readExtensions() {
        IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.debug.spd.plsql.stackFrameService");
        for (int i = 0; i < elements.length; i++) {
            String language = elements[i].getAttribute("language");
            // An element whose class can't be instantiated is logged and skipped. A later element
            // with the same lowercased language replaces an earlier one, because HashMap.put
            // overwrites.
            try {
                services.put(
                        language.toLowerCase(),
                        (IStackFrameService) elements[i].createExecutableExtension("class"));
            } catch (CoreException e) {
                StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, -1, "Could not instantiate stack frame service " + elements[i].getAttribute("id")
                                                         + " for language " + language, e);
            }
        }

    }

}
