/*
 * Loads the factories contributed to the remoteResourcePropertiesExtender extension point once,
 * then uses them to pick the properties object for a file. The first call to getInstance triggers
 * the load. getRemoteResourceProperties starts with an RSERemoteResourceProperties default, and
 * any supporting factory may replace it. The loaded factory array is static and shared by all
 * callers.
 */
package com.ibm.etools.systems.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class RemoteResourcePropertiesFactoryManager {
	  /**
	   * Identifier for Copyright property.
	   */
	  public static final String Copyright = "(C) Copyright Example Corp. 2008.  All Rights Reserved."; //$NON-NLS-1$

	  private static final String SOURCE_EXTENSION_POINT = "com.ibm.etools.systems.editor.remoteResourcePropertiesExtender"; //$NON-NLS-1$
	  
	  private static RemoteResourcePropertiesFactoryManager _instance = new RemoteResourcePropertiesFactoryManager();

	  private static IRemoteResourcePropertiesFactory[] _availableFactories;

	  private RemoteResourcePropertiesFactoryManager() {}

	  public static RemoteResourcePropertiesFactoryManager getInstance() {
		  // The null check and the load run under the singleton's lock, and
		  // initializeFactoryManager additionally holds the class lock.
		  synchronized (_instance) {
			  if (_availableFactories == null) {
				  initializeFactoryManager();
			  }

		  }
		  return _instance;
	  }

	  /**
	   * Loads the factories contributed to the extension point, unless they
	   * have already been loaded.
	   */
	  public synchronized static IRemoteResourcePropertiesFactory[] initializeFactoryManager()
	  {
	    IExtensionRegistry extReg = Platform.getExtensionRegistry();
	    IExtensionPoint extPoint = extReg.getExtensionPoint(SOURCE_EXTENSION_POINT);
	    IExtension[] extensions = extPoint.getExtensions();
	    int _numExtension = extensions.length;

	    List<IRemoteResourcePropertiesFactory> list = new ArrayList<IRemoteResourcePropertiesFactory>();

	    // The registry is queried on every call, but the array is built only while it is still
	    // null; later calls return the cached array.
	    if (_availableFactories == null)
	    {
	      for (int i = 0; i < _numExtension; i++) {
	        IConfigurationElement[] elements = extensions[i].getConfigurationElements();

	        for (int j = 0; (elements != null) && (j < elements.length); j++) {
	          // Skips elements with another name or no class attribute. A factory whose creation
	          // throws CoreException is printed and left out, so the array can be shorter than the
	          // number of contributions.
	          if ((!"remoteResourcePropertiesExtender".equals(elements[j].getName())) || //$NON-NLS-1$
	            (elements[j].getAttribute("class") == null)) { //$NON-NLS-1$
	            continue;
	          }
	          try
	          {
	            list.add((IRemoteResourcePropertiesFactory)elements[j].createExecutableExtension("class")); //$NON-NLS-1$
	          } catch (CoreException e) {
	        	  e.printStackTrace();
	          }

	        }

	      }

	      _availableFactories = list.toArray(new IRemoteResourcePropertiesFactory[list.size()]);
	    }

	    return _availableFactories;
	  }

	  public synchronized IRemoteResourceProperties getRemoteResourceProperties(IFile file) {
		  IRemoteResourceProperties properties = new RSERemoteResourceProperties(file);
		  // If getInstance was never called, the array is null and the default is returned.
		  // Otherwise factories are tried in load order and each match overwrites the previous
		  // one, so the last supporting factory wins; e.g. if factories 0 and 2 both support the
		  // file, factory 2's properties are returned.
		  if (_availableFactories != null) {
			  for (int i = 0; i < _availableFactories.length; i++) {
				  if (_availableFactories[i].supports(file)) {
					  properties = _availableFactories[i].getProperties(file);
				  } 
			  }

		  }
		  return properties;

	  }


}
