/*
 * Maps language names to stack frame services contributed through the Eclipse extension registry.
 * The single instance is built when the class loads, and its constructor reads every contribution
 * once, so services added to the registry afterwards are not seen. Keys are lowercased both when
 * stored and when looked up, which makes lookup case-insensitive.
 */
package com.ibm.debug.spd.internal.services;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.StoredProcedureDebugger;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public class StackFrameServiceExtensionManager
{
  private static StackFrameServiceExtensionManager instance = new StackFrameServiceExtensionManager();
  
  private Map<String, IStackFrameService> services;
  
  
  /**
   * @return An instance
   */
  public static StackFrameServiceExtensionManager getInstance()
  {
    return instance;
  }
  
  
  private StackFrameServiceExtensionManager()
  {
    services = new HashMap<String, IStackFrameService>();

    readExtensions();
  }
  
  /**
   * Returns the stack frame service corresponding to this language, or <code>null</code> if no service exists.
   * 
   * @param language The language name
   * @return The stack frame service
   */
  public IStackFrameService getService(String language)
  {
    if ( language != null )
      return services.get(language.toLowerCase());
    else
      return null;
  }
  
  
  
  private void readExtensions()
  {
    // Each element supplies a language attribute and a class attribute that names the
    // implementation to create.
    IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.debug.spd.stackFrameService");
    
    for ( int i = 0 ; i < elements.length; i++ )
    {
      String language = elements[i].getAttribute("language");
      
      try
      {
        // If two contributions name the same language in any letter case, the one read later
        // replaces the earlier one in the map.
        services.put(language.toLowerCase(), (IStackFrameService) elements[i].createExecutableExtension("class") );
      }
      catch (CoreException e)
      {
        // A contribution whose class cannot be created is logged twice and skipped, and the
        // remaining contributions still load.
        SPDUtils.logError(e);
        StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, -1, "Could not instantiate stack frame service " + elements[i].getAttribute("id") + " for language " + language, e);
      }
    }
  }
 
}
