package com.ibm.debug.internal.common;

import com.ibm.debug.common.sourcelocation.ISourceLocationFactory;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Main class for the CommonDebugger plugin. Summary: In Summary, this class is used by our plugin extension to handle most of the plugin
 * events from eclipse and to provide some plugin wide utility methods.
 */
public class CommonDebugPlugin extends AbstractUIPlugin
{
  private static final String PLUGIN = "CommonDebugPlugin"; //$NON-NLS-1$

  /**
   * This hashtable contains a list of common source locations that have been defined for this plugin.
   */
  public static Hashtable sourceLocationHashtable;
  public static ISourceLocationFactory[] sourceLocationFactoryArray;
  private static boolean retrievedAdvancedEnvVars = false;
  private static IConfigurationElement[] advancedEnvironmentVariables;
  
  /**
   * The constant definition for the AdvancedEnvironmentVariables extension element.
   */
  public static final String IADVANCEDENVVAREXTENSION = "advancedEnvVarExtension";
  
  public static final String EXTENSION = "CommonSourceLocation"; //$NON-NLS-1$
  public static final String CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$
  public static final String ICON_ATTRIBUTE = "icon"; //$NON-NLS-1$
  public static final String NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
  public static final String ID_ATTRIBUTE = "id"; //$NON-NLS-1$

  /**
   * Variables added for debugging.
   */
  public static boolean logging = false;
  public static boolean events = false;
  public static ILog logFile = null;

  /**
   * instance is the base activator class
   */
  private static CommonDebugPlugin instance;

  private static final String IBMCopyRight = "(C) Copyright Acme Software Ltd. 2001, 2004. All rights reserved.";  //$NON-NLS-1$

  // The plug-in's classes are loaded by another bundle, so getBundle() names this plug-in only from start() on.
  private static final String PLUGIN_ID = "com.ibm.debug.common"; //$NON-NLS-1$
  
  /**
   * Constructor for the receiver.
   */
  public CommonDebugPlugin()
  {
    super();
    
    // since we're a singleton, keep a reference to us
    instance = this;

    // If running in the debug mode, find out the trace option settings.
    if (isDebugging())
    {
      // logFile is set only in debug mode and stays null otherwise.
      logFile = getLog();
      
      String pluginID = PLUGIN_ID;

      // Options that are absent leave the flags at false; only the exact string "true" enables
      // them.
      String tracingm = Platform.getDebugOption(pluginID + "/debug/events"); //$NON-NLS-1$
      if (tracingm != null)
      {   
        events = tracingm.equals("true"); //$NON-NLS-1$
      }

      tracingm = Platform.getDebugOption(pluginID + "/debug/logging"); //$NON-NLS-1$
      if (tracingm != null)
      {
        logging = tracingm.equals("true"); //$NON-NLS-1$
      }
    }

    // This must stay after the instance assignment, because getExtensions reaches the descriptor
    // through getInstance().
    IConfigurationElement[] elements = getExtensions(EXTENSION);
    sourceLocationHashtable = new Hashtable();
    for (int i = 0; i < elements.length; i++)
    {
      // Each extension needs an id attribute, since Hashtable rejects null keys; with duplicate
      // ids, the later element replaces the earlier one.
      sourceLocationHashtable.put(elements[i].getAttribute(ID_ATTRIBUTE), elements[i]);
    }
    CommonUtils.logText("CommonDebuggerPlugin loaded"); //$NON-NLS-1$
  }

  /**
   * return the instance - just a pointer to this but someone may need to get to it
   */
  public static CommonDebugPlugin getInstance()
  {
    return instance;
  }

  /**
   * return the bundle of the common debugger plugin
   */
  public static Bundle getPluginBundle()
  {
    return Platform.getBundle(PLUGIN_ID);
  }

