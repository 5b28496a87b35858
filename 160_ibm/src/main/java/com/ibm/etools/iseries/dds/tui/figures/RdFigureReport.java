package com.ibm.etools.iseries.dds.tui.figures;

import com.ibm.etools.iseries.dds.tui.reports.ReportLineGroup;
import com.ibm.etools.iseries.dds.tui.util.ColorUtil;
import com.ibm.etools.tui.ui.editparts.figures.TuiPresentationModelFigure;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * The graphic "backing" for a REPORT visual editor.  Paints a "spreadsheet"
 * area corresponding to the currently defined report layout.
 */

public class RdFigureReport extends TuiPresentationModelFigure
{
    public static final String copyright = "(c) Copyright IBM Corporation 2005, " //$NON-NLS-1$
            + "2009."; //$NON-NLS-1$

    protected boolean _bShowSpaceSkipText = true;
    protected Color _colorLineGroups = null;
    protected int[] _iaPageBreaks = null;
    protected List<ReportLineGroup> _listLineGroups = null;
    protected Rectangle[] _rectaRecordSelected = null;
    protected List _listRecordRectangleArrays = null;
    protected Point[] _ptPageNumbers = null;
    protected IPreferenceStore _preferenceStore = null;
    
    /**
     * Builds one outline polygon for a record from one rectangle per line, ordered top to bottom.
     * The array must not be empty.
     */
    protected PointList getAreaPoints(Rectangle[] recta)
    {
    	PointList pointList = new PointList();
    	
        Rectangle r;
        
        // The corners are added clockwise from the top left.
        if (recta.length == 1)
        {
        	//
        	//  A single rect means the area is a plain rectangle, so we
        	//  take the easy way out.
        	//
        	r = recta[0];
        	
        	pointList.addPoint(new Point(r.x, r.y));
        	pointList.addPoint(new Point(r.x + r.width, r.y));
        	
        	pointList.addPoint(new Point(r.x + r.width, r.y + r.height));
        	pointList.addPoint(new Point(r.x, r.y + r.height));
        	
        	return pointList;
        }

        //
        //  First point - top left, as defined by x,y of first rect.
        //
        if (recta[0].width == recta[1].width)
        {
        	//
        	//  The two topmost rects are equally wide, so the top edge
        	//  is simply the top of the first rect.
        	//
	        pointList.addPoint(new Point(recta[0].x, recta[0].y));
        	pointList.addPoint(new Point(recta[0].x + recta[0].width, recta[0].y));
        }
        else
        {
        	//
        	//  The case where we don't have a regular shape,ie, the topmost
        	//  rect is different in size from the 2nd-topmost.  The final
        	//  polygon looks a bit complicated, appearing like this
        	//
        	//  ---+
        	//     |
        	//  +--+
        	//  |
        	//  +------+
        	//         |
        	//         |
        	//         +------+
        	//                |
        	//                +------------+
        	//
        	pointList.addPoint(new Point(recta[1].x, recta[1].y));
        	// The trace starts at the second line's left edge, steps up along the first line's
        	// left edge and runs across its top.
        	pointList.addPoint(new Point(recta[0].x, recta[1].y));
	        pointList.addPoint(new Point(recta[0].x, recta[0].y));
        	pointList.addPoint(new Point(recta[0].x + recta[0].width, recta[0].y));
        }
        
        //
        //  Go thru each row and find the last one whose right edge differs
        //  from that of the first rect, then lay a point on the right-most
        //  spot.
        //
        int iX = recta[0].x + recta[0].width;
        // If no right edge differs, iN stays on the last row and the right side is one straight
        // edge.
        int iN = recta.length - 1;
        
        for (int i = 1; i < recta.length; i++)
        {
        	if ((recta[i].x + recta[i].width) != iX)
        	{
        		// This is overwritten on every mismatch, so iN ends as the row just above the last
        		// row whose right edge differs. For example, right edges 100, 100, 100, 60 give iN
        		// = 2.
        		iN = i - 1;
        	}
        }
        
        pointList.addPoint(new Point(recta[0].x + recta[0].width, 
        	recta[iN].y + recta[iN].height));
        
        //
        //  Last point - a bit complicated depending on whether the 2nd-
        //  last and the last row have same extent or not.
        //
        int iLastRow = recta.length - 1;
        
        // Widths are compared, not right edges. Equal widths take a single point at the bottom
        // left of the last line.
        if (recta[iLastRow].width == recta[iLastRow - 1].width)
        {
        	//
        	//  If the last row has the same extent as the 2nd-to-last row,
        	//  a single point completes the shape.
        	//
        	pointList.addPoint(
        		recta[iLastRow].x,
        		recta[iLastRow].y + recta[iLastRow].height);
        }
        else
        {
        	//
        	//  If the last row has a different extent, then the shape looks
        	//  like this
        	//
        	//  -------+
        	//         |     
        	//         |            
        	//         +-----+
        	//               |
        	//               |
        	//         +-----+
        	//         |
        	//  -------+
        	//
        	pointList.addPoint(new Point(
        		recta[iLastRow].x + recta[iLastRow].width, 
        		recta[iLastRow - 1].y + recta[iLastRow - 1].height));
        	
        	// These points step in to the last line's right edge at the previous line's bottom,
        	// then go down and across its bottom.
        	pointList.addPoint(new Point(
        		recta[iLastRow].x + recta[iLastRow].width, 
        		recta[iLastRow].y + recta[iLastRow].height));
        		
        	pointList.addPoint(new Point(
        		recta[iLastRow].x, 
        		recta[iLastRow].y + recta[iLastRow].height));
        }

        //
        //  This last point is the same as the one just added, so the
        //  bottom left point appears twice.  This should be visually
        //  insignificant.
        //
        pointList.addPoint(new Point(
            recta[iLastRow].x, 
    		recta[iLastRow].y + recta[iLastRow].height));
    		
        // The polygon is closed back to the first point by fillPolygon and drawPolygon.
        return pointList;
    }
    
