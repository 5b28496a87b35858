// Stand-in for the text user interface designer framework: a colour of the screen model.
package com.ibm.etools.tui.models;

import org.eclipse.swt.graphics.RGB;

public class TuiColor
{
  protected final int red;
  protected final int green;
  protected final int blue;

  public TuiColor(int red, int green, int blue)
  {
    this.red = red;
    this.green = green;
    this.blue = blue;
  }

  public RGB getRGB()
  {
    return new RGB(red, green, blue);
  }

  public boolean equals(Object o)
  {
    return o instanceof TuiColor && ((TuiColor)o).red == red && ((TuiColor)o).green == green && ((TuiColor)o).blue == blue;
  }

  public int hashCode()
  {
    return (red << 16) | (green << 8) | blue;
  }

  public String toString()
  {
    return "TuiColor(" + red + "," + green + "," + blue + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  }
}
