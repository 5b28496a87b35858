package com.ibm.etools.iseries.dds.tui.figures;

import com.ibm.etools.iseries.dds.dom.dev.dspkwd.WindowBorderProperties;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.WindowTitleProperties;
import com.ibm.etools.iseries.dds.tui.util.SdWindowTitleProperties;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.DdsColorUtil;
import com.ibm.etools.tui.ui.editparts.StyledLineBorder;
import com.ibm.etools.tui.ui.editparts.figures.TuiMapFigure;
import com.ibm.etools.tui.ui.layout.TuiLayout;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * The graphic representation of a device description structure in the Device
 * Designer.
 */

public class FigureRecord extends TuiMapFigure
{
    public static final String copyright = "(c) Copyright IBM Corporation 2005, " //$NON-NLS-1$
            + "2009."; //$NON-NLS-1$

    protected boolean _bOpaqueVisual = false;

    protected boolean _bShowTargetFeedback = false;

    protected WindowBorderProperties _windowBorderProperties = null;

    protected SdWindowTitleProperties _windowTitleProperties = null;

    protected Color _colorWindowBorderForeground = null;

    protected Color _colorWindowBorderBackground = null;

    /**
     * Paints strText one character per grid cell of iOffsetX by iOffsetY pixels, starting at
     * iX,iY. For example, "AB" with iOffsetX 8 at iX 10 puts A at 10 and B at 18, and the text is
     * 16 pixels wide.
     */
    protected void drawText(Graphics graphics, Rectangle rectBounds, int iX, int iY, int iOffsetX, int iOffsetY, 
            String strText, boolean bUnderline, boolean bReverseImage, 
            boolean bColumnSeparator, Color colorForeground, Color colorBackground)
    {
        //
        //  Make sure we have something to draw.
        //
        int iW = strText.length() * iOffsetX; // width of the visual rect
        
        // An empty string gives zero width and nothing is painted. A zero cell width does the
        // same.
        if (iW == 0)
        	return;
        
        int iH = iOffsetY;                    // height of the visual rect
        
        //
        //  If the text is supposed to be drawn as reverse image, we have to
        //  get the "reverse colors" first.  We have to do this because we
        //  have to fill the entire rectangle with one color and then switch
        //  the colors and draw each character individually.  
        //
        if (bReverseImage)
        {
        	// Reverse image swaps the two colors and fills the whole text width with the original
        	// foreground. The characters are then drawn in the original background color on top of
        	// that fill.
        	graphics.setForegroundColor(colorBackground);
        	graphics.setBackgroundColor(colorForeground);
        	graphics.fillRectangle(iX, iY, iW, iH);
        }
        else
        {
        	graphics.setForegroundColor(colorForeground);
        	graphics.setBackgroundColor(colorBackground);
        }

        //
        //  Draw the individual characters as needed.
        //
        int iX1 = iX;
        
        for (int i = 0; i < strText.length(); i++)
        {
            // Each character is placed at the fixed grid pitch, not at the font's own advance
            // width, so every character stays in its cell.
            graphics.drawString(strText.substring(i, i + 1), iX1, iY);
            iX1 += iOffsetX;
        }

        //
        //  If nec, we have to handle "underline".
        //
        if (bUnderline)
        	graphics.drawLine(iX, iY + iOffsetY - 4, iX + iW, iY + iOffsetY - 4); 

        //
        //  If nec, we have to handle "column separator".
        //
        if (bColumnSeparator)
        {
            // Draws one more separator than there are characters, so every cell has a line on both
            // edges. For example, 3 characters give 4 lines. The underline above has already used
            // iX, so moving iX here has no effect on it.
            for (int i = 0; i < strText.length() + 1; i++)
            {
            	//
            	//  For a column separator "|", we draw only the bottom
            	//  4 pixels of the cell.  Note that we really should draw
            	//  the line such that
            	//  when the user applies an underline condition to the 
            	//  column separator, we continue to draw the column
            	//  separator along w/ the underline, as is done on the 
            	//  device itself.  If we did that, though, then as
            	//  the user moves the field around within the record area
            	//  gridding would move the underline by one pixel when
            	//  the underscores "jump cells".  It looks sloppy, so we
            	//  don't draw the column separator as deeply into the
            	//  area below the current row of text as we otherwise
            	//  might.
            	//
                graphics.drawLine(iX, iY + iOffsetY - 4, iX, iY + iOffsetY);
                
                iX += iOffsetX;
            }
        }
    }
    
