/*
 * Eclipse UI plug-in activator that keeps its running instance in a lock-guarded static field and
 * looks up implementations contributed to three extension points: a remote browse dialog, a remote
 * file manager and an edit-widget factory. Each lookup reads the extension registry only on its
 * first call, tracked by a boolean flag. It then instantiates the "class" attribute of each
 * contribution in order until one implements the expected interface. Instantiation failures are
 * written to the plug-in log through logError.
 */
package com.ibm.debug.pdt.rsecommon;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class RSECommonPlugin extends AbstractUIPlugin
{
  public static final String PLUGIN_ID = "com.ibm.debug.pdt.rsecommon"; //$NON-NLS-1$  
  
  /**
   * Set by the framework-invoked constructor and cleared in stop, always while holding fLock, so
   * getInstance returns null before activation or after shutdown.
   */
  private static RSECommonPlugin plugin;
  private static final Object fLock = new Object();

  // Extension point IDs.
  public static final String RSEDIALOGID = "com.ibm.debug.pdt.rsecommon.remotebrowsedialog"; //$NON-NLS-1$
  public static final String RSEFILEMGRID = "com.ibm.debug.pdt.rsecommon.rsefilemgr"; //$NON-NLS-1$
  public static final String EDITWIDGETFACTORYID =  "com.ibm.debug.pdt.rsecommon.editwidgetfactory"; //$NON-NLS-1$
  
  //Booleans indicating whether the various tools have been retrieved from the extension points.
  private static boolean retrievedDialog = false;
  private static boolean retrievedFileMgr = false;
  private static boolean retrievedEditWidgetFactory = false;
  
  /**
   * Configuration elements cached from the first registry lookup; they stay null if the extension
   * point is not declared, and the lookup is not retried because the matching retrieved flag is
   * already set.
   */
  private static IConfigurationElement fRemoteBrowseDialog[];
  private static IConfigurationElement fRSEFileMgr[];
  private static IConfigurationElement fEditWidgetFactoryConfigElems[];
  /**
   * Unlike the dialog and file manager, which are instantiated anew on each call, the factory is
   * created once and that instance is returned from then on; a null here after the first call
   * stays null.
   */
  private static IEditWidgetFactory fEditWidgetFactoryImplementation;
               
  
  // Creates the plugin. This is a singleton class, never call this method
  // directly, call the static method getInstance() instead.
  public RSECommonPlugin()
  {
    super();
    synchronized(fLock)
    {
      plugin = this;
    }
  }

  public void start(BundleContext context) throws Exception
  {
    super.start(context);
  }
  
  public void stop(BundleContext context) throws Exception
  {
    synchronized(fLock)
    {
      plugin = null;
    }
    super.stop(context);
  }
  
  /**
   * get the singleton instance of RSECommonPlugin
   */
  public static RSECommonPlugin getInstance()
  {
    synchronized (fLock)
    {
      return plugin;
    }
  }
  
  /**
   * Returns the active shell.
   *
   * @return the active shell
   */
  public static final Shell getShell()
  {
    // A one-element array lets the anonymous Runnable hand back the shell, since it cannot assign
    // a local variable; syncExec blocks until the UI thread has run it, so shell[0] is filled
    // before the return.
    final Shell[] shell = new Shell[1];
    final Display display = PlatformUI.getWorkbench().getDisplay();
    display.syncExec(new Runnable()
      {
        public void run()
        {
          shell[0] = display.getActiveShell();
        }
      });
    return shell[0];
  }

  private static void logError(CoreException ex)
  {
    // Logging needs the activator's log; if the plug-in is not active, getInstance returns null
    // and the error is dropped.
    RSECommonPlugin p = getInstance();
    if (p != null)
      p.getLog().log(ex.getStatus());
  }

  public static IBrowseDialogDelegate getRemoteBrowseDialog()
  {
    IBrowseDialogDelegate dialog = null;

    // The registry is queried only on the first call; later calls reuse fRemoteBrowseDialog even
    // when it stayed null.
    if (!retrievedDialog) 
    {
      IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(RSECommonPlugin.RSEDIALOGID);
      if (ep != null) 
      {
        fRemoteBrowseDialog = ep.getConfigurationElements();
      }

      retrievedDialog = true; // we have made an attempt
    }

    if (fRemoteBrowseDialog != null) 
    {
      // Contributions are tried in registry order and the first object implementing
      // IBrowseDialogDelegate wins; an object of another type is skipped without logging, and null
      // is returned if none qualifies.
      for (int i=0; i < fRemoteBrowseDialog.length; i++) 
      {
        try 
        {
          // The extension is instantiated again on every call, so each caller gets its own
          // delegate object.
          Object extension = fRemoteBrowseDialog[i].createExecutableExtension("class"); //$NON-NLS-1$
          if (extension instanceof IBrowseDialogDelegate) 
          {
            dialog = (IBrowseDialogDelegate)extension;
            break;
          }
        } 
        catch (CoreException ex) 
        {
        	// A failed instantiation is logged and the next contribution is tried.
        	logError(ex);
        }
      }
    }
    return dialog;
  }

  public static IRemoteFileMgr getRemoteFileMgr()
  {
    IRemoteFileMgr mgr = null;

    // Same once-only registry lookup and first-match rules as getRemoteBrowseDialog, applied to
    // IRemoteFileMgr contributions.
    if (!retrievedFileMgr) 
    {
      IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(RSECommonPlugin.RSEFILEMGRID);
      if (ep != null) 
      {
        fRSEFileMgr = ep.getConfigurationElements();
      }
      retrievedFileMgr = true; // we have made an attempt
    }

    if (fRSEFileMgr != null) 
    {
      for (int i=0; i < fRSEFileMgr.length; i++) 
      {
        try 
        {
          Object extension = fRSEFileMgr[i].createExecutableExtension("class"); //$NON-NLS-1$
          if (extension instanceof IRemoteFileMgr) 
          {
            mgr = (IRemoteFileMgr)extension;
            break;
          }
        } 
        catch (CoreException ex) 
        {
        	// A failed instantiation is logged and the next contribution is tried.
        	logError(ex);
        }
      }
    }
    return mgr;
  }  

  public static IEditWidgetFactory getEditWidgetFactory()
  {
    if (!retrievedEditWidgetFactory) 
    {
      IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(RSECommonPlugin.EDITWIDGETFACTORYID);
      if (ep != null) 
      {
        fEditWidgetFactoryConfigElems = ep.getConfigurationElements();
      }
      retrievedEditWidgetFactory = true; // we have made an attempt

      // Instantiation sits inside the once-only block, so a missing contribution or a failure on
      // the first call is not retried on later calls.
      if (fEditWidgetFactoryConfigElems != null) 
      {
        for (int i=0; i < fEditWidgetFactoryConfigElems.length; i++) 
        {
          try 
          {
            Object extension = fEditWidgetFactoryConfigElems[i].createExecutableExtension("class"); //$NON-NLS-1$
            if (extension instanceof IEditWidgetFactory) 
            {
              fEditWidgetFactoryImplementation = (IEditWidgetFactory)extension;
              break;
            }
          } 
          catch (CoreException ex) 
          {
          	logError(ex);
          }
        }
      }
    }
    return fEditWidgetFactoryImplementation;
  }  
}
