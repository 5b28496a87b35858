package com.ibm.debug.pdt.ui.profile.internal;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator. It holds the running instance in a static field between start and stop, and
 * registers every profile icon under a string key.
 */
public class Activator extends AbstractUIPlugin
{
  // The plug-in ID
  public static final String PLUGIN_ID = "com.ibm.debug.pdt.ui.profile.eclipse"; //$NON-NLS-1$
  // The icon folder
  private static final String ICON_FOLDER = "icons/"; //$NON-NLS-1$
  
  /**
   *  The log used by this plug-in
   */
  private static ILog  fLog = Platform.getLog(Platform.getBundle(Activator.PLUGIN_ID));

  // The shared instance
  private static Activator plugin;

  /**
   * @see org.eclipse.core.runtime.Plugin#start(BundleContext)
   */
  public void start(BundleContext context) throws Exception
  {
    // The shared instance is published only after super.start returns, so a failed start never
    // leaves it set.
    super.start(context);
    plugin = this;
  }

  /**
   * @see org.eclipse.core.runtime.Plugin#stop(BundleContext)
   */
  public void stop(BundleContext context) throws Exception
  {
    // Cleared before super.stop so that getDefault stops handing out the instance while it shuts
    // down.
    plugin = null;
    super.stop(context);
  }

  /**
   * Returns the shared instance.
   * 
   * @return the default instance
   */
  public static Activator getDefault()
  {
    // Returns null before start and after stop.
    return plugin;
  }

  /**
   * Initializes the specified image registry instance.
   * 
   * @param reg the image registry
   */
  protected void initializeImageRegistry(ImageRegistry reg)
  {
    //Create Wizard icons
    addImage(reg, "PROFILE_ICON_CREATE_DTCN", ICON_FOLDER + "elcl16/newcics.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_CREATE_DTSP", ICON_FOLDER + "elcl16/newnon-cics.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_CREATE_IMS", ICON_FOLDER + "elcl16/ims_app_star.png"); //$NON-NLS-1$ //$NON-NLS-2$
    //State icons
    addImage(reg, "PROFILE_ICON_STATE_ACTIVE", ICON_FOLDER + "elcl16/active.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_STATE_INACTIVE", ICON_FOLDER + "elcl16/inactive.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_STATE_DISCONNECTED", ICON_FOLDER + "elcl16/disconnected.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_STATE_INCOMPLETE", ICON_FOLDER + "elcl16/incomplete.png"); //$NON-NLS-1$ //$NON-NLS-2$
    //Mode icons
    addImage(reg, "PROFILE_ICON_DEBUG", ICON_FOLDER + "elcl16/debug.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_CODE_COVERAGE", ICON_FOLDER + "elcl16/code_coverage.png"); //$NON-NLS-1$ //$NON-NLS-2$
    // additional filter icon
    addImage(reg, "PROFILE_ICON_FILTER", ICON_FOLDER + "elcl16/filter.png"); //$NON-NLS-1$ //$NON-NLS-2$
    // warning message icon
    addImage(reg, "PROFILE_ICON_WARNING", ICON_FOLDER + "elcl16/warning.png"); //$NON-NLS-1$ //$NON-NLS-2$
    // type icons
    addImage(reg, "PROFILE_ICON_DTCN", ICON_FOLDER + "elcl16/cics.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_DTSP", ICON_FOLDER + "elcl16/non-cics.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_IMS", ICON_FOLDER + "elcl16/ims_app.png"); //$NON-NLS-1$ //$NON-NLS-2$
    // bigger images for editor resources
    addImage(reg, "PROFILE_ICON_DTCN_BIG", ICON_FOLDER + "elcl20/cics20.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_DTSP_BIG", ICON_FOLDER + "elcl20/non-cics20.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_IMS_BIG", ICON_FOLDER + "elcl20/ims_app_20.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_DEBUG_BIG", ICON_FOLDER + "elcl20/debug20.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_CODE_COVERAGE_BIG", ICON_FOLDER + "elcl20/codecoverage20.png"); //$NON-NLS-1$ //$NON-NLS-2$
    //Table viewer resources
    addImage(reg, "PROFILE_ICON_GROUP", ICON_FOLDER + "elcl16/groupAll.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_SECTION", ICON_FOLDER + "obj16/section.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_FIELD", ICON_FOLDER + "elcl16/method_public.png"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_FIELD_GRAY", ICON_FOLDER + "elcl16/method_gray.png"); //$NON-NLS-1$ //$NON-NLS-2$
    // This is the only GIF in the registry; every other icon is a PNG.
    addImage(reg, "PROFILE_ICON_CONN_DISCONNECTED", ICON_FOLDER + "elcl20/disconnect_co.gif"); //$NON-NLS-1$ //$NON-NLS-2$
    addImage(reg, "PROFILE_ICON_RECORD", ICON_FOLDER + "obj16/zos_recording.png"); //$NON-NLS-1$ //$NON-NLS-2$
  }
  
  /**
   * Stores a descriptor, not an image, so the registry creates the image on first lookup and owns
   * its disposal. Lookups use these exact keys, so renaming a key breaks every caller that still
   * uses the old name.
   */
  private void addImage(ImageRegistry reg, String key, String iconPath)
  {
    reg.put(key, imageDescriptorFromPlugin(PLUGIN_ID, iconPath));
  }
  
  /**
   * Logs a message into the Eclipse Error Log
   * @param severity IStatus.INFO, IStatus.OK, IStatus.WARNING, IStatus.CANCEL, IStatus.ERROR
   * @param message The text to log
   * @param e The exception/stack trace to log
   */
  public static final void log(int severity, String message, Throwable e)
  {
    // Severity should be one of the IStatus constants listed above.
    fLog.log(new Status(severity, PLUGIN_ID, message, e));
  }
  
  public static final void log(Throwable e)
  {
    // Logged at ERROR severity, using the exception's own message as the log text.
    fLog.log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
  }
  
  /**
   * Logs a message into the Eclipse Error Log
   * @param severity IStatus.INFO, IStatus.OK, IStatus.WARNING, IStatus.CANCEL, IStatus.ERROR
   * @param message The text to log
   */
  public static final void log(int severity, String message)
  {
    // No throwable is attached, so no stack trace is recorded.
    fLog.log(new Status(severity, PLUGIN_ID, message));
  }
  
  /**
   * Logs a string into the Eclipse Error Log (severity is IStatus.INFO)
   * @param message The string to log
   */
  public static final void log(String message)
  {
    // Always logged at INFO severity.
    fLog.log(new Status(IStatus.INFO, PLUGIN_ID, message));
  }
}