    /**
     * Paints one top or bottom row between its two corners: the border character in the interior
     * cells with the title laid over them. The row has iCharsX - 2 interior cells, and iX is
     * recomputed from rectBounds.
     */
    protected void drawTitleRow(Graphics graphics, int iX, int iY, int iOffsetX, int iOffsetY, int iCharsX,
    	int iCharsY, Rectangle rectBounds, WindowTitleProperties.TitlePosition titlePos, String strTitle,
    	char charBorder, boolean bTitleNonDisplay)
    {
        WindowTitleProperties properties = _windowTitleProperties.getProperties(titlePos);

        //
        //  Check for safety
        //
        if (iCharsX < 2)
            return;

        //
        //  Figure out where the title begins and ends.
        //
        int iTitleLength = strTitle.length();
        // The column minus one is used as a zero-based index into the interior cells, counted from
        // the cell just right of the left corner. The title must fit inside those cells, or the
        // substring calls below throw.
        int iTitleStart = properties.getTitleColumn(iTitleLength, iCharsX) - 1;

        //
        //  The border runs up to the title and resumes right after it.
        //
        int iBorderEnd = iTitleStart;
        // Without an attribute byte, the border touches the title on both sides. For example, a
        // start of 5 and a length of 4 give border cells 0-4 and 9 onward.
        int iBorderStart = iTitleStart + iTitleLength;

        //
        // We determine the border based on the presence of
        // the attribute byte (if one exists). Otherwise, the
        // border for a title is the same as the border = 
        // immediately adjacent, or contiguous, grid squares on 
        // the left and right of the title
        //
        if (properties.hasAttributeByte())
        {
            // An attribute byte takes one cell on each side of the title. Those cells get neither
            // border nor title, so in the example the border covers 0-3 and 10 onward. iBorderEnd
            // must stay at 0 or above for the substring below.
            iBorderEnd--;
            iBorderStart++;
        }

        //
        //  Create a string w/ the actual row content for the border.  We
        //  start w/ "a row of all borders here", and then overwrite with
        //  the title.
        //
        StringBuffer strb = new StringBuffer(iCharsX - 2);
        
        // One border character per interior cell. For example, iCharsX 20 gives 18 characters.
        for (int i = 0; i < iCharsX - 2; i++)
        {
            strb.append(charBorder);
        }
        
        // An empty title leaves a full row of border characters.
        if (iTitleLength > 0)
        	strb.replace(iTitleStart, iTitleStart + iTitleLength, strTitle);

        String strBorder = strb.toString();

        //
        //  We are now in a position to actually draw stuff.  First thing we do
        //  is draw the initial part of the row with the border stuff that we 
        //  know we have to draw.
        //
        iX = rectBounds.x + iOffsetX;
        // Left border part, interior cells 0 up to but not including iBorderEnd.
        String strBorderSection = strBorder.substring(0, iBorderEnd);

        drawText(graphics, rectBounds, iX, iY, iOffsetX, iOffsetY, 
            strBorderSection,  
            _windowBorderProperties.underline, _windowBorderProperties.reverseImage,
            _windowBorderProperties.columnSeparators,
            _colorWindowBorderForeground, _colorWindowBorderBackground);

        //
        //  Next, draw the title which is surely not a border.
        //
        iX += iTitleStart * iOffsetX;
        // This section is empty when there is no title, and drawText then paints nothing.
        strBorderSection = strBorder.substring(iTitleStart, iTitleStart + iTitleLength);
        
        // A non-display title leaves its cells unpainted, but the border still skips them.
        if (!bTitleNonDisplay)
        {
	        drawText(graphics, rectBounds, iX, iY, iOffsetX, iOffsetY, 
	        	strBorderSection, properties.underline, properties.reverseImage,
	        	properties.columnSeparators, 
	        	_windowTitleProperties.getForegroundColor(titlePos),  
	        	_windowTitleProperties.getBackgroundColor(titlePos));
        }
        
        //
        //  Finally, draw the remaining stuff for the row.
        //
        iX = rectBounds.x + iOffsetX + iBorderStart * iOffsetX;
        // Right border part, from iBorderStart to the last interior cell. It is positioned from
        // the left corner cell, like the other two parts.
        strBorderSection = strBorder.substring(iBorderStart);

        drawText(graphics, rectBounds, iX, iY, iOffsetX, iOffsetY, 
            strBorderSection,  
            _windowBorderProperties.underline, _windowBorderProperties.reverseImage,
            _windowBorderProperties.columnSeparators,
            _colorWindowBorderForeground, _colorWindowBorderBackground);
    }
    
