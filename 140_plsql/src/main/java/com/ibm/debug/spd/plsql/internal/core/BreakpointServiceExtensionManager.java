/*
 * Builds a table from language name to IBreakpointService, once, when the class first loads, by
 * reading every contribution to the com.ibm.debug.spd.plsql.breakpointService extension point.
 * getService then answers lookups from that table only. Languages are lower-cased both when stored
 * and when looked up, so matching ignores case.
 */
package com.ibm.debug.spd.plsql.internal.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class BreakpointServiceExtensionManager {
  private static BreakpointServiceExtensionManager instance = new BreakpointServiceExtensionManager();
  
  /**
   * Keyed by lower-cased language; a later contribution for the same language replaces an earlier
   * one.
   */
  private Map<String, IBreakpointService> services = new HashMap<String, IBreakpointService>();
  
  public static BreakpointServiceExtensionManager getInstance()
  {
    return instance;
  }
  
  private BreakpointServiceExtensionManager()
  {
    readExtensions();
  }
  
  public IBreakpointService getService(String language)
  {
    if (language != null) return services.get(language.toLowerCase());
    return null;
  }
  
  
  private void readExtensions()
  {
    IExtensionRegistry registry = Platform.getExtensionRegistry();

    IConfigurationElement[] elements = registry.getConfigurationElementsFor("com.ibm.debug.spd.plsql.breakpointService");
    
    for (int i = 0; i < elements.length; i++)
    {
      String language = elements[i].getAttribute("language");
      
      try {
        services.put(language.toLowerCase(), (IBreakpointService)elements[i].createExecutableExtension("class"));
      } catch (CoreException e)
      {
        SPDUtils.logError(e);
        StoredProcedureDebugger.getDefault().writeLog(4, -1, "Could not instantiate breakpoint service " + elements[i].getAttribute("id") + " for language " + language, e);
      }
    }
  }
}
