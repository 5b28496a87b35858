package com.ibm.debug.spd.internal.services;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.StoredProcedureDebugger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public class SourceServiceExtensionManager
{
  /**
   * Created eagerly when the class loads, so the extension registry is read once and the map is
   * never rebuilt afterwards.
   */
  private static SourceServiceExtensionManager instance = new SourceServiceExtensionManager();
  
  private Map<String, ISourceService> services;
  
  
  /**
   * @return An instance
   */
  public static SourceServiceExtensionManager getInstance()
  {
    return instance;
  }
  
  
  private SourceServiceExtensionManager()
  {
    services = new HashMap<String, ISourceService>();

    readExtensions();
  }
  
  /**
   * Returns the source service corresponding to this language, or <code>null</code> if no service exists.
   * 
   * @param language The language name
   * @return The source service corresponding to this language, or <code>null</code> if no language service exists.
   */
  public ISourceService getService(String language)
  {
    // Keys are stored lower-cased, so lookup ignores the case of the language name; a null name
    // returns null without a lookup.
    if ( language != null )
      return services.get(language.toLowerCase());
    else
      return null;
  }
  
  
  /**
   * Returns all the registered source services
   * @return all sources services
   */
  public Collection<ISourceService> getAllServices()
  {
    // This is the map's live view of its values, not a copy.
    return services.values();
  }
  
  private void readExtensions()
  {
    // Each contributed element supplies a "language" attribute and a "class" attribute to
    // instantiate.
    IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.debug.spd.sourceService");
    
    for ( int i = 0 ; i < elements.length; i++ )
    {
      String language = elements[i].getAttribute("language");
      
      try
      {
        // A later contribution whose language matches an earlier one, ignoring case, replaces it.
        services.put(language.toLowerCase(), (ISourceService) elements[i].createExecutableExtension("class") );
      }
      catch (CoreException e)
      {
        // A contribution that fails to instantiate is logged and skipped, so the remaining
        // services still load.
        SPDUtils.logError(e);
        StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, -1, "Could not instantiate source service " + elements[i].getAttribute("id") + " for language " + language, e);
      }
    }
  }
 
}