    /**
     * Character cell size in pixels, taken from the parent's grid. The parent's layout manager
     * must be a TuiLayout. With no parent the size is 0 by 0, which paintClientArea cannot divide
     * by.
     */
    protected Dimension getFontSize()
    {
        IFigure parent = getParent();
        
        if (parent == null)
        {   
            return new Dimension();
        }
        else
        {    
            // for right now only using a monospaced font
            int fontHeight = (int) ((TuiLayout) parent.getLayoutManager()).getTuiLayoutMapper().getGridHeight(); // pixels
            int fontWidth = (int) ((TuiLayout) parent.getLayoutManager()).getTuiLayoutMapper().getGridWidth(); // pixels
            return new Dimension(fontWidth, fontHeight);
        }
    }

    /**
     * Returns the value of _bOpaqueVisual, rather than something based on
     * whether we have reverse image and a non-transparent background color.
     */
    public boolean isOpaqueVisual() 
    { 
        return _bOpaqueVisual;
    }

    //---------------------------------------------------------------------------------------------
    //  PAINT
    //---------------------------------------------------------------------------------------------

    protected void paintClientArea(Graphics graphics)
    {
    	// Children are painted first, so the border and title cells drawn below land on top of
    	// them.
    	super.paintClientArea(graphics);
    	
        StyledLineBorder border = (StyledLineBorder)getBorder();
        
        Color colorBorder = border.getColor();
        
        // draw2d calls paintFigure, then paintClientArea, then paintBorder. paintFigure has just
        // reset the style to solid, so the dotted feedback style applies only to this paint and
        // only to a border of the "BLU" color.
        if (colorBorder != null &&
        	colorBorder.equals(DdsColorUtil.getColorFromString("BLU"))) //$NON-NLS-1$
        {
        	border.setStyle(_bShowTargetFeedback ? Graphics.LINE_DOT : Graphics.LINE_SOLID);
        }
        
        // Without both property objects this is a plain record: only children and the line border
        // are painted.
        if (_windowBorderProperties == null || _windowTitleProperties == null)
        	return;

        //
        //  Handle the easy part of a border record, ie, the non-title stuff.
        //
        boolean bBorder = true;
        
        // A non-display border hides the corner and side cells. A title row can still be painted
        // below.
        if (_windowBorderProperties.nonDisplay)
            bBorder = false;

        //
        //  We are now ready to draw all the actual border rects.  In other
        //  words, we draw every cell (=rect) that is part of the border for
        //  the window.  Note that this includes portions that may (also) be
        //  part of the actual title row.
        //
        String strBorderCharacters = _windowBorderProperties.getBorderCharacters();
        
        // Pads to 8 characters with blanks so every substring index below is valid. Order: 0
        // top-left, 1 top, 2 top-right, 3 left, 4 right, 5 bottom-left, 6 bottom, 7 bottom-right.
        // Missing positions draw as blanks, and characters past the eighth are ignored.
        if (strBorderCharacters.length() < 8)
        {
            StringBuffer strb = new StringBuffer(strBorderCharacters);
            
            for (int i = strBorderCharacters.length(); i < 8; i++)
                strb.append(' ');
            
            strBorderCharacters = strb.toString();
        }
        
        //
        //  We paint with our own font, so save the graphics state and
        //  restore it when we are done.
        //
        graphics.pushState();
        
        // popState in finally restores the font, colors and line width even if painting throws.
        try
        {
	        graphics.setFont(getFont());
	        graphics.setLineWidth(1);
	
	        Dimension dimFontSize = getFontSize();
	        
	        int iOffsetX = dimFontSize.width;
	        int iOffsetY = dimFontSize.height;
	        
	        Rectangle rectBounds = getBounds();
	        
	        // Whole cells only. For example, a width of 165 with 8-pixel cells gives 20 cells, and
	        // the last 5 pixels get no border. A figure without a parent makes these divisions
	        // throw.
	        int iCharsX = rectBounds.width / iOffsetX;
	        int iCharsY = rectBounds.height / iOffsetY;
	        
	        if (_windowBorderProperties.reverseImage)
	        {
	        	graphics.setForegroundColor(_colorWindowBorderBackground);
	        	graphics.setBackgroundColor(_colorWindowBorderForeground);
	        }
	        else
	        {
	        	graphics.setForegroundColor(_colorWindowBorderForeground);
	        	graphics.setBackgroundColor(_colorWindowBorderBackground);
	        }
	        
	        int iX = rectBounds.x;
	        int iY = rectBounds.y;
	        String strChar = null;
	        
	        //
	        //  Next, the top left-hand corner rect, using whatever border
	        //  character the user specified.
	        //
	        if (bBorder)
	        {
	            strChar = strBorderCharacters.substring(0, 1);
	        	
	            drawText(graphics, rectBounds, iX, iY, iOffsetX, iOffsetY, strChar,
	                _windowBorderProperties.underline, _windowBorderProperties.reverseImage,
	                _windowBorderProperties.columnSeparators,
	                _colorWindowBorderForeground, _colorWindowBorderBackground);
	        }
	
	        //
	        //  Now we get into the portion of the border that may also include
	        //  some part of the title row, if a title row is even defined.
	        //
	        WindowTitleProperties titleProperties = _windowTitleProperties.getProperties(WindowTitleProperties.TitlePosition.TOP);
	        // If the border is non-display but a top title is specified, drawTitleRow still paints
	        // the border character around the title on this row.
	        boolean bTitle = titleProperties.isTitleSpecified();
	
	        if (bBorder || bTitle)
	        {
		        //
		        //  The title row may or may not have a title between its
		        //  border characters.  We create the actual row content and
		        //  pass it to "drawTitleRow".  Remember, we are still
		        //  drawing first row here at this point.
		        //
		        iX = rectBounds.x + iOffsetX;
		        iY = rectBounds.y;
		        // Index 1 is the top edge character.
		        char charBorder = strBorderCharacters.substring(1, 2).charAt(0);
		        // With no title specified, an empty title makes drawTitleRow paint a full border
		        // row.
		        String strTitle = bTitle ? titleProperties.getFormattedTitle(iCharsX, 
		            _windowTitleProperties.getTitleString(WindowTitleProperties.TitlePosition.TOP)) : "";
		        
		        drawTitleRow(graphics, iX, iY, iOffsetX, iOffsetY, iCharsX, iCharsY, 
		        	rectBounds, WindowTitleProperties.TitlePosition.TOP, strTitle,
		        	charBorder, titleProperties.nonDisplay);
	        }
	
	        //
	        //  The only remaining rect of this first row is that last one, ie, the
	        //  upper right-hand corner of the window area.
	        //
	        if (bBorder)  
	        {
		        strChar = strBorderCharacters.substring(2, 3);
		        // Last cell of the row. For example, 20 cells of 8 pixels put it at x + 152.
		        iX = rectBounds.x + (iCharsX - 1) * iOffsetX;
		        iY = rectBounds.y; // always first row
		        
		        drawText(graphics, rectBounds, iX, iY, iOffsetX, iOffsetY, strChar, 
		            _windowBorderProperties.underline, _windowBorderProperties.reverseImage,
		            _windowBorderProperties.columnSeparators,
		            _colorWindowBorderForeground, _colorWindowBorderBackground);
	        }
	
	        //
	        //  Now the left-hand border of each of the middle rows.
	        //
	        if (bBorder)
	        {
		        strChar = strBorderCharacters.substring(3, 4);
		        iX = rectBounds.x;
		        iY = rectBounds.y + iOffsetY; // start w/ second row
		        
		        // With fewer than 2 rows this count is zero or negative and no side cells are
		        // drawn. The same holds for the right-hand side below.
		        int iCount = iCharsY - 2;  // skip first & last row
		        
		        for (int i = 0; i < iCount; i++)
		        {
		            //
		            //	Draw the border rect for this row.
		            //
		            drawText(graphics, rectBounds, iX, iY, iOffsetX, iOffsetY, 
		                strChar, _windowBorderProperties.underline, _windowBorderProperties.reverseImage,
		                _windowBorderProperties.columnSeparators,
		                _colorWindowBorderForeground, _colorWindowBorderBackground);
		
		            //
		            //	Now we move one row down and prepare for the next row.
		            //
		            iY += iOffsetY;
		        }
	        }
	
	        //
	        //  Now the right-hand border, starting at the second row and
	        //  skipping the top and bottom rows.
	        //
	        if (bBorder)
	        {
		        strChar = strBorderCharacters.substring(4, 5);
		        iX = rectBounds.x + (iCharsX - 1) * iOffsetX;
		        iY = rectBounds.y + iOffsetY; // start w/ second row
		        
		        int iCount = iCharsY - 2;     // skip first & last row
		        
		        for (int i = 0; i < iCount; i++)
		        {
		            //
		            //	Draw the border rect for this row.
		            //
		            drawText(graphics, rectBounds, iX, iY, iOffsetX, iOffsetY, 
		                strChar, _windowBorderProperties.underline, _windowBorderProperties.reverseImage,
		                _windowBorderProperties.columnSeparators,
		                _colorWindowBorderForeground, _colorWindowBorderBackground);
		
		            //
		            //	Now we move one row down and prepare for the next row.
		            //
		            iY += iOffsetY;
		        }
	        }
	
	        //
	        //  Now we are ready to draw the lowest row.  First, the left-hand
	        //  bottom corner rect.
	        //
	        if (bBorder)
	        {
		        strChar = strBorderCharacters.substring(5, 6);
		        iX = rectBounds.x;
		        // Top of the last whole row. For example, 10 rows of 16 pixels give y + 144.
		        iY = rectBounds.y + (iCharsY - 1) * iOffsetY; // start at last row!
		        
		        drawText(graphics, rectBounds, iX, iY, iOffsetX, iOffsetY, strChar, 
		            _windowBorderProperties.underline, _windowBorderProperties.reverseImage,
		            _windowBorderProperties.columnSeparators,
		            _colorWindowBorderForeground, _colorWindowBorderBackground);
	        }
	
	       //
	       //  Now we get into the portion of the border that may also include
	       //  some part of the title row, if a title row is even defined.
	       //
	       titleProperties = _windowTitleProperties.getProperties(WindowTitleProperties.TitlePosition.BOTTOM);
	       bTitle = titleProperties.isTitleSpecified();
	
	        if (bBorder || bTitle)
	        {
		        //
		        //  We have to handle the bottom row of title exactly like the
		        //  top row of title -- remember the description above.
		        //
		        iX = rectBounds.x + iOffsetX;
		        iY = rectBounds.y + (iCharsY - 1) * iOffsetY;
		        // Index 6 is the bottom edge character.
		        char charBorder = strBorderCharacters.substring(6, 7).charAt(0);
		        String strTitle = bTitle ? titleProperties.getFormattedTitle(iCharsX, 
		        		_windowTitleProperties.getTitleString(WindowTitleProperties.TitlePosition.BOTTOM)) : "";
		        
		        drawTitleRow(graphics, iX, iY, iOffsetX, iOffsetY, iCharsX, iCharsY, 
		        	rectBounds, WindowTitleProperties.TitlePosition.BOTTOM, strTitle,
		        	charBorder, titleProperties.nonDisplay);
	        }
	
	        //
	        //  Finally, the bottom right-hand corner rect.
	        //
	        if (bBorder)
	        {
		        strChar = strBorderCharacters.substring(7, 8);
		        iX = rectBounds.x + (iCharsX - 1) * iOffsetX;
		        iY = rectBounds.y + (iCharsY - 1) * iOffsetY; // start at last row!
		        
		        drawText(graphics, rectBounds, iX, iY, iOffsetX, iOffsetY, strChar, 
		            _windowBorderProperties.underline, _windowBorderProperties.reverseImage,
		            _windowBorderProperties.columnSeparators,
		            _colorWindowBorderForeground, _colorWindowBorderBackground);
	        }
        }
        finally
        {
        	graphics.popState();
        }
    }

