// Stand-in for the text user interface designer framework: shared colours of the designer.
package com.ibm.etools.tui.ui.internal;

import java.util.HashMap;
import java.util.Map;

import com.ibm.etools.tui.models.TuiColor;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Makes each colour once and hands the same one out again; the colours live as long as the
 * display.
 */
public class TuiResourceManager
{
  private static TuiResourceManager instance;

  private final Map<RGB, Color> colors = new HashMap<RGB, Color>();

  public static synchronized TuiResourceManager getInstance()
  {
    if (instance == null)
      instance = new TuiResourceManager();
    return instance;
  }

  public synchronized Color getColor(RGB rgb)
  {
    Color color = colors.get(rgb);
    if (color == null || color.isDisposed())
    {
      color = new Color(Display.getCurrent(), rgb);
      colors.put(rgb, color);
    }
    return color;
  }

  public Color getColor(TuiColor color)
  {
    return getColor(color.getRGB());
  }
}
