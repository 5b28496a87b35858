/*
 * Maps each language to one debug thread service, created from the
 * com.ibm.debug.spd.debugThreadService extension point when the eager singleton is built. The
 * registry is read only in the private constructor, so contributions added later are not picked
 * up. getService returns one service by language, ignoring case, and getAllServices returns every
 * service that was created.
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
import org.eclipse.core.runtime.Status;

public class SPDThreadServiceExtensionManager
{

  private static SPDThreadServiceExtensionManager instance = new SPDThreadServiceExtensionManager();
  
  public static SPDThreadServiceExtensionManager getInstance()
  {
    return instance;
  }

  /**
   * Keys are lower-cased language attributes; when two contributions name the same language, the
   * one read later replaces the other.
   */
  private Map<String, ISPDThreadService> services = new HashMap<String, ISPDThreadService>();
  
  private SPDThreadServiceExtensionManager()
  {
    readExtensions();
  }

  public ISPDThreadService getService(String language)
  {
    if (language != null)
    {
      return services.get(language.toLowerCase());
    }
    else
    {
      return null;
    }
  }

  public Collection<ISPDThreadService> getAllServices()
  {
    // The view is backed by the map, in no defined order, and is not copied.
    return services.values();
  }

  private void readExtensions()
  {
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    IConfigurationElement[] elements = registry
        .getConfigurationElementsFor("com.ibm.debug.spd.debugThreadService");
    for (int i = 0; i < elements.length; i++)
    {
      String language = elements[i].getAttribute("language");
      try {
        ISPDThreadService service = (ISPDThreadService) elements[i].createExecutableExtension("class");
        services.put(language.toLowerCase(), service);
      } catch (CoreException e) {
        // The error is logged through SPDUtils and as an ERROR Status under this bundle's symbolic
        // name, naming the element id and language; the element is then skipped.
        SPDUtils.logError(e);
        StoredProcedureDebugger.getDefault().getLog().log(new Status(IStatus.ERROR, StoredProcedureDebugger.getDefault().getBundle().getSymbolicName(), "Could not instantiate routine debug thread service " + elements[i].getAttribute("id") + " for language " + language, e));
      }
    }
  }

}
