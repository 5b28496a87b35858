package com.ibm.etools.iseries.dds.tui.design;

import com.ibm.etools.iseries.dds.tui.figures.SdFigureScreen;
import com.ibm.etools.tui.ui.editparts.figures.TuiGridLayer;
import com.ibm.etools.tui.ui.internal.TuiResourceManager;
import com.ibm.etools.tui.ui.layout.ITuiLayoutMapper;
import com.ibm.etools.tui.ui.layout.TuiCentimeterLayoutMapper;
import com.ibm.etools.tui.ui.layout.TuiInchLayoutMapper;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayeredPane;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * A subclass of TuiGridLayer to handle special handling for
 * display designer (different background colors) and to handle
 * the case of horizontally scrolling the presentation model
 */
public class DesignPageGridLayer
    extends TuiGridLayer {

  public static final String copyright =
    "(c) Copyright Example Corporation 2005, 2009."; //$NON-NLS-1$

  /**
   * The amount to multiply each rgb value of a grid line color
   * to make a highlighted grid line color (a line every
   * 10 columns and rows is a highlighted grid line).
   */
  private static final float RGB_LIGHTER_MULTIPLIER_LINES = 2.5f;

  /**
   * The amount to multiply each rgb value of a grid dot color
   * to make a highlighted grid dot color.
   */
  private static final float RGB_LIGHTER_MULTIPLIER_DOTS = 4.0f;

  /**
   * Condition indicating the designer is in black and white mode
   */
  protected boolean _bBlackAndWhiteMode = false;

  /**
   * Constructor.
   *
   * @param mapper the layout mapper
   */
  public DesignPageGridLayer(ITuiLayoutMapper mapper) {
    super(mapper);
  }

  /**
   * Return the grid color, creating a default one if none is set.
   */
  public Color getGridColor() {
    // Created once and cached, so later calls return the same dark gray (51, 51, 51) until another
    // grid color is set.
    if (gridColor == null) {
      // build a dark gray grid line color
      int iColor = 51;
      gridColor = new Color(Display.getCurrent(), iColor, iColor, iColor);
    }

    return gridColor;
  }

  /**
   * Return a Color object that is optionally computed to
   * be brighter than the baseColor provided.  Each rgb value
   * of the base color is multiplied by the given multiplier.
   *
   * @param baseColor SWT Color base color object
   * @param fMultiplier float multiplier to brighten the color
   * @return SWT Color brighter color object
   */
  protected Color getSpecialGridColor(
    Color baseColor,
    float fMultiplier) {

    // Each channel is scaled and capped at 255. For example, gray 51 times 2.5 gives 127, and
    // times 4.0 gives 204. Gray 145 times 2.5 gives 362, which is capped to 255.
    int r = Math.min(
      (int)((float)baseColor.getRed()  *fMultiplier), 255);
    int g = Math.min(
      (int)((float)baseColor.getGreen()*fMultiplier), 255);
    int b = Math.min(
      (int)((float)baseColor.getBlue() *fMultiplier), 255);

    RGB rgb = new RGB(r, g, b);
    // The returned color is instantiated via the resource manager
    // so it gets cleaned up by resource manager.
    return TuiResourceManager.getInstance().getColor(rgb);
  }

  /**
   * Determine if the presentation model is currently empty.  If so,
   * then we will not draw the grid, so grid lines are not drawn
   * to infinity when scrolled to the right.
   * We search the parent's layers for the first child
   * that is an SdFigureScreen, then return whether its
   * children are empty.
   */
  protected boolean isPresentationModelEmpty() {

    // The parent must be a Figure. The search goes three levels down: pane, then layer, then
    // screen figure. Only the first SdFigureScreen found decides the result.
    Figure figureParent = (Figure)getParent();
    List listChildren = figureParent.getChildren();

    for (int i=0; i<listChildren.size(); i++) {
      Object objChild = listChildren.get(i);
      if (objChild instanceof FreeformLayeredPane) {
        List listChildren2 = ((FreeformLayeredPane)objChild).getChildren();
        for (int j=0; j<listChildren2.size(); j++) {
          Object objChild2 = listChildren2.get(j);
          if (objChild2 instanceof FreeformLayer) {
            List listChildren3 = ((FreeformLayer)objChild2).getChildren();
            for (int k=0; k<listChildren3.size(); k++) {
              Object objChild3 = listChildren3.get(k);
              if (objChild3 instanceof SdFigureScreen) {
                return ((SdFigureScreen)objChild3).getChildren().isEmpty();
              }
            }
          }
        }
      }
    }

    // If no screen figure is found, the model counts as not empty, so the grid is still drawn.
    return false;
  }

  /**
   * Override to paint 2 types of lines - fainter rows and columns
   * and to override for any bidi layout requirements.
   * Paint this figure.
   * @param graphics the graphics object used for painting
   */
  protected void paintFigure(Graphics graphics) {

    // This reads the gridColor field directly, not getGridColor(). Nothing is painted until a grid
    // color has been set or created through getGridColor().
    if (! showGrid  ||  gridColor == null) {
      return;  // do nothing if not showing the grid
    }

    // Do nothing if presentation model is empty.
    // You would not want to be scrolled to the right
    // in design mode and see lines forever to the scroll limit.
    if (isPresentationModelEmpty()) {
      return;
    }

    Rectangle bounds = getBounds();

    // For screen mappers (inches or metric) the grid is
    // derived from the display dpi; otherwise the mapper
    // provides the grid height and width.
    double gridHeight = 0.0;
    double gridWidth  = 0.0;
    // Only the horizontal DPI is read, and it is used for both the cell height and the cell width.
    double dpu        = Display.getCurrent().getDPI().x;

    if (mapper instanceof TuiCentimeterLayoutMapper) {
      // Convert the display dpi (dots per inch)
      // to metric (dots per centimeter).
      gridHeight = dpu / 2.54;
      // For example, 96 dpi divided by 2.54 gives about 37.8 pixels per centimeter.
      gridWidth  = dpu / 2.54;
    } else if (mapper instanceof TuiInchLayoutMapper) {
      // The display dpi is already dots per inch.
      gridHeight = dpu;
      gridWidth  = dpu;
    } else {
      // we expect this to be character measure char height
      // and width (measured in pixels)
      gridHeight = mapper.getGridHeight();
      gridWidth  = mapper.getGridWidth();
    }

    // Counts whole cells only, so a partial cell at the edge is dropped. For example, a height of
    // 500 with cells of 37.8 gives 13 rows.
    int iRows = (int)((double)bounds.height / gridHeight);
    int iCols = (int)((double)bounds.width  / gridWidth );

    // Everything below is drawn in XOR mode against what is already painted.
    graphics.setXORMode(true);

    int iColorRequested = 50;
    if (gridColor != null) {
      // Only the red channel is read, so the grid color is treated as a gray level.
      iColorRequested = gridColor.getRed();
    }

    // In black and white mode the requested color is inverted.
    int iColor = iColorRequested;
    if (_bBlackAndWhiteMode) {
      iColorRequested = 255-iColorRequested;
    }

    // Every tenth line or dot is highlighted
    int iGrid2Grid = 10;

    // Lines are drawn only for requested grays above 127. Grays 128 to 255 map to line grays 1 to
    // 255; for example, 200 maps to 145.
    if (iColorRequested > 127) {
      iColor = Math.min(255, (255 * (iColorRequested-127)) / 128);
      RGB rgbLines = new RGB(iColor, iColor, iColor);
      Color colorLines = TuiResourceManager.getInstance().getColor(rgbLines);
      Color colorHighlight = getSpecialGridColor(colorLines, RGB_LIGHTER_MULTIPLIER_LINES);

      graphics.setForegroundColor(colorLines);

      // Draw columns then rows.
      Point ptTop    = new Point(0, 0);
      Point ptBottom = new Point(0, bounds.height); // Extend the drawing area

      // Move the grid line 2 pixels left
      int iOffset = -2;

      // Starts at 1 and stops before iCols, so no line is drawn at the left edge or past the last
      // whole column.
      for (int i=1; i<iCols; i++) {
        // For example, with a width of 8, column 3 is drawn at x = 24 - 2 = 22. With bidi,
        // bounds.x is added as well.
        ptTop.x = ptBottom.x = (int)((double)i * gridWidth) + (isBidi ? bounds.x : 0) + iOffset;
        // Every tenth column is highlighted. The normal color is restored after it so the lines
        // that follow stay normal.
        if (i % iGrid2Grid == 0) {
          // draw a highlighted line
          graphics.setForegroundColor(colorHighlight);
          graphics.drawLine(ptTop, ptBottom);
          graphics.setForegroundColor(colorLines);
        } else {
          graphics.drawLine(ptTop, ptBottom);
        }
      }

      // Draw rows.  No offset is used for rows.
      Point ptLeft = new Point(isBidi ? bounds.x : 0, 0);
      Point ptRight = new Point(bounds.width + (isBidi ? bounds.x : 0), 0);  // Extend the drawing area
      for (int i=1; i<iRows; i++) {
        ptLeft.y = ptRight.y = (int)((double)i * gridHeight);
        if (i % iGrid2Grid == 0) {
          graphics.setForegroundColor(colorHighlight);
          graphics.drawLine(ptLeft, ptRight);
          graphics.setForegroundColor(colorLines);
        } else {
          graphics.drawLine(ptLeft, ptRight);
        }
      }

    }

    // Draw dots
    iColor = Math.min(255, (iColorRequested * 255) / 127);
    RGB rgbDots = new RGB(iColor, iColor, iColor);
    Color colorDots = TuiResourceManager.getInstance().getColor(rgbDots);
    Color colorHighlight = getSpecialGridColor(colorDots, RGB_LIGHTER_MULTIPLIER_DOTS);

    graphics.setForegroundColor(colorDots);

    int iX = 0;
    int iY = 0;

    // Bounds are inclusive, so a dot is also placed at the last whole row and column. Dots get
    // neither the -2 offset nor the bidi shift.
    for (int i=1; i<=iRows; i++) {
      iY = (int)((double)i * gridHeight);
      for (int j=1; j<=iCols; j++) {
        iX = (int)((double)j * gridWidth);
        // A dot lying on any tenth row or tenth column gets the highlight color.
        if (i % iGrid2Grid != 0  &&  j % iGrid2Grid != 0) {
          graphics.drawPoint(iX, iY);
        } else {
          // draw a stand-out point
          graphics.setForegroundColor(colorHighlight);
          graphics.drawPoint(iX, iY);
          graphics.setForegroundColor(colorDots);
        }
      }
    }

  }

  /**
   * Set whether the grid is drawn in black and white mode.
   */
  public void setBlackAndWhiteMode(boolean b) {
    _bBlackAndWhiteMode = b;
  }

}
