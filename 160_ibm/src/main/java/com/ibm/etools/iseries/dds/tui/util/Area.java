package com.ibm.etools.iseries.dds.tui.util;

import com.ibm.etools.tui.ui.layout.ITuiLayoutMapper;

import org.eclipse.core.runtime.Assert;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Area of a character screen running from a start position (iStartRow, iStartCol) to an end position
 * (iEndRow, iEndCol), wrapping at the row width. Rows and columns start at 1.<br>
 */
public class Area { 
	
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$
	 
	/** Starting row */
	public int iStartRow = 0;
	
	/** Starting column */
	public int iStartCol = 0;
	
	/** Ending row. <= #rows in screen */
	public int iEndRow = 0;
	
	/** Ending column. */
	public int iEndCol = 0;
	
	/** Number of columns in a line (row width). <= #columns in screen */
	public int iRowWidth = 0;
	
	// --------------------------------------------------------

	/**
	 * Constructor.<br>
	 */
	public Area()
	{
		// do nothing.
	}
	
	/**
	 * Constructor.<br>
	 */
	public Area(int iStartCol, int iStartRow, int iEndCol, int iEndRow, int iRowWidth)
	{
		// Parameters come column before row, the reverse of the field order, so callers pass (col,
		// row, col, row, width).
		this.iStartCol  = iStartCol;
		this.iStartRow  = iStartRow; 
		this.iEndCol = iEndCol;
		this.iEndRow = iEndRow;		
		this.iRowWidth = iRowWidth;
		
		// Checked after assignment. Assert.isTrue throws AssertionFailedException, so an invalid
		// area fails at construction. The end column is not checked against the start column or
		// the row width.
		Assert.isTrue(iStartRow > 0);
		Assert.isTrue(iStartCol > 0);
		Assert.isTrue(iEndRow >= iStartRow);
		Assert.isTrue(iEndCol > 0);
		Assert.isTrue(iRowWidth > 0);
	}	
	
	// --------------------------------------------------------	
	// Methods
	// --------------------------------------------------------
	
	/**
	 * Return the bounding rectangle for this area.
	 * @return
	 */
	public Rectangle getBoundingRectangle()
	{
		Rectangle rectBounds = new Rectangle();
		Rectangle[] recta = this.getRectangles();
		// getRectangles always returns at least one rectangle: one for a single row, and a
		// multi-row area always keeps part C because iEndCol > 0. Example: start col 70 row 3, end
		// col 10 row 5, width 80 unions to x=1, y=3, width 80, height 3.
		if (recta.length != 1)
		{
			rectBounds = recta[0].getCopy();
			for (int i=1; i<recta.length; i++)
			{
				rectBounds = rectBounds.union(recta[i]);
			}
		}
		else
		{
			rectBounds = recta[0].getCopy();
		}
		return rectBounds;
	}	
	
	/**
	 * Return the bounding rectangle for this area, with pixel unit of measure.
	 * @param mapper
	 * @return
	 */
	public Rectangle getMappedBoundingRectangle(ITuiLayoutMapper mapper)
	{
		Rectangle rectCharacters = getBoundingRectangle();
		return mapper.convertToPixelRectangle(rectCharacters);
	}	
	
	/**
	 * Return the component rectangles making up this area, with pixel unit of measure.
	 * @param mapper
	 * @return
	 */
	public Rectangle[] getMappedRectangles(ITuiLayoutMapper mapper)
	{
		Rectangle[] rectaCharacters = getRectangles();
		Rectangle[] rectaPixels = new Rectangle[rectaCharacters.length];
		for (int i=0; i<rectaPixels.length; i++)
		{
			rectaPixels[i] = mapper.convertToPixelRectangle(rectaCharacters[i]);
		}
		return rectaPixels;
	}	
	
	/** 
	 * Return at least 1 rectangle that starts at iStartRow, and iStartCol and ends in some row at iEndRow and iEndCol.
	 * If start and end rows are the same then return just 1 rectangle. 
	 * @return rectangular component coordinates (characters) for this area (Rectangle[])
	 */
	public Rectangle[] getRectangles()
	{
		// Repeated here because the fields are public and reset() zeroes them. An unset or reset
		// area fails here rather than producing negative sizes.
		Assert.isTrue(iStartRow > 0);
		Assert.isTrue(iStartCol > 0);
		Assert.isTrue(iEndRow >= iStartRow);
		Assert.isTrue(iEndCol > 0);
		Assert.isTrue(iRowWidth > 0);
		
		if (iEndRow == iStartRow)
		{
			// only 1 line
			Rectangle rectSingleRow = new Rectangle(iStartCol, iStartRow, iEndCol-iStartCol+1, 1);
			return new Rectangle[] {rectSingleRow};
		}
		else
		{
			// The area is divided into up to 3 parts:
			//   A - the rest of the start row, from the start column to the end of the row
			//   B - the full rows between the start row and the end row
			//   C - the end row, from column 1 to the end column
			// Parts with zero area are not returned, so the list has 1, 2 or 3 rectangles.
			Rectangle rectA = new Rectangle(iStartCol, iStartRow, iRowWidth-iStartCol+1, 1);              
			// Height counts only the rows strictly between start and end. It is 0 when the end row
			// directly follows the start row, and B is then dropped.
			Rectangle rectB = new Rectangle(1, iStartRow+1, iRowWidth, iEndRow-1-iStartRow);
			Rectangle rectC = new Rectangle(1, iEndRow, iEndCol, 1);
			
			// Remove empty, zero area rectangles.				
			int i = 0;
			if (!rectA.isEmpty()) i++;
			if (!rectB.isEmpty()) i++;
			if (!rectC.isEmpty()) i++;
			
			// Example: start col 70 row 3, end col 10 row 5, width 80 gives A (70,3,11,1), B
			// (1,4,80,1) and C (1,5,10,1).
			Rectangle[] rects = new Rectangle[i];
			i = 0;
			if (!rectA.isEmpty()) {rects[i++] = rectA;} 
			if (!rectB.isEmpty()) {rects[i++] = rectB;} 
			if (!rectC.isEmpty()) {rects[i] = rectC;}				
			return rects;
		}
	}	


	/**
	 * Change fields back to 0, i.e. "not set".
	 */
	public void reset()
	{
		iStartRow = 0;
		iStartCol = 0;
		iEndRow = 0;
		iEndCol = 0;
		iRowWidth = 0;
	}
	
}
