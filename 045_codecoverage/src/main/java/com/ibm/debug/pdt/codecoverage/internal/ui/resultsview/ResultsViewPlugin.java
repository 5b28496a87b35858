package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator; the static instance is available only between start and stop.
 */
public class ResultsViewPlugin extends AbstractUIPlugin {

   public static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.ui.view";

   /**
    * The plugin instance
    */
   private static ResultsViewPlugin plugin;
   
   /**
    * Logger
    */
   private static ILog fLog = Platform.getLog(Platform.getBundle(ResultsViewPlugin.PLUGIN_ID));
   
   /**
    * Returns the plugin instance
    * 
    */
   public static ResultsViewPlugin getDefault()
   {
      // Null before start has run and after stop.
      return plugin;
   }
   
   /**
    * Utility method to write to the configuration log
    * 
    * @param severity
    * @param aString
    */
   public static final void log(int severity, String aString)
   {
      fLog.log(new Status(severity, ResultsViewPlugin.PLUGIN_ID, aString));
   }

   /**
    * Utility method to write to the configuration log
    * 
    * @param severity
    * @param aString
    * @param aThrowable
    */
   public static final void log(int severity, String aString, Throwable aThrowable)
   {
      fLog.log(new Status(severity, ResultsViewPlugin.PLUGIN_ID, aString, aThrowable));
   }

   /**
    * Utility method to write to the configuration log
    * 
    * @param aString
    */
   public static final void log(String aString)
   {
      fLog.log(new Status(Status.INFO, ResultsViewPlugin.PLUGIN_ID, aString));
   }

   /**
    * Utility method to write to the configuration log
    * 
    * @param aThrowable
    */
   public static final void log(Throwable aThrowable)
   {
      // The throwable's message becomes the status text and may be null.
      fLog.log(new Status(Status.ERROR, ResultsViewPlugin.PLUGIN_ID, aThrowable.getMessage(), aThrowable));
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
    */
   @Override
   public void start(BundleContext context) throws Exception
   {
      super.start(context);
      // Set only after super.start returns, so getDefault stays null if startup throws.
      plugin = this;
   }

   /* (non-Javadoc)
    * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
    */
   @Override
   public void stop(BundleContext context) throws Exception
   {
      // Cleared before super.stop so callers stop getting the instance while it shuts down.
      plugin = null;
      super.stop(context);
   }
   /**
    * Adds image to the provided image regstry
    * 
    * @param reg ImageRegistry
    * @param iconPath location of the image
    */
   private void addImage(ImageRegistry reg, String iconPath)
   {
      // The icon path is the registry key, so callers look images up by the same string, e.g.
      // "icons/obj16/cc_zip_obj.png".
      reg.put(iconPath, imageDescriptorFromPlugin(
         ResultsViewPlugin.PLUGIN_ID, iconPath) );
   }

   /**
    * Initializes images to be used in the plug in
    * 
    * @param reg ImageRegistry
    */
   protected void initializeImageRegistry(ImageRegistry reg) 
   {
      addImage(reg,"icons/obj16/state_passed.png");
      addImage(reg,"icons/obj16/state_failed.png");
      addImage(reg,"icons/obj16/state_warning.png");
      addImage(reg,"icons/obj16/state_unknown.png");

      addImage(reg,"icons/obj16/error_obj.png");
      addImage(reg,"icons/obj16/local_location_obj.png");
      addImage(reg,"icons/obj16/info_obj.png");
      
      addImage(reg,"icons/elcl16/html_pal.png");
      addImage(reg,"icons/view16/report_viewer.png");
      addImage(reg,"icons/elcl16/threshold_filter.png");
      addImage(reg,"icons/obj16/cc_zip_obj.png");

      addImage(reg,"icons/obj16/targets_dgm16.png");
      addImage(reg,"icons/view16/coverage_history.png");
      addImage(reg,"icons/elcl16/add.png");
      addImage(reg,"icons/elcl16/remove_16.png");

      addImage(reg,"icons/obj16/workspace.png");
      addImage(reg,"icons/obj16/javaexp_ovr.png");

      // Both images must already be registered above for these lookups to succeed.
      Image workspaceIcon = reg.get("icons/obj16/workspace.png");
      ImageDescriptor overlayDescriptor = reg.getDescriptor("icons/obj16/javaexp_ovr.png");
      DecorationOverlayIcon overlayImage = new DecorationOverlayIcon(workspaceIcon, overlayDescriptor, IDecoration.BOTTOM_LEFT);
      // With false, a failed creation returns null rather than a default image, so the key may be
      // absent and lookups return null.
      Image decorated = overlayImage.createImage(false);
      if(decorated != null) {
         // The registry now owns this image and disposes it with the registry.
         reg.put("java_workspace_key", decorated);
      }
      
   }
}
