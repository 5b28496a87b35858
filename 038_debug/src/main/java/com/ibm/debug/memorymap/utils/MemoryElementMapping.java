/*
 * Reads the com.ibm.debug.memorymap.memoryMapElement extension point and turns each contribution
 * into a mapping of a loaded class, an engine ID and a map file path. The static
 * fRetrievedMemoryMapping flag limits the registry read to the first call; every later call
 * returns the same cached array, so contributions that appear afterwards are not seen. Each map
 * file name is resolved to an absolute path inside the contributing bundle when possible, and
 * otherwise kept as given. Instances are created only inside getMemoryElementMappings, and the
 * getters expose the three values it fills in.
 */
package com.ibm.debug.memorymap.utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

import com.ibm.debug.memorymap.MemoryMapPlugin;

public class MemoryElementMapping
{

    /**
     * Accept constraint for mapped class.
     */
    private Class<?> fMappedClass;

    private String fEngineID;

    /**
     * Map file path
     */
    private String fMapFile;

    /**
     * Set before the registry is read, so the read is never retried, even when the extension point
     * is missing or the read throws; in those cases callers keep getting the initial empty array.
     */
    private static boolean fRetrievedMemoryMapping;

    // registered mappings stored between calls
    private static MemoryElementMapping[] fMemoryMappings = new MemoryElementMapping[0];

    /**
     * Gets the registered <code>MemoryElementMapping</code> from known plugins
     * @return <code>MemoryElementMapping[]</code>
     */
    public static MemoryElementMapping[] getMemoryElementMappings()
    {
        if(!fRetrievedMemoryMapping)
        {
            fRetrievedMemoryMapping = true;
            final IExtensionPoint ep = Platform.getExtensionRegistry().
                getExtensionPoint("com.ibm.debug.memorymap.memoryMapElement"); //$NON-NLS-1$
            if (ep != null)
            {
                IConfigurationElement[] elements = ep.getConfigurationElements();
                ArrayList<MemoryElementMapping> mappings = new ArrayList<MemoryElementMapping>();
                for (IConfigurationElement element : elements)
                {
                    try
                    {
                        MemoryElementMapping mapping = new MemoryElementMapping();
                        // The mapped class is loaded through the contributing bundle. A class
                        // that cannot be found throws ClassNotFoundException. That contribution
                        // is then skipped and logged.
                        Bundle contributor = Platform.getBundle(element.getContributor().getName());
                        // When the contributing bundle cannot be found, the class is loaded with
                        // Class.forName, which uses this class's own class loader.
                        mapping.fMappedClass = contributor != null
                            ? contributor.loadClass(element.getAttribute("mappedClass")) //$NON-NLS-1$
                            : Class.forName(element.getAttribute("mappedClass")); //$NON-NLS-1$
                        mapping.fMapFile = element.getAttribute("mapFile"); //$NON-NLS-1$
                        mapping.fEngineID = element.getAttribute("engineId"); //$NON-NLS-1$
                        // Example: a bundle located at /opt/p whose resource URL path is
                        // /maps/a.xml gives /opt/p/maps/a.xml.
                        String fullpath = getBundleResourcePath(Platform.getBundle(
                            element.getContributor().getName()), mapping.fMapFile);
                        // When resolution returns null, the raw mapFile attribute is kept, so
                        // callers may receive a bundle-relative name.
                        mapping.fMapFile = fullpath==null ? mapping.fMapFile : fullpath;
                        mappings.add(mapping);
                    }
                    catch (ClassNotFoundException e)
                    {
                        // Only a missing class skips a contribution; any other exception leaves
                        // the method, and the cached array stays empty.
                        MemoryMapPlugin.logException(e);
                    }
                }
                fMemoryMappings = mappings.toArray(new MemoryElementMapping[mappings.size()]);
            }
        }
        return fMemoryMappings;
    }

  private static String getBundleResourcePath(Bundle bundle, String resource)
  {
      if (bundle != null)
      {
          IPath path = null;
          try
          {
              // A bundle with no file location, or a failure getting the canonical path, makes the
              // method return null, and the caller then keeps the unresolved name.
              File bundleData = FileLocator.getBundleFileLocation(bundle).orElseThrow(
            		  () -> new IOException("Unable to locate the bundle file: " + bundle)); //$NON-NLS-1$
              path = Path.fromOSString(bundleData.getCanonicalPath());
          }
          catch (IOException e)
          {
              return null;
          }
          URL url = bundle.getResource(resource);
          if (url != null)
          {
              String fileloc = url.getPath();
              if (fileloc != null)
              {
                  // The path cannot be null here, because the try block either assigns it or
                  // returns. The bundle location and the URL path are joined as plain strings.
                  return Path.fromPortableString(path.toPortableString() + fileloc)
                      .toPortableString();
              }
          }
      }
      return null;
  }

  /**
   * Gets the class mapped from another plugin
   * @return <code>Class</code>
   */
  public Class<?> getMappedClass()
  {
      return fMappedClass;
  }

  /**
   * Gets the engine ID
   * @return <code>String</code>
   */
  public String getEngineID()
  {
      return fEngineID;
  }

  /**
   * Get the map file that was registered
   * @return <code>String</code>
   */
  public String getMapFile()
  {
      return fMapFile;
  }
}
