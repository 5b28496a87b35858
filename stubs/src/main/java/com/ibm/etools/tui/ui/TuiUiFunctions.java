// Stand-in for the text user interface designer framework: colour helpers of the designer.
package com.ibm.etools.tui.ui;

import org.eclipse.swt.graphics.RGB;

public class TuiUiFunctions
{
  /**
   * @return the colour shown for high intensity: each channel half way to full
   */
  public static RGB getBrightRGB(RGB rgb)
  {
    return new RGB(rgb.red + (255 - rgb.red) / 2, rgb.green + (255 - rgb.green) / 2, rgb.blue + (255 - rgb.blue) / 2);
  }

  /**
   * @return the colour shown for normal intensity: the colour itself
   */
  public static RGB getNormRGB(RGB rgb)
  {
    return new RGB(rgb.red, rgb.green, rgb.blue);
  }
}
