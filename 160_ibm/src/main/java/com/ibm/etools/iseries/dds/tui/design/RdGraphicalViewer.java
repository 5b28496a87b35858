package com.ibm.etools.iseries.dds.tui.design;

import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartField;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartRecord;
import com.ibm.etools.tui.ui.editors.TuiGraphicalViewer;
import com.ibm.etools.tui.ui.layout.ITuiLayoutMapper;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;

public class RdGraphicalViewer
    extends TuiGraphicalViewer
{

    public static final String copyright =
            "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

    public RdGraphicalViewer(RdDesignPage designPage) {

        super(designPage);
    }

    /**
     * Returns the boundary of the currently visible area of the design page.
     * 
     * @return The boundary of the currently visible area of the design page.
     */
    public Rectangle getVisibleArea() {

        // In viewport contents coordinates: the view location is the scroll offset, and the client
        // area size is the visible width and height.
        Viewport viewport = getFigureCanvas().getViewport();

        Dimension dimension = viewport.getClientArea().getSize();

        Point ptViewLocation = viewport.getViewLocation();
        Rectangle visibleArea =
            new Rectangle
                (ptViewLocation.x,
                 ptViewLocation.y,
                 dimension.width,
                 dimension.height);

        return visibleArea;
    }

    /**
     * Ensures that the EditPart's Figure is visible on the FigureCanvas. If no
     * part of it is visible, it scrolls the Figure into view.
     * 
     * @param editPart
     *            The EditPart to reveal. Will only reveal instances of either
     *            RdEditPartField or RdEditPartRecord.
     */
    @Override
    public void reveal(EditPart editPart) {

        // Other edit parts are never scrolled to.
        if (!(editPart instanceof RdEditPartField)
            && !(editPart instanceof RdEditPartRecord)) {

            return;
        }

        /*
         * The viewport of the figure canvas is the one to scroll.
         */

        Viewport viewport = getFigureCanvas().getViewport();

        IFigure targetFigure = ((GraphicalEditPart)editPart).getFigure();

        Rectangle rectEditPart = null;

        if (editPart instanceof RdEditPartField) {

            RdEditPartField epField = (RdEditPartField)editPart;
            // Field location and size are not in pixels; the layout mapper converts them before
            // any comparison with figure coordinates.
            Point ptLocation = epField.getLocation();
            Dimension dimSize = epField.getSize();
            rectEditPart =
                new Rectangle(
                    ptLocation.x,
                    ptLocation.y,
                    dimSize.width,
                    dimSize.height);
            
            ITuiLayoutMapper layoutMapper = epField.getTuiLayoutMapper();
            
            rectEditPart = layoutMapper.convertToPixelRectangle(rectEditPart);
        }
        else {

            rectEditPart =
                ((RdEditPartRecord)editPart).getContentBounds();
        }

        // A part with a negative x or y is left where it is, and nothing scrolls.
        if ((rectEditPart.x < 0) || (rectEditPart.y < 0)) {
            
            return;
        }
        
        /*
         * Translate rectEditPart, starting from the figure's parent, up to
         * the viewport.
         */

        IFigure parentFigure = targetFigure.getParent();

        // Walks from the figure's parent up to, but not through, the viewport, so the rectangle
        // ends up in the same coordinates as the view location.
        while ((parentFigure != null) && (parentFigure != viewport)) {

            parentFigure.translateToParent(rectEditPart);
            parentFigure = parentFigure.getParent();
        }

        Dimension dimViewport = viewport.getClientArea().getSize();
        Point ptViewLocation = viewport.getViewLocation();
        Rectangle rectViewport =
            new Rectangle
                (ptViewLocation.x,
                 ptViewLocation.y,
                 dimViewport.width,
                 dimViewport.height);

        /*
         * If any part of the contents is currently visible then do nothing.
         */

        if (rectEditPart.intersects(rectViewport)) {

            return;
        }

        /*
         * Calculate the min and max translation values for the Figure coords.
         */

        Point minLocation = rectEditPart.getTopLeft();

        // This is the view location that puts the part's bottom-right at the viewport's
        // bottom-right. Example: a part at (100, 500) sized 50x20 in a 400x300 viewport gives min
        // (100, 500) and max (-250, 220).
        Point maxLocation =
            rectEditPart
               .getBottomRight()
               .translate(dimViewport.getNegated());

        Point finalLocation = new Point();

        // Pixel distance left for the smooth scroll after a jump. A jump is only made when the
        // viewport is taller than this.
        int scrollMarginY = 32;
        
        /*
         * Clamp the view location so that the edit part comes into view.
         */

        if (rectViewport.width < rectEditPart.width) {

            // The part is larger than the viewport on this axis, so max exceeds min. The location
            // is clamped between them, keeping the viewport inside the part.
            finalLocation.x =
                Math.min(maxLocation.x, Math.max(
                    minLocation.x,
                    viewport.getViewLocation().x));
        }
        else {

            // The part fits, so the current location is kept if the part is already inside on this
            // axis; otherwise the view moves the least distance. With the example and a current
            // location of (0, 0), x stays 0 and y becomes min(500, max(220, 0)) = 220, which puts
            // the part's bottom on the viewport's bottom edge.
            finalLocation.x =
                Math.min(minLocation.x, Math.max(
                    maxLocation.x,
                    viewport.getViewLocation().x));
        }

        if (rectViewport.height < rectEditPart.height) {

            finalLocation.y =
                Math.min(maxLocation.y, Math.max(
                    minLocation.y,
                    viewport.getViewLocation().y));
        }
        else {

            finalLocation.y =
                Math.min(minLocation.y, Math.max(
                    maxLocation.y,
                    viewport.getViewLocation().y));
        }

        // Jump to a location near the target before scrolling smoothly to it
        if(rectViewport.height > scrollMarginY)
        {
            // A jump happens only when the target lies more than a full viewport height away. The
            // canvas first jumps to 32 pixels short of the target so the smooth scroll covers just
            // that last stretch.
            if(rectViewport.y < finalLocation.y)
            {
               // scroll down
               if(rectViewport.y + rectViewport.height < finalLocation.y)
               {
                   getFigureCanvas().scrollTo(finalLocation.x,finalLocation.y - scrollMarginY);
               }
            }
            else
            {
               // scroll up
               if(finalLocation.y + rectViewport.height < rectViewport.y)
               {
                   getFigureCanvas().scrollTo(finalLocation.x,finalLocation.y + scrollMarginY);
               }
            }
        }
        // Always runs; after a jump it animates only the remaining 32 pixels.
        getFigureCanvas().scrollSmoothTo(finalLocation.x,finalLocation.y);

    }

    @Override
    public Point translateMouseLocation(int x, int y) {
    	
    	Point location = super.translateMouseLocation(x, y);
    	
    	return location;
    }

}
