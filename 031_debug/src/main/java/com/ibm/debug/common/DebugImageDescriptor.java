package com.ibm.debug.common;

import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * A breakpoint image: the base image with the overlays that the control flags ask for. An
 * installed breakpoint gets the "installed" overlay at the bottom left, a conditional one the
 * "conditional" overlay at the top left; each overlay has an enabled and a disabled form.
 */
public class DebugImageDescriptor extends CompositeImageDescriptor
{
  /**
   * Bit flags, combined with |. ENABLED only picks the enabled or disabled form of the overlays.
   */
  public final static int INSTALLED = 0x1;
  public final static int ENABLED = 0x2;
  public final static int CONDITIONAL = 0x4;

  // The base image
  private ImageDescriptor fBaseImage;

  // The width and height of the complete image
  private Point fSize;

  // Flags to control the addition of overlays of the base image
  private int fControlFlags;

  public DebugImageDescriptor(ImageDescriptor baseImage, int controlFlags)
  {
    fBaseImage = baseImage;
    fControlFlags = controlFlags;
  }

  /**
   * draw the composite image. Called for you by the parent class
   */
  protected void drawCompositeImage(int width, int height)
  {
    drawImage(getBaseImageData(), 0, 0);
    addOverlays();
  }

  /**
   * override the getSize() method of the parent
   */
  protected Point getSize()
  {
    if (fSize == null)
    {
      ImageData bg = getBaseImageData();
      fSize = new Point(bg.width, bg.height);
    }
    return fSize;
  }

  /**
   * Returns the image data of the base image, or the default image data if there is none.
   */
  private ImageData getBaseImageData()
  {
    ImageData bg = fBaseImage == null ? null : fBaseImage.getImageData(100);
    return bg == null ? DEFAULT_IMAGE_DATA : bg;
  }

  /**
   * add the overlays that the control flags ask for
   */
  private void addOverlays()
  {
    boolean enabled = (fControlFlags & ENABLED) != 0;

    if ((fControlFlags & INSTALLED) != 0)
    {
      ImageData data = getOverlay(enabled ? "ICON_BREAKPOINT_INSTALLED" : "ICON_BREAKPOINT_INSTALLED_DISABLED"); //$NON-NLS-1$ //$NON-NLS-2$
      if (data != null)
      {
        // bottom left corner
        drawImage(data, 0, getSize().y - data.height);
      }
    }

    if ((fControlFlags & CONDITIONAL) != 0)
    {
      ImageData data = getOverlay(enabled ? "ICON_BREAKPOINT_CONDITIONAL" : "ICON_BREAKPOINT_CONDITIONAL_DISABLED"); //$NON-NLS-1$ //$NON-NLS-2$
      if (data != null)
      {
        // top left corner
        drawImage(data, 0, 0);
      }
    }
  }

  /**
   * Returns the image data of an overlay declared in the common image registry, or null.
   */
  protected ImageData getOverlay(String key)
  {
    ImageDescriptor desc = CommonUtils.getImageDescriptor(key);
    return desc == null ? null : desc.getImageData(100);
  }

  /**
   * Descriptors with the same base image and flags make the same image.
   */
  public boolean equals(Object object)
  {
    if (!(object instanceof DebugImageDescriptor))
      return false;
    DebugImageDescriptor other = (DebugImageDescriptor)object;
    return (fBaseImage == null ? other.fBaseImage == null : fBaseImage.equals(other.fBaseImage))
      && fControlFlags == other.fControlFlags;
  }

  public int hashCode()
  {
    return (fBaseImage == null ? 0 : fBaseImage.hashCode()) | fControlFlags;
  }
}
