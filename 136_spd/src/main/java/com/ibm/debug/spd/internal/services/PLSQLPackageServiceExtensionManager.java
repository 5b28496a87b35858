/*
 * Maps each language to one PL/SQL package service, created once from the
 * com.ibm.debug.spd.plsqlPackageService extension point when the eager singleton is built.
 * getService finds one service by language, ignoring case, and getAllServices exposes every
 * created service. Neither call changes the map after construction.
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

public class PLSQLPackageServiceExtensionManager
{

  private static PLSQLPackageServiceExtensionManager instance = new PLSQLPackageServiceExtensionManager();

  public static PLSQLPackageServiceExtensionManager getInstance()
  {
    return instance;
  }

  /**
   * Keys are lower-cased language attributes. A later contribution for the same language
   * overwrites the earlier one, so at most one service per language survives.
   */
  private Map<String, IPLSQLPackageService> services = new HashMap<String, IPLSQLPackageService>();

  private PLSQLPackageServiceExtensionManager()
  {
    readExtensions();
  }

  public IPLSQLPackageService getService(String language)
  {
    if (language != null)
    {
      // Lower-casing matches the stored keys, e.g. "PLSQL" finds the entry stored as "plsql"; a
      // null or unregistered language gives null.
      return services.get(language.toLowerCase());
    }
    else
    {
      return null;
    }
  }

  public Collection<IPLSQLPackageService> getAllServices()
  {
    // The values view is backed by the map and has no defined order; removing from it removes
    // entries from the map.
    return services.values();
  }

  private void readExtensions()
  {
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    IConfigurationElement[] elements = registry
        .getConfigurationElementsFor("com.ibm.debug.spd.plsqlPackageService");
    for (int i = 0; i < elements.length; i++)
    {
      String language = elements[i].getAttribute("language");
      try {
        IPLSQLPackageService service = (IPLSQLPackageService) elements[i].createExecutableExtension("class");
        services.put(language.toLowerCase(), service);
      } catch (CoreException e) {
        // The failing element is logged and skipped, so one broken contribution does not block the
        // others.
        SPDUtils.logError(e);
        StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, -1, "Could not instantiate PL/SQL package service " + elements[i].getAttribute("id") + " for language " + language, e);
      }
    }
  }

}