    /**
     * Painting order matters: background, line groups, record interiors, selected fill, outlines,
     * labels, page breaks and numbers, and the selected outline last so it lies on top. The line
     * groups, record areas, page breaks and page numbers must all be set before painting.
     */
    protected void paintFigure(Graphics graphics)
    {           
    	//
    	//  First, handle the background.
    	//
    	Rectangle rectBounds = getBounds();
    	Color colorBackground = ColorUtil.getPredefinedColor("ddstui_light_gray"); //$NON-NLS-1$
        graphics.setBackgroundColor(colorBackground);
        graphics.fillRectangle(rectBounds);         
        
        //
        //  Handle line group rectangles.
        //
        graphics.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
    	graphics.setLineWidth(1);

    	for (int i = 0; i < _listLineGroups.size(); i++)
        {
    		//
    		//  For good measure, indent the rectangle so that it
    		//  is not drawn clear up against what might already
    		//  have been drawn.
    		//
            ReportLineGroup group = _listLineGroups.get(i); 
            // The 1-pixel inset on each side keeps the fill off neighbouring edges.
            Rectangle rectGroup = new Rectangle(rectBounds.x + 1, group.iPixelsY + 1, 
                rectBounds.width - 2, group.iPixelsHeight - 2);

            //
            //  Only groups of scope 1 are filled, using the current
            //  background color.
            //
            if (group.iScope == 1)
            {
            	// The fill color here is still the light gray set for the background.
            	graphics.fillRectangle(rectGroup);
            }
        }
    	
        Color colorReportBackground = ColorUtil.getColor("com.ibm.etools.iseries.dds.tui.ReportBackgroundColor"); //$NON-NLS-1$

        //
        //  Now we ready to paint the visual area backgrounds for each
        //  single RECORD.
        //
        for (int i = 0; i < _listRecordRectangleArrays.size(); i++)
        {
        	// Each element of the record area list must be a Rectangle array.
        	Rectangle[] recta = (Rectangle[])_listRecordRectangleArrays.get(i);
            PointList pointList = getAreaPoints(recta);
            
            paintRecordInterior(graphics, pointList, colorReportBackground);
        }

        PointList pointListSelectedRecord = null;
    	
        //
        //  The user may have a record selected.
        //
        if (_rectaRecordSelected != null)
        {
        	pointListSelectedRecord = getAreaPoints(_rectaRecordSelected);
        }
    	
        //
        //  Fill the selected record area.
        //
        if (pointListSelectedRecord != null)
        {
            Color colorSelectedRecord = ColorUtil.getColor("com.ibm.etools.iseries.dds.tui.SelectedRecordColor"); //$NON-NLS-1$
            graphics.setBackgroundColor(colorSelectedRecord);
            // Painted after the record interiors so the selection color covers its own interior.
            graphics.fillPolygon(pointListSelectedRecord);
        }
        
        //
        //  Now we can actually paint the outline.  We have to do this after
        //  the selection since the outline must be DRAWN on top of the
        //  filled areas.
        //
        graphics.setLineStyle(SWT.LINE_DASH);
        graphics.setLineWidth(2);
        
        for (int i = 0; i < _listRecordRectangleArrays.size(); i++)
        {
        	Rectangle[] recta = (Rectangle[])_listRecordRectangleArrays.get(i);
            // The polygon is rebuilt here rather than kept from the interior pass.
            PointList pointList = getAreaPoints(recta);
            
            paintRecordOutline(graphics, pointList, Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
        }
        
        //
        //  This is the text drawing for the group, scope of lines (SPs and SKs).
        //  No need to draw if user doesn't want it.
        //
        if (_bShowSpaceSkipText)
        {
        	for (int i = 0; i < _listLineGroups.size(); i++)
            {
                ReportLineGroup group = _listLineGroups.get(i); 
                
            	graphics.setForegroundColor(ColorConstants.darkGreen);  
            	// Labels are drawn at the group's own pixel position.
            	graphics.drawString(group.strLabel, group.iPixelsX, group.iPixelsY);
            }
        }

        //
        //  Draw a line where each page "ends".  This of course doesn't directly
        //  correspond to the end of the actual pages, since printing is different
        //  on a sheet of paper, of course.
        //
        graphics.setLineStyle(SWT.LINE_DASH);
        graphics.setLineWidth(2);
        
        Color colorLine = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
        
        graphics.setForegroundColor(colorLine);

        for (int i = 0; i < _iaPageBreaks.length; i++)
        {    	
            // Each break is a full-width horizontal line at that absolute Y pixel.
            graphics.drawLine(rectBounds.x,  _iaPageBreaks[i], 
                rectBounds.x + rectBounds.width, _iaPageBreaks[i]);
        }
        
        //
        //  Same thing w/ page numbers.
        //
        Color colorPageNumber = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
        graphics.setForegroundColor(colorPageNumber);
    	
        for (int i = 0; i < _ptPageNumbers.length; i++)
        {
            // The page number is held in the X member and is always drawn at x = 1.
            graphics.drawString(new Integer(_ptPageNumbers[i].x).toString(), 1, _ptPageNumbers[i].y);
        }
    	
        if (pointListSelectedRecord != null)
        {
            Color colorSelectedRecordOutline = ColorUtil.getColor("com.ibm.etools.iseries.dds.tui.SelectedRecordOutlineColor"); //$NON-NLS-1$
            graphics.setBackgroundColor(colorSelectedRecordOutline);
            // Drawn last so the selected outline sits above the gray outlines and the page lines.
            paintRecordOutline(graphics, pointListSelectedRecord, colorSelectedRecordOutline);
        }

        //
        //  Finally, we draw a line on the bottom of the figure
        //  in order to mark where its height ends.
        //
        graphics.setLineWidth(3);
        graphics.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        graphics.setLineStyle(SWT.LINE_SOLID);
        graphics.drawLine(0, rectBounds.height - 1, rectBounds.width, rectBounds.height-1);
        graphics.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
        graphics.drawLine(0, rectBounds.height - 1, rectBounds.width, rectBounds.height-1);
    }

    protected void paintRecordInterior(Graphics graphics, PointList pointList, Color color)
    {
        graphics.setBackgroundColor(color);
        graphics.fillPolygon(pointList);    	
    }

    /**
     * Sets dashed style and width 2 itself, so the outline looks the same whatever state the
     * caller left.
     */
    protected void paintRecordOutline(Graphics graphics, PointList pointList, Color color)
    {
    	graphics.setForegroundColor(color);
        graphics.setLineStyle(SWT.LINE_DASH);
        graphics.setLineWidth(2);
        graphics.drawPolygon(pointList);
    }
    
    //---------------------------------------------------------------------------------------------
    //  PROPERTIES
    //---------------------------------------------------------------------------------------------
    
    /**
     * Sets the line groups to be painted on this report figure.
     */
    public void setLineGroups(List<ReportLineGroup> listLineGroups)
        { _listLineGroups = listLineGroups; }
    
    /**
     * Sets the Y positions at which page break lines are drawn.
     */
    public void setPageBreaks(int[] iaPageBreaks)
        { _iaPageBreaks = iaPageBreaks; }
    
    /**
     * This causes the drawing of the page numbers down the left
     * side of the viewer.
     * 
     * @param ptPageNumbers contains the page number in the X value, with the Y
     *  position indicated in the Y member.
     */
    public void setPageNumbers(Point[] ptPageNumbers)
        { _ptPageNumbers = ptPageNumbers; }
    
    /**
     * Set the preference store that is be used to obtain anything
     * that the user might have set.
     */
    public void setPreferenceStore(IPreferenceStore preferenceStore)
        { _preferenceStore = preferenceStore; }
    
    /**
     * This is the array of visual record areas that we paint on the current
     * report.  At this point, it consists of a list of arrays of rectangles.  
     * To obtain the desired area poly, you need to call getAreaPoints() above
     * w/ the rect array to construct a PointList for painting.
     */
    public void setRecordAreas(List listRecordRectangleArrays)
        { _listRecordRectangleArrays = listRecordRectangleArrays; }
    
    /**
     * If an EditPart corresponding to the figure wants to indicate that
     * it wants to be drawn as selected, it has to obtain, for each line
     * in the visual area, the rect for the interior for a single record.
     * In other words, if the record spans 4 lines, the EditPart must call
     * this method w/ 4 rects.  If an EditPart corresponding to a figure
     * wants to set the figure to be in a non-selected state, a null array
     * should be passed.
     */
    public void setSelectedRecordRectangles(Rectangle[] rectaRecordSelected)
        { _rectaRecordSelected = rectaRecordSelected; }

    /**
     * Called when the user toggles the display space-skip label text switch.
     */
    public void setShowSpaceSkipText(boolean bShowSpaceSkipText)
        { _bShowSpaceSkipText = bShowSpaceSkipText; }
    
}