  /**
   * get the plugin id of the common debugger plugin
   */
  public static String getPluginID()
  {
    // This needs the constructor to have run; before that, getInstance() returns null.
    return PLUGIN_ID;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.Plugin#start(BundleContext)
   */
  public void start(BundleContext context) throws Exception
  {
    CommonUtils.logText("In CommonDebuggerPlugin startup()"); //$NON-NLS-1$

    super.start(context);

    // Make sure to initialize images in the UI thread
    CommonUtils.getStandardDisplay().asyncExec(new Runnable()
    {
      public void run()
      {
        // Image registry setup runs later on the UI thread, so callers during startup cannot rely
        // on it yet.
        CommonUtils.initializeImageRegistry();
      }
    });

    // set up the common active manager which listens for switches to 
    // non-common debugger launches.
    CommonActiveManager.startup();
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.Plugin#stop(BundleContext)
   */
  public void stop(BundleContext context) throws Exception
  {
    CommonUtils.logText("In CommonDebuggerPlugin shutdown()"); //$NON-NLS-1$

    // The selection listener is removed and the property reset before the superclass shuts down.
    CommonActiveManager.cleanup();
    
    super.stop(context);
  }

  /**
   * Utility method with conventions
   */
  protected static IConfigurationElement[] getExtensions(String id)
  {
    // The id must name an extension point declared by this plugin.
    return Platform.getExtensionRegistry().getExtensionPoint(getPluginID(), id).getConfigurationElements();
  }

  /**
   * Return an enumeration of the common source location extensions that we know about. If there are none, this will return an empty
   * enumeration.
   */
  public static Enumeration getCommonSourceLocationExtensions()
  {
    // Hashtable enumeration order is unspecified, so factory order is not tied to declaration
    // order.
    return sourceLocationHashtable.elements();
  }

  /**
   * return an array of ISourceLoactionFactory objects which represent the common source locations available
   * 
   * @return the available source locations
   */
  public static ISourceLocationFactory[] getAvailableSourceLocationFactories()
  {
    // The array is built once and cached, even when empty; extensions that failed to load are
    // never retried.
    if (sourceLocationFactoryArray != null)
    {
      return sourceLocationFactoryArray;
    }

    Enumeration enu = getCommonSourceLocationExtensions();

    ISourceLocationFactory sourceLocation;
    ArrayList array = new ArrayList();

    while (enu.hasMoreElements())
    {
      try
      {
        IConfigurationElement cfg = (IConfigurationElement)enu.nextElement();

        // Any failure here, including a class that is not an ISourceLocationFactory, drops just
        // that extension.
        sourceLocation = (ISourceLocationFactory)cfg.createExecutableExtension(CLASS_ATTRIBUTE);
        sourceLocation.setLocationName(cfg.getAttribute(NAME_ATTRIBUTE));
        sourceLocation.setLocationID(cfg.getAttribute(ID_ATTRIBUTE));

        array.add(sourceLocation); 
      }
      catch (Exception e)
      {
        // skip extensions that could not be created
      }
    }

    sourceLocationFactoryArray = new ISourceLocationFactory[array.size()];
    array.toArray(sourceLocationFactoryArray);

    return sourceLocationFactoryArray;
  }

  public static ISourceLocationFactory getSourceLocationFactoryByName(String name)
  {
    ISourceLocationFactory[] factories = getAvailableSourceLocationFactories();

    for (int i = 0; i < factories.length; i++)
    {
      // The first match wins when names repeat; a null name matches nothing and returns null.
      if ((factories[i].getLocationName()).equals(name))
      {
        return factories[i];
      }
    }
    return null;
  }
  
  public static ISourceLocationFactory getSourceLocationFactoryByID(String id)
  {
    ISourceLocationFactory[] factories = getAvailableSourceLocationFactories();

    for (int i = 0; i < factories.length; i++)
    {
      // The first match wins when ids repeat; a null id matches nothing and returns null.
      if ((factories[i].getLocationID()).equals(id))
      {
        return factories[i];
      }
    }
    return null;
  }

  /**
   * Stores a dialog setting (global of this plugin)
   */
  public void setDialogSetting(String key, String value)
  {
    getDialogSettings().put(key, value);
  }

  /**
   * Returns the dialog setting with the given key (global of this plugin)
   */
  public String getDialogSetting(String key)
  {
    return getDialogSettings().get(key);
  }

  /**
   * Utility method to broadcast an event indicating that a property has changed - used when properties change for the Common Debugger views.
   */
  public void fireChangeEvent(int propID, IDebugElement source)
  {
    fireEvent(new DebugEvent(source, DebugEvent.CHANGE, propID));
  }

  /**
   * Utility method to broadcast an event
   */
  private void fireEvent(DebugEvent event)
  {
    if (DebugPlugin.getDefault() != null)
    {
      // Without the debug core plugin the event is silently dropped.
      DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { event });
    }
  }

  /**
   * Returns the active workbench window
   * 
   * @return the active workbench window
   */
  public final static IWorkbenchWindow getActiveWorkbenchWindow()
  {
    IWorkbenchWindow window = null;
    try
    {
      // A null anywhere in this chain yields a null window instead of an exception.
      window = getInstance().getWorkbench().getActiveWorkbenchWindow();
    }
    catch (NullPointerException e)
    {
      window = null;
    }
    return window;
  }

  /**
   * Query the extensions point to get a list of PluginDescriptors, each representing a plugin for the AdvancedEnvironmentVariableDialog
   */
  public static IConfigurationElement[] getAdvancedEnvironmentVariablePlugins()
  {
    // The extension point is queried only once, and the same array is returned afterward.
    if (!retrievedAdvancedEnvVars)
    {
      advancedEnvironmentVariables = Platform.getExtensionRegistry().getExtensionPoint(getPluginID(), IADVANCEDENVVAREXTENSION).getConfigurationElements();      
      retrievedAdvancedEnvVars = true;
    }
    return advancedEnvironmentVariables;
  }

  /**
   * Creates and returns an instance of an extension. If the plugin that provides the extension is already activated, the extension is
   * created directly. Otherwise, the extension is created while a busy indicator is shown.
   * 
   * The extension is retrieved by calling the following method on the configuration element: cfg.createExecutableExtension(attr);
   * 
   * @param cfg the extension configuration element
   * @param attr the class property
   * @return the extension
   * @throws CoreException if the extension could not be created
   */
  public static Object createExtension(final IConfigurationElement cfg, final String attr) throws CoreException
  {
    Bundle plugin = Platform.getBundle(cfg.getDeclaringExtension().getNamespaceIdentifier());
    
    if (plugin.getState() == Bundle.ACTIVE)
    {
      // we're already loaded, just return the extension
      return cfg.createExecutableExtension(attr);
    }
    else
    {
      // we're not currently loaded. Switch to a busy cursor and load.
      final Object[] ret = new Object[1];
      // One-element arrays carry the result and any exception out of the anonymous runnable, which
      // can only capture final locals.
      final CoreException[] exc = new CoreException[1];

      // showWhile runs the runnable before returning, so ret and exc are filled when the checks
      // below run.
      BusyIndicator.showWhile(null, new Runnable()
      {
        public void run()
        {
          try
          {
            ret[0] = cfg.createExecutableExtension(attr);
          }
          catch (CoreException e)
          {
            exc[0] = e;
          }
        }
      });
      
      // Creation failures inside the runnable are rethrown on the caller's thread, matching the
      // activated-plugin path.
      if (exc[0] != null)
      {
        // if we had a problem, throw an exception
        throw exc[0];
      }
      return ret[0];
    }
  }

}
