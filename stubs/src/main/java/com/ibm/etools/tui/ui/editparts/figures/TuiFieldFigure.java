// Stand-in for the text user interface designer framework: the figure of a field; shows the field's sample (or
// initial) value one character a grid cell, wrapping onto the next rows where it runs past its record's width.
package com.ibm.etools.tui.ui.editparts.figures;

import com.ibm.etools.tui.models.ITuiField;
import com.ibm.etools.tui.models.TuiPresentableArray;
import com.ibm.etools.tui.models.TuiTextPresentationAttributes;
import com.ibm.etools.tui.ui.layout.ITuiLayoutMapper;
import com.ibm.etools.tui.ui.layout.TuiLayout;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class TuiFieldFigure extends Figure
{
  protected ITuiField field;
  protected boolean isWrapping = false;
  protected boolean isWrappingToTop = false;
  protected boolean showHighlighting = false;
  protected Color highlightColor;

  public TuiFieldFigure(ITuiField field)
  {
    this.field = field;
  }

  public ITuiField getTuiField()
  {
    return field;
  }

  /**
   * Takes the field and lays its text out again.
   */
  public void setTuiField(ITuiField field)
  {
    this.field = field;
    removeAll();
    if (field == null)
      return;
    String text = field.getSampleValue();
    if (text == null || text.length() == 0)
      text = field.getInitialValue();
    IFigure parent = getParent();
    // Before its parent is laid out, the field's own row stands in for the parent's area.
    Dimension fontSize = getFontSize();
    Rectangle parentArea = parent == null || parent.getClientArea().isEmpty()
      ? new Rectangle(0, 0, (field.getColumn() - 1 + field.getDisplayLength()) * fontSize.width, fontSize.height) : parent.getClientArea();
    drawWrappingField(text, field.getTextPresentationAttributes(), new Point(0, 0), parentArea, 0, false);
  }

  public void enableHighlighting(boolean enable)
  {
    showHighlighting = enable;
    repaint();
  }

  public void setHighlightColor(Color color)
  {
    highlightColor = color;
  }

  /**
   * @return the size of one character cell in pixels; from the parent's layout mapper, else 8 by 16
   */
  protected Dimension getFontSize()
  {
    IFigure parent = getParent();
    if (parent != null && parent.getLayoutManager() instanceof TuiLayout)
    {
      ITuiLayoutMapper mapper = ((TuiLayout)parent.getLayoutManager()).getTuiLayoutMapper();
      if (mapper != null)
        return new Dimension((int)mapper.getGridWidth(), (int)mapper.getGridHeight());
    }
    return new Dimension(8, 16);
  }

  /**
   * @return the pixel constraint of a piece of text at the given row and column of the field (counted from 0)
   */
  protected Rectangle getLabelPosition(int fontHeight, int fontWidth, int row, int column)
  {
    return new Rectangle(column * fontWidth, row * fontHeight, -1, -1);
  }

  /**
   * @return whether a field starting at column0 (counted from 0) runs past the width, the array's values
   *         and their spacing included
   */
  protected boolean isSequentialArrayWrapping(int column0, int width, TuiPresentableArray array)
  {
    int length = field == null ? 0 : field.getDisplayLength();
    if (array != null && array.getValues() != null && !array.getValues().isEmpty())
    {
      length = 0;
      for (Object value : array.getValues())
        length += String.valueOf(value).length() + array.getHorizontalSpacing();
      length -= array.getHorizontalSpacing();
    }
    return column0 + length > width;
  }

  /**
   * @return whether the field wraps past the last row of its parent and so goes on at the top
   */
  protected boolean isFieldWrappingToTop(ITuiField tuiField, Rectangle parentBounds)
  {
    if (parentBounds.width <= 0)
      return false;
    int cells = (tuiField.getColumn() - 1) + tuiField.getDisplayLength();
    int rows = (cells + parentBounds.width - 1) / parentBounds.width;
    return (tuiField.getRow() - 1) + rows > parentBounds.height;
  }

  /**
   * Adds the text as pieces, one a row, each as long as is left of the row.
   *
   * @return the place after the text, in cells
   */
  protected Point drawWrappingField(String text, TuiTextPresentationAttributes textAttrs, Point labelLocation, Rectangle parentClientArea, int rowSpacing, boolean isSequantialArrayWrapping)
  {
    if (text == null || text.length() == 0)
      return labelLocation;
    Dimension fontSize = getFontSize();
    int rowWidth = fontSize.width <= 0 ? text.length() : Math.max(1, parentClientArea.width / fontSize.width);
    int startColumn = field == null ? 0 : field.getColumn() - 1;
    int left = isWrapping ? Math.max(1, rowWidth - startColumn) : text.length();
    int column = labelLocation.x;
    int i = 0;
    while (i < text.length())
    {
      int n = Math.min(left, text.length() - i);
      PaintableFieldFigure piece = new PaintableFieldFigure(textAttrs, text.substring(i, i + n), showHighlighting, highlightColor);
      piece.setFontSize(fontSize);
      add(piece, getLabelPosition(fontSize.height, fontSize.width, labelLocation.y, column));
      i += n;
      if (i < text.length())
      {
        labelLocation.y += 1 + rowSpacing;
        column = -startColumn;
        left = rowWidth;
      }
      else
      {
        column += n;
      }
    }
    labelLocation.x = column;
    return labelLocation;
  }
}
