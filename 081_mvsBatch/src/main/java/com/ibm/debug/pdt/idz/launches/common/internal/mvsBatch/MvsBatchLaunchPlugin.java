/*
 * Bundle activator for the MVS batch launch plug-in. It keeps the running instance in a static
 * field between start and stop, writes error-level entries to the bundle's log, and registers the
 * JCL icon in its image registry under the icon's path.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class MvsBatchLaunchPlugin extends AbstractUIPlugin {
  public static final String PLUGIN_ID = "com.ibm.debug.pdt.idz.launches.mvsbatch"; //$NON-NLS-1$
  /**
   * The log is resolved once, at class load, from the bundle whose id is PLUGIN_ID.
   */
  private static ILog fLog = Platform.getLog(Platform.getBundle(MvsBatchLaunchPlugin.PLUGIN_ID));

  public final static void log(Throwable e) {
    fLog.log(new Status(IStatus.ERROR, MvsBatchLaunchPlugin.PLUGIN_ID, e.getMessage(), e));
  }
  /**
   * Plain messages are logged at ERROR severity with no exception attached, even when the text is
   * informational.
   */
  public final static void log(String message) {
    fLog.log(new Status(IStatus.ERROR, MvsBatchLaunchPlugin.PLUGIN_ID, message, null));
  }

  //The shared instance.
  private static MvsBatchLaunchPlugin plugin;

  public MvsBatchLaunchPlugin() {
    super();
  }

  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
    plugin = this;
  }

  @Override
  public void stop(BundleContext context) throws Exception {
    // The instance is cleared before super.stop, so getDefault returns null once shutdown begins.
    plugin = null;
    super.stop(context);
  }

  public static MvsBatchLaunchPlugin getDefault() {
    return plugin;
  }

  private void addImage(ImageRegistry reg,String iconPath) {
    // The icon path doubles as the registry key, so lookups must use the exact same path string.
    reg.put(iconPath, AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, iconPath));   
  }

  @Override
  protected void initializeImageRegistry(ImageRegistry reg) {
    addImage(reg,"icons/JCL.png"); //$NON-NLS-1$
  }
}