    /**
     * Resets the border to solid, width 2, on every paint so that dotted feedback from an earlier
     * paint does not remain. The figure must have a parent.
     */
    public void paintFigure(Graphics graphics) 
    {    	
    	StyledLineBorder border = (StyledLineBorder) getBorder();
    	
    	border.setStyle(Graphics.LINE_SOLID);
    	border.setWidth(2);
    	
		IFigure figureParent = getParent();
		int iChildren = figureParent.getChildren().size();
		
		// The area is filled when opaque visual is set, or when this is the parent's only child.
		if (_bOpaqueVisual || iChildren == 1)
			graphics.fillRectangle(getBounds());
		
		super.paintFigure(graphics);
    }

    
    //---------------------------------------------------------------------------------------------
    //  PROPERTIES
    //---------------------------------------------------------------------------------------------

    /**
     * Sets whether the record area is always filled when painted, even
     * when the parent has other children.
     * 
     * @param bOpaqueVisual
     */
    public void setOpaqueVisual(boolean bOpaqueVisual)
        { _bOpaqueVisual = bOpaqueVisual; }

    /**
     * Sets the background color used to paint the window border.
     */
    public void setWindowBorderColorBackground(Color colorWindowBorderBackground)
        { _colorWindowBorderBackground = colorWindowBorderBackground; }
    
