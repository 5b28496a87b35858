// Stand-in for the text user interface designer framework: paints a piece of field text, one character a grid cell.
package com.ibm.etools.tui.ui.editparts.figures;

import com.ibm.etools.tui.models.TuiTextPresentationAttributes;
import com.ibm.etools.tui.ui.internal.TuiResourceManager;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class PaintableFieldFigure extends Figure
{
  protected TuiTextPresentationAttributes attributes;
  protected String text;
  protected boolean showHighlighting;
  protected Color highlightColor;
  protected Dimension fontSize = new Dimension(8, 16);

  public PaintableFieldFigure(TuiTextPresentationAttributes attributes, String text, boolean showHighlighting, Color highlightColor)
  {
    this.attributes = attributes;
    this.text = text == null ? "" : text; //$NON-NLS-1$
    this.showHighlighting = showHighlighting;
    this.highlightColor = highlightColor;
  }

  public String getText()
  {
    return text;
  }

  public void setFontSize(Dimension size)
  {
    fontSize = size.getCopy();
    revalidate();
  }

  public Dimension getPreferredSize(int wHint, int hHint)
  {
    return new Dimension(text.length() * fontSize.width, fontSize.height);
  }

  protected void paintFigure(Graphics graphics)
  {
    Rectangle r = getBounds();
    if (showHighlighting && highlightColor != null)
    {
      graphics.setBackgroundColor(highlightColor);
      graphics.fillRectangle(r);
    }
    if (attributes != null && attributes.getColor() != null)
      graphics.setForegroundColor(TuiResourceManager.getInstance().getColor(attributes.getColor()));
    for (int i = 0; i < text.length(); i++)
      graphics.drawString(String.valueOf(text.charAt(i)), r.x + i * fontSize.width, r.y);
  }
}
