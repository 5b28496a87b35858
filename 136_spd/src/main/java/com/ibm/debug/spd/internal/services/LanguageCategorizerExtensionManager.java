/*
 * Collects every contributed language categorizer from the com.ibm.debug.spd.languageCategorizer
 * extension point into one list, built once by the private constructor when the eager singleton is
 * initialized. Unlike the managers keyed by language, it reads no language attribute, so callers
 * get all categorizers and choose among them.
 */
package com.ibm.debug.spd.internal.services;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.StoredProcedureDebugger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Manages the available language categorizer extension services.
 */
public class LanguageCategorizerExtensionManager
{
  
  private static LanguageCategorizerExtensionManager instance = new LanguageCategorizerExtensionManager();
  
  public static LanguageCategorizerExtensionManager getInstance()
  {
    return instance;
  }

  private List<ILanguageCategorizer> services = new ArrayList<ILanguageCategorizer>();
  
  private LanguageCategorizerExtensionManager()
  {
    readExtensions();
  }

  public List<ILanguageCategorizer> getCategorizers()
  {
    // Returns the internal list itself, not a copy, so a change made by one caller is seen by
    // every later caller.
    return services;
  }

  private void readExtensions()
  {
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    IConfigurationElement[] elements = registry
        .getConfigurationElementsFor("com.ibm.debug.spd.languageCategorizer");
    for (int i = 0; i < elements.length; i++)
    {
      try {
        ILanguageCategorizer service = (ILanguageCategorizer) elements[i].createExecutableExtension("class");
        services.add(service);
      } catch (CoreException e) {
        SPDUtils.logError(e);
        StoredProcedureDebugger.getDefault().getLog().log(new Status(IStatus.ERROR, StoredProcedureDebugger.getDefault().getBundle().getSymbolicName(), "Could not instantiate language categorizer " + elements[i].getAttribute("id"), e));
      }
    }
  }

}
