/*
 * Maps each language to one routine service, created from the com.ibm.debug.spd.routineService
 * extension point inside the private constructor of the eager singleton. After construction the
 * map is only read: getService looks up a language without regard to case, and getAllServices
 * returns every service that was created.
 */
package com.ibm.debug.spd.internal.services;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.StoredProcedureDebugger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public class RoutineServiceExtensionManager
{

  private static RoutineServiceExtensionManager instance = new RoutineServiceExtensionManager();
  
  public static RoutineServiceExtensionManager getInstance()
  {
    return instance;
  }

  /**
   * Keys are lower-cased language attributes; a duplicate language keeps only the service put
   * last.
   */
  private Map<String, IRoutineService> services = new HashMap<String, IRoutineService>();
  
  private RoutineServiceExtensionManager()
  {
    readExtensions();
  }

  public IRoutineService getService(String language)
  {
    if (language != null)
    {
      // Matches the lower-cased keys, e.g. "SQL" finds the service stored as "sql"; a null or
      // unknown language gives null.
      return services.get(language.toLowerCase());
    }
    else
    {
      return null;
    }
  }

  public Collection<IRoutineService> getAllServices()
  {
    // A live view of the map's values in no defined order, not a snapshot.
    return services.values();
  }

  private void readExtensions()
  {
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    IConfigurationElement[] elements = registry
        .getConfigurationElementsFor("com.ibm.debug.spd.routineService");
    for (int i = 0; i < elements.length; i++)
    {
      String language = elements[i].getAttribute("language");
      try {
        IRoutineService service = (IRoutineService) elements[i].createExecutableExtension("class");
        services.put(language.toLowerCase(), service);
      } catch (CoreException e) {
        // The failing element is logged and skipped, so one broken contribution does not stop the
        // rest from loading.
        SPDUtils.logError(e);
        StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, -1, "Could not instantiate routine service " + elements[i].getAttribute("id") + " for language " + language, e);
      }
    }
  }

}
