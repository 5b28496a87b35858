package com.ibm.etools.iseries.dds.tui.figures;

import com.ibm.etools.tui.ui.internal.TuiResourceManager;
import com.ibm.etools.tui.ui.layout.ITuiLayoutMapper;
import com.ibm.etools.tui.ui.layout.TuiCentimeterLayoutMapper;
import com.ibm.etools.tui.ui.layout.TuiInchLayoutMapper;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * A FigureCursorLayer is a layer used to mark the cursor's
 * position.
 */

 public class FigureCursorLayer extends Layer
 {
    public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$
    protected boolean _bShowCursorLayer = true;
    protected boolean _bBidi = false;
    protected ITuiLayoutMapper _mapper;
    protected Point _ptCursor = new Point(0, 0);
    protected Color _gridColor = null;

    /**
     * Construct a FigureCursorLayer object.
     * @param mapper The layout mapper.
     */
    public FigureCursorLayer(ITuiLayoutMapper mapper)
    {
        _mapper = mapper;

        // yellow
        _gridColor =
        TuiResourceManager.getInstance().getColor(new RGB(255, 255, 0));
    }

    protected void paintFigure(Graphics graphics)
    {
        // Check the flag to see if the grid lines should be displayed or not
        if( !_bShowCursorLayer )
            return;

        // Don't bother to draw the gridlines if no cursor or at home position
        if( (_ptCursor == null) || ( (_ptCursor.x == 0) && (_ptCursor.y == 0) ) )
            return;

        // Determine gridspacing in horizontal and vertical directions
        // the gridspacing is measured in pixels.
        double dpu = Display.getCurrent().getDPI().x;
        double gridHeight = 0.0; // vertical spacing in pixels
        double gridWidth = 0.0; // horizontal spacing in pixels

        if (_mapper instanceof TuiCentimeterLayoutMapper) {
            // The grid spacing is one centimeter in pixels. At 96 DPI that is 96 / 2.54, about
            // 37.8 pixels.
            gridHeight = dpu / 2.54;
            gridWidth  = dpu / 2.54;
        } else if (_mapper instanceof TuiInchLayoutMapper) {
            gridHeight = dpu;
            gridWidth  = dpu;
        } else {           
            // Pixel
            gridHeight = _mapper.getGridHeight();
            gridWidth  = _mapper.getGridWidth();
        }        
        
        graphics.setForegroundColor(_gridColor);

        // In XOR mode, drawing the same lines twice restores what was underneath.
        graphics.setXORMode(true);

        Rectangle rectCursor = new Rectangle();

        // set the rectangle size and position
        rectCursor.x = (int)(_ptCursor.x * gridWidth);
        // The cursor cell is in grid units. Cell (3, 2) on an 8 x 16 pixel grid starts at (24,
        // 32).
        rectCursor.y = (int)(_ptCursor.y * gridHeight);
        // One pixel less keeps the marker inside its cell. A 37.8-pixel spacing gives a width of
        // 36.
        rectCursor.width = (int)gridWidth - 1;
        rectCursor.height = (int)gridHeight - 1;

        // Only the right and bottom edges of the cell are drawn.
        graphics.drawLine(rectCursor.x + rectCursor.width, rectCursor.y, rectCursor.x + rectCursor.width, rectCursor.y + rectCursor.height);

        graphics.drawLine(rectCursor.x, rectCursor.y + rectCursor.height, rectCursor.x + rectCursor.width, rectCursor.y + rectCursor.height);
    }

    /**
     * Set the on-screen position of the symbol.
     * @param ptCursorPosition The on-screen position.
     */
    public void setCursorPosition(Point ptCursorPosition)
    {
        // The coordinates are copied into the owned point, so _ptCursor is never replaced. A
        // position of (0, 0) hides the marker.
        _ptCursor.x = ptCursorPosition.x;
        _ptCursor.y = ptCursorPosition.y;
        repaint();
    }

    /*
     * Sets the flag for the showing of the cursor.  If TRUE, show the cursor layer,
     * if not show, then don't show the cursor layer.
     */
    public void setShowCursorLayer(boolean bShowCursorLayer)
    {
        // There is no repaint here. The change shows on the next paint.
        _bShowCursorLayer = bShowCursorLayer;
    }

 } // FigureCursorLayer
