/*
 * Converts objects to and from XML through one shared XStream instance that is set up once, when
 * the singleton is built. The constructor sets up the XML driver and a class loader that falls
 * back to classes contributed by extensions. It then loads those extensions from the platform
 * extension registry and registers converters, aliases and type permissions. Extensions come first
 * because alias and permission registration read fExtensions, and the fallback loader reads it
 * whenever a class lookup fails. marshal and unmarshal just delegate to the configured XStream.
 */
package com.ibm.debug.pdt.internal.persistence;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public class XMLPersister
{
  /**
   * Created eagerly when the class is initialised, so the extension registry is queried the first
   * time XMLPersister is used.
   */
  private static XMLPersister instance = new XMLPersister();
  
  private XStream xstream = null;
  /**
   * Filled only by initializeExtenders; read afterwards by the fallback class loader and by alias
   * and permission registration.
   */
  private List<IXMLPersistanceExtension> fExtensions = new ArrayList<IXMLPersistanceExtension>();

  public static XMLPersister getInstance()
  {
    return instance;
  }
  
  private XMLPersister()
  {
    // In element names '$' is written as "__" and '_' is left as a single underscore.
    XmlFriendlyReplacer replacer = new XmlFriendlyReplacer("__", "_");
    xstream = new XStream(new XppDriver(replacer));
    // No id references are written, so an object reached twice is written out in full each time
    // and comes back as separate copies.
    xstream.setMode(XStream.NO_REFERENCES);

    ClassLoader original = xstream.getClassLoader();
    xstream.setClassLoader(new ClassLoader(original){

      public Class<?> loadClass(String className) throws ClassNotFoundException {
        Class<?> result = null; 
        try {
          result = original.loadClass(className);
          return result;
        } catch (ClassNotFoundException e) {
          // Runs only when the original loader fails: every class in every extension's alias map
          // is checked for the exact fully qualified name, and that class's own loader is asked
          // for it.
          for (IXMLPersistanceExtension extension : fExtensions)
          {
            Map<String,Class<?>> map = extension.getAliasMap();
            for (Class<?> c : map.values())
            {
              if (c.getName().equals(className))
              {
                // found a matching class so lets load it and let the extension's class loader also see if it can find it
                result = c.getClassLoader().loadClass(className);
                if (result != null)
                {
                  return result;
                }
              }
            }
          }
          // No extension class matched, so the original lookup failure is passed on to XStream.
          throw e;
        }
      }
    });

    initializeExtenders();
    registerConverters();
    registerClassAliasses();
    registerPermissions();
  }

  private void registerPermissions()
  {
    // NONE clears all earlier permissions, so only the types allowed below can be read back; for
    // example, a class outside com.ibm.debug.pdt that no extension lists is rejected by unmarshal.
    xstream.addPermission(NoTypePermission.NONE);
    xstream.addPermission(NullPermission.NULL);
    xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
    xstream.addPermission(ArrayTypePermission.ARRAYS);
    xstream.allowTypes(new Class[] { String.class });
    xstream.allowTypeHierarchy(Collection.class);
    xstream.allowTypeHierarchy(Map.class);
    // "**" also matches subpackages at any depth below com.ibm.debug.pdt.
    xstream.allowTypesByWildcard(new String[] { "com.ibm.debug.pdt.**" }); //$NON-NLS-1$
    for (IXMLPersistanceExtension extension : fExtensions)
    {
      Map<String,Class<?>> map = extension.getAliasMap();
      // Extension classes are allowed by exact type only; their subclasses are not covered unless
      // listed as well.
      xstream.allowTypes(map.values().toArray(new Class[0]));
    }
  }
  
  private void registerConverters()
  {
    // Registered converters take over how their types are written and read, in place of the
    // default reflection-based handling.
    xstream.registerConverter(new DebugTargetConverter());
    xstream.registerConverter(new EStdStringConverter());
  }
  
  private void registerClassAliasses()
  {
    // Each alias becomes the XML element name in place of the fully qualified class name; renaming
    // one stops XML written under the old name from being read back.
    xstream.alias("ProgramProfile2", com.ibm.debug.pdt.internal.core.model.ProgramProfile2.class);
    xstream.alias("GlobalProfile2", com.ibm.debug.pdt.internal.core.model.GlobalProfile2.class);
    xstream.alias("AddressBreakpoint", com.ibm.debug.pdt.internal.core.model.AddressBreakpoint.class);
    xstream.alias("DebuggeeException", com.ibm.debug.pdt.internal.core.model.DebuggeeException.class);
    xstream.alias("ECPBreakpoint", com.ibm.debug.pdt.internal.epdc.ECPBreakpoint.class);
    xstream.alias("EEveryClause", com.ibm.debug.pdt.internal.epdc.EEveryClause.class);
    xstream.alias("ERepGetExceptions", com.ibm.debug.pdt.internal.epdc.ERepGetExceptions.class);
    xstream.alias("EStdEnhancedWatchBPData", com.ibm.debug.pdt.internal.epdc.EStdEnhancedWatchBPData.class);
    xstream.alias("EStdExpression2", com.ibm.debug.pdt.internal.epdc.EStdExpression2.class);
    xstream.alias("EStdModuleLoadData", com.ibm.debug.pdt.internal.epdc.EStdModuleLoadData.class);
    xstream.alias("EStdOccurrenceBPData", com.ibm.debug.pdt.internal.epdc.EStdOccurrenceBPData.class);
    xstream.alias("EStdString", com.ibm.debug.pdt.internal.epdc.EStdString.class);
    xstream.alias("EStdView", com.ibm.debug.pdt.internal.epdc.EStdView.class);
    xstream.alias("EStdWatchBPData", com.ibm.debug.pdt.internal.epdc.EStdWatchBPData.class);
    xstream.alias("EntryBreakpoint", com.ibm.debug.pdt.internal.core.model.EntryBreakpoint.class);
    xstream.alias("Expression", com.ibm.debug.pdt.internal.core.model.Expression.class);
    xstream.alias("Expression2", com.ibm.debug.pdt.internal.core.model.Expression2.class);
    xstream.alias("ExpressionLocal", com.ibm.debug.pdt.internal.core.model.ExpressionLocal.class);
    xstream.alias("ExpressionLocal2", com.ibm.debug.pdt.internal.core.model.ExpressionLocal2.class);
    xstream.alias("Language", com.ibm.debug.pdt.internal.core.model.Language.class);
    xstream.alias("LineBreakpoint", com.ibm.debug.pdt.internal.core.model.LineBreakpoint.class);
    xstream.alias("MacroBreakpoint", com.ibm.debug.pdt.internal.core.model.MacroBreakpoint.class);
    xstream.alias("ModuleLoadBreakpoint", com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint.class);
    xstream.alias("OccurrenceBreakpoint", com.ibm.debug.pdt.internal.core.model.OccurrenceBreakpoint.class);
    xstream.alias("PICLDebugTarget", com.ibm.debug.pdt.internal.ui.PICLDebugTarget.class);
    xstream.alias("Type", com.ibm.debug.pdt.internal.core.model.Type.class);
    xstream.alias("Watchpoint", com.ibm.debug.pdt.internal.core.model.Watchpoint.class);

    // Extension aliases are registered after the built-in ones, using each map key as the element
    // name for its class.
    for (IXMLPersistanceExtension extension : fExtensions)
    {
      Map<String,Class<?>> map = extension.getAliasMap();
      for (Map.Entry<String, Class<?>> entry : map.entrySet())
      {
        xstream.alias(entry.getKey(), entry.getValue());
      }
    }
  }
  
  public void marshal(Object obj, OutputStream out) throws XStreamException
  {
    // Failures surface as XStreamException, which is unchecked, so callers are not forced to catch
    // it.
    xstream.toXML(obj, out);
  }
  
  public Object unmarshal(InputStream in) throws XStreamException
  {
    return xstream.fromXML(in);
  }
  
  private void initializeExtenders()
  {
    // If the extension point is not defined, the lookup returns null and the persister runs
    // without extensions.
    IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.debug.pdt.persistance.xmlPersisterExtension"); 
    if (extensionPoint != null)
    {
      IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
      for (int i = 0; i < elements.length; i++)
      {
        IConfigurationElement element = elements[i];
    
        try
        {
          // Instantiates the class named in the element's "class" attribute; an object that does
          // not implement IXMLPersistanceExtension is silently skipped.
          Object callback = element.createExecutableExtension("class"); //$NON-NLS-1$
          if (callback instanceof IXMLPersistanceExtension)
          {
            fExtensions.add((IXMLPersistanceExtension)callback);
          }
        }
        catch (CoreException e1)
        {
          // A failing contribution is logged and the loop moves on, so one bad extension does not
          // stop the others from loading.
          PersistencePlugin.log("Error loading com.ibm.debug.pdt.persistance.xmlPersisterExtension ", e1);     //$NON-NLS-1$ 
        }
      }
    }
  }
}
