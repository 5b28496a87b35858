// Stand-in for the text user interface designer framework: its plug-in, which gives the framework's own images.
package com.ibm.etools.tui.ui;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class TuiUiPlugin
{
  private static final Map<String, Image> images = new HashMap<String, Image>();

  /**
   * @param fileName name of an image of the framework's icons folder
   * @return the image, made once and kept; null if the framework holds no image of that name
   */
  public static synchronized Image getImage(String fileName)
  {
    Image image = images.get(fileName);
    if (image == null || image.isDisposed())
    {
      URL url = TuiUiPlugin.class.getResource("icons/" + fileName);
      if (url == null)
        return null;
      image = ImageDescriptor.createFromURL(url).createImage(false);
      if (image != null)
        images.put(fileName, image);
    }
    return image;
  }
}
