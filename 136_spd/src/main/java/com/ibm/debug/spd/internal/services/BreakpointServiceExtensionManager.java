/*
 * Holds one breakpoint service per language, each created once from the
 * com.ibm.debug.spd.breakpointService extension point when the single instance is built.
 * readExtensions runs in the private constructor during class initialization, so the extension
 * registry must be available the first time the class is used. After that, getService only reads
 * the map.
 */
package com.ibm.debug.spd.internal.services;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.StoredProcedureDebugger;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public class BreakpointServiceExtensionManager
{

  private static BreakpointServiceExtensionManager instance = new BreakpointServiceExtensionManager();
  
  public static BreakpointServiceExtensionManager getInstance()
  {
    return instance;
  }

  /**
   * Keys are lower-cased language attributes, so lookups ignore case; a second contribution for
   * the same language replaces the first.
   */
  private Map<String, IBreakpointService> services = new HashMap<String, IBreakpointService>();
  
  private BreakpointServiceExtensionManager()
  {
    readExtensions();
  }

  /**
   * Returns an IBreakpointService for the given language, if available.
   * If not available, returns null.
   *
   * @param language the language of the desired service
   * @return an IBreakpointService
   */
  public IBreakpointService getService(String language)
  {
    if (language != null)
    {
      // Matches the lower-cased keys, e.g. "SQL" and "sql" both find the entry stored as "sql"; an
      // unregistered language yields null.
      return services.get(language.toLowerCase());
    }
    else
    {
      return null;
    }
  }

  private void readExtensions()
  {
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    IConfigurationElement[] elements = registry
        .getConfigurationElementsFor("com.ibm.debug.spd.breakpointService");
    for (int i = 0; i < elements.length; i++)
    {
      String language = elements[i].getAttribute("language");
      try {
        IBreakpointService service = (IBreakpointService) elements[i].createExecutableExtension("class");
        services.put(language.toLowerCase(), service);
      } catch (CoreException e) {
        SPDUtils.logError(e);
        StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, -1, "Could not instantiate breakpoint service " + elements[i].getAttribute("id") + " for language " + language, e);
      }
    }
  }

}