    /**
     * Sets the foreground color used to paint the window border.
     */
    public void setWindowBorderColorForeground(Color colorWindowBorderForeground)
        { _colorWindowBorderForeground = colorWindowBorderForeground; }
    
    /**
     * This "borderProperties" is something that is either set or 
     * not set.  If not set (ie, null), we just do nothing here
     * when asked to paint.
     * 
     * @param windowBorderProperties
     */
    public void setWindowBorderProperties(WindowBorderProperties windowBorderProperties)
        { _windowBorderProperties = windowBorderProperties; }
    
    /**
     * Sets the title information for the window.
     * 
     * @param sdWindowTitleProperties
     */
    public void setWindowTitleProperties(SdWindowTitleProperties sdWindowTitleProperties)
    {
        // The figure's current background color is handed to the title properties. Passing null
        // makes paintClientArea skip all border and title painting.
        _windowTitleProperties = sdWindowTitleProperties;
        
        if (_windowTitleProperties != null)
        	_windowTitleProperties.setFigureBackground(getBackgroundColor());
    }
    
    /**
     * Repaints because paintClientArea picks the border style from this flag.
     */
    public void showTargetFeedback(boolean bShowTargetFeedback)
    { 
    	_bShowTargetFeedback = bShowTargetFeedback;
    	repaint();
    }
}
