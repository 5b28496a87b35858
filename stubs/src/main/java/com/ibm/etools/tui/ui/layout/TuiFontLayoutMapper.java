// Stand-in for the text user interface designer framework: cells of one character of a fixed-width font.
package com.ibm.etools.tui.ui.layout;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

public class TuiFontLayoutMapper extends TuiGridLayoutMapper
{
  protected Font _font;

  public TuiFontLayoutMapper(Font font)
  {
    super(0, 0);
    _font = font;
    GC gc = new GC(Display.getCurrent());
    try
    {
      gc.setFont(font);
      FontMetrics metrics = gc.getFontMetrics();
      _gridWidth = metrics.getAverageCharacterWidth();
      _gridHeight = metrics.getHeight();
    }
    finally
    {
      gc.dispose();
    }
  }

  public Font getFont()
  {
    return _font;
  }
}
