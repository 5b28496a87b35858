package com.ibm.etools.iseries.dds.tui.editor;

import com.ibm.etools.tui.ui.ITuiPlugin;
import com.ibm.etools.tui.util.DebugUtil;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * DDS Designer plugin.
 */
public final class DesignerPlugin extends AbstractUIPlugin implements ITuiPlugin
{
  public final static String copyright = "(c) Copyright Example Vendor 2005, 2011."; //$NON-NLS-1$

  /**
   * Assigned only in the constructor; it stays null until the platform creates the plugin, and
   * getInstance returns it as is.
   */
  protected static DesignerPlugin INSTANCE = null;

  private static final String PLUGIN_ID = "com.ibm.etools.iseries.dds.tui"; //$NON-NLS-1$

  /**
   * Keys are bundle-relative paths, and an image is registered on its first request. The result
   * can be null if registration threw.
   */
  public static Image getImage(String key)
  {
    // Check to see if the image exists. If not, register it.
    if (DesignerPlugin.getInstance().imageRegistry.get(key) == null)
    {
      DesignerPlugin.getInstance().registerImage(key);
    }

    Image image = DesignerPlugin.getInstance().imageRegistry.get(key);
    
    return image;
  }
  
  /**
   * @return Singleton instance
   */
  public static DesignerPlugin getInstance()
  {
    return INSTANCE;
  }

  // Registry of icon images
  protected ImageRegistry imageRegistry = null;

  // Perspective manager
  protected PerspectiveManager perspectiveManager = null;

  /**
   * Constructor - sets up the singleton instance, the image registry, and
   * the perspective manager.
   */
  public DesignerPlugin()
  {
    super();
    
    INSTANCE = this;

    // The no-argument ImageRegistry needs an SWT Display on the current thread.
    imageRegistry = new ImageRegistry();

    // Initialize the perspective manager
    perspectiveManager = new PerspectiveManager();
  }

  /**
   * Get descriptor for an image given the image name.
   * 
   * @param fileName
   * @return Image descriptor
   */
  public ImageDescriptor getImageDescriptor(String fileName)
  {
    if (imageRegistry == null)
      imageRegistry = new ImageRegistry();
    
    // A cached descriptor is returned directly. Otherwise the file is registered and looked up
    // again, which can still give null.
    ImageDescriptor descriptor = imageRegistry.getDescriptor(fileName);
    
    if (descriptor != null)
      return descriptor;

    registerImage(fileName);
    
    return imageRegistry.getDescriptor(fileName);
  }

  /**
   * Get resource bundle for properties.
   * 
   * @return Resource bundle
   */
  public ResourceBundle getResourceBundle()
  {
    return Platform.getResourceBundle(DesignerPlugin.getInstance().getBundle());
  }
  
  /**
   * @return Perspective manager
   */
  public PerspectiveManager getPerspectiveManager()
  {
    return perspectiveManager;
  }
  
  /**
   * Write a message to plugin log
   * 
   * @param o Message or an Exception
   */
  public void log(Object o)
  {
    // An IStatus is logged unchanged, a Throwable is wrapped as an ERROR status, and anything else
    // becomes INFO using toString. Without an instance, all three go to the console instead.
    if (o instanceof IStatus)
    {
      // If calling from within a plugin context            
      if (INSTANCE != null)
      {
        getLog().log((IStatus) o);
      }
      else
      {
        // else just print it
        System.out.println(((IStatus) o).toString());
      }
    }
    else if (o instanceof Throwable)
    {
      // If calling from within a plugin context            
      if (INSTANCE != null)
      {
        IStatus status =
          new Status(IStatus.ERROR, 
            DesignerPlugin.PLUGIN_ID, "Unexpected exception in DDS Designer ", (Throwable)o); //$NON-NLS-1$
        
        getLog().log(status);
      }
      else
      {
        // else just print it
        System.err.println(o.toString());
      }
    }
    else
    {
      // If calling from within a plugin context            
      if (INSTANCE != null)
      {
        IStatus status =
          new Status(IStatus.INFO, DesignerPlugin.PLUGIN_ID, 
            (o).toString());
        
        getLog().log(status);
      }
      else
      {
        // else just print it
        System.out.println((o).toString());
      }
    }
  }

  /**
   * Adds an image to the image registry.
   * 
   * @param fileName
   */
  protected void registerImage(String fileName)
  {
    if (imageRegistry == null)
      imageRegistry = new ImageRegistry();
        
    try
    {
      // ImageRegistry.put rejects a key that is already present, so callers check first. Any
      // exception here is logged and the key stays unregistered.
      imageRegistry.put(
        fileName,
        ImageDescriptor.createFromURL(getBundle().getEntry(fileName)));
    }
    catch (Exception ex)
    {
      DebugUtil.writeLog(DesignerPlugin.getInstance(), "Exception caught ", ex); //$NON-NLS-1$
    }
  }
}
