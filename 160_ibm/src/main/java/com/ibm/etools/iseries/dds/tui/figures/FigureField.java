package com.ibm.etools.iseries.dds.tui.figures;

import com.ibm.etools.iseries.util.EbcdicStringIterator;
import com.ibm.etools.tui.models.ITuiField;
import com.ibm.etools.tui.models.TuiPresentableArray;
import com.ibm.etools.tui.models.TuiTextPresentationAttributes;
import com.ibm.etools.tui.ui.editparts.figures.PaintableFieldFigure;
import com.ibm.etools.tui.ui.editparts.figures.TuiFieldFigure;
import com.ibm.etools.tui.ui.layout.ITuiLayoutMapper;
import com.ibm.etools.tui.ui.layout.TuiFontLayoutMapper;
import com.ibm.etools.tui.ui.layout.TuiLayout;

import java.util.List;
import java.util.Vector;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;

/**
 * A FigureField is used to draw a TuiField in a display designer.
 * It includes the additional capability needed for DDS files such
 * as the ability to draw subfile records, as well as support for
 * continued fields.
 */

 public class FigureField extends TuiFieldFigure
 {
    public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$
    protected boolean _bShowTargetFeedback = false;
    protected int _iEchoesPerRow = 0;
    protected int _iNumberOfEchoes = 0;
    protected int _iHorizontalSpacing = 0;
    protected int _iVerticalSpacing = 0;
    protected boolean _bContinuedField = false;
    protected boolean _bWrapping = false;
    protected int _iContinuedFieldDataLength = 0;
    protected int _iContinuedFieldNumberOfColumns = 0;
    protected boolean _bInError = false;
    private int _iCcsid;
    private boolean _bPureDbcs;

    /**
     * Public constructor.
     */
    public FigureField(ITuiField field)
    {
        super(field);
        // Starts as wrapping. drawWrappingField and initializeWrappingVariables may change this
        // later.
        isWrapping = true;
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.tui.ui.editparts.figures.TuiFieldFigure#drawWrappingField(java.lang.String, com.ibm.etools.tui.models.TuiTextPresentationAttributes, org.eclipse.draw2d.geometry.Point, org.eclipse.draw2d.geometry.Rectangle, int, boolean)
     */
    protected Point drawWrappingField(String text, TuiTextPresentationAttributes textAttrs, Point labelLocation, Rectangle parentClientArea, int rowSpacing, boolean isSequantialArrayWrapping)
    {
        // Handle null values.
        if ( (text == null) || (text.length() == 0) )
        {
            // Null or empty text draws nothing, and the location comes back unchanged.
            return labelLocation;
        }

        // Make sure the client area exists.
        if( parentClientArea.isEmpty() )
        {
            return labelLocation;
        }

        // No wrapping if not a continued field, or if the number of columns
        //  is less than 1.
        if( !_bContinuedField || _iContinuedFieldNumberOfColumns < 1 )
        {
            // Ordinary fields, and continued fields with no column count, use the inherited
            // wrapping.
            return super.drawWrappingField( text,
                                            textAttrs,
                                            labelLocation,
                                            parentClientArea,
                                            rowSpacing,
                                            isSequantialArrayWrapping);
        }

        // A continued field is drawn row by row here, not wrapped.
        isWrapping = false;
        // These inherited flags stay off after a continued field is drawn, until
        // initializeWrappingVariables sets them again.
        isWrappingToTop = false;

        Dimension fontSize = getFontSize();

        // The number of rows is the data length divided by the columns, rounded up. 100 bytes in
        // 40 columns gives 3 rows.
        int iRows = (int)Math.ceil((double)_iContinuedFieldDataLength/_iContinuedFieldNumberOfColumns);

        // For pure DBCS, if the text length matches the reported data length,
        //  only half of the text is used.
        if( _bPureDbcs && text.length()==_iContinuedFieldDataLength )
        {
            // When the text length equals the data length, only the first half is drawn, because
            // each DBCS character counts as two bytes. 100 gives 50 characters.
            text = text.substring( 0, _iContinuedFieldDataLength/2 );
        }

        // Used to extract appropriate lengths of text.
        EbcdicStringIterator byteIterator = new EbcdicStringIterator(text, _iCcsid, _bPureDbcs);

        // print 1 line of text for each row to be printed.
        for (int i = 0; i < iRows; i++)
        {
            // Grab the portion of text to print.
            String strRow = byteIterator.getNextEbcdicBytes(_iContinuedFieldNumberOfColumns).getText();
            // Each row gets the next _iContinuedFieldNumberOfColumns bytes, as counted by the
            // iterator for _iCcsid.
            PaintableFieldFigure text1 = new PaintableFieldFigure(textAttrs, strRow, showHighlighting, highlightColor);
            text1.setFontSize(fontSize);
            text1.setBackgroundColor( getBackgroundColor() );
            add(text1, getLabelPosition(fontSize.height, fontSize.width, labelLocation.y, 0));
            // Each row moves down by one line plus the row spacing.
            labelLocation.y = labelLocation.y + 1 + rowSpacing;
        }

        // Advance the x position by the text length.
        labelLocation.x += text.length();

        return labelLocation;
    }

    protected void initializeWrappingVariables()
    {
        IFigure parent = getParent();
        Font font = ( (TuiLayout)parent.getLayoutManager() ).getTuiLayoutMapper().getFont();
        TuiFontLayoutMapper fontMapper = new TuiFontLayoutMapper(font);
        // This needs the parent's layout to be a TuiLayout, and the grandparent to hold a
        // Rectangle constraint for the parent. The figure must therefore be in the figure tree
        // before setTuiField is called.
        Rectangle parentBounds = (Rectangle)parent.getParent().getLayoutManager().getConstraint(parent);
        // Convert from pixels to text
        parentBounds = fontMapper.convertToTuiRectangle(parentBounds);

        Vector textValues = new Vector();

        // Instantiate a temporary array in order to get at its row and column.
        TuiPresentableArray dummyTextArray = new TuiPresentableArray(textValues);
        // A spacing of 0 keeps the probe array from adding any offset.
        dummyTextArray.setHorizontalSpacing(0);

        // The column is made zero-based before it is compared with the parent's width in text
        // units.
        if (isSequentialArrayWrapping(field.getColumn() - 1, parentBounds.width, dummyTextArray))
        {
            super.isWrapping = true;
            super.isWrappingToTop = isFieldWrappingToTop(field, parentBounds);
        }
        else
        {
            super.isWrapping = false; // not wrapping at all.
        }
    }

    /**
     * This flag is separate from the inherited isWrapping field, which the constructor,
     * drawWrappingField and initializeWrappingVariables change.
     */
    public boolean isWrapping()
    {
        // Return member variable because it can be set after construction
        // by setWrapping(boolean).
        return _bWrapping;
    }

    public boolean isWrappingToTop()
    {
        // Always false, whatever the inherited isWrappingToTop holds.
        return false;
    }

    protected void paintChildren(Graphics graphics)
    {
        // Screen areas can be much smaller than the field
        // bounds in a structure.
        List children = getChildren();
        IFigure child = null;
        for (int i = 0; i < children.size(); i++)
        {
            child = (IFigure)children.get(i);
            // The test is on this figure, not on the child. Each child is clipped to the parent's
            // bounds, so field parts outside the screen area are not shown.
            if (isVisible() )
            {
                // Clip figures so that only that part that is on the
                //  screen will be shown.
                Rectangle rectParent = getParent().getBounds();
                graphics.clipRect( rectParent );
                graphics.setClip( rectParent );
                child.paint(graphics);
                graphics.restoreState();
            }
        }
    }

    /**
     * Paint the client area of the figure.
     * @param graphics The Graphics to paint with.
     */
    public void paintClientArea(Graphics graphics)
    {
        // Paint the field within the client area.
        super.paintClientArea(graphics);

        // Paint indication of target for the mouse.
        if( _bShowTargetFeedback )
        {
            // Grab the bounds of the figure to draw over it.
            Rectangle rectBounds = getBounds();

            // Paint the rectangle indicating target feedback.
            graphics.setXORMode( true );
            graphics.setForegroundColor( ColorConstants.white );
            /* Dotted line style. */
            graphics.setLineStyle( 3 );
            graphics.drawRectangle( rectBounds );
            // XOR is switched off so that later painting with this Graphics draws normally.
            graphics.setXORMode( false );
        }

        // Indicate if the field is in error.
        if( _bInError )
        {
            Rectangle rectBounds = getBounds().getCopy();
            // The shrink puts the red frame one pixel inside the target feedback rectangle, so the
            // two XOR outlines do not cancel each other.
            rectBounds.shrink(1,1);
            graphics.setXORMode(true);
            graphics.setForegroundColor(ColorConstants.red);
            graphics.setLineStyle( Graphics.LINE_SOLID );
            graphics.drawRectangle( rectBounds );
            graphics.setXORMode( false );
        }

        // Echoes are painted only when both the count and the vertical spacing are nonzero.
        if( (_iNumberOfEchoes == 0 ) || (_iVerticalSpacing == 0) )
        {
            return;
        }

        // All computations will be relative to the parent,
        //  keep the original y for later.
        int iY = getLocation().y;

        // The parent's bounds limit the painting.
        Rectangle rectParent = getParent().getBounds();

        // Grab the grid spacing ... there is one for rows and for columns.
        ITuiLayoutMapper mapper =
            ( (TuiLayout)getParent().getLayoutManager() ).getTuiLayoutMapper();
        int iPixelsPerCol = (int)mapper.getGridWidth();
        int iPixelsPerRow = (int)mapper.getGridHeight();
        // Determine the offset to be used for each subfile cell.
        int iPixelOffsetX = iPixelsPerCol * _iHorizontalSpacing;
        int iPixelOffsetY = iPixelsPerRow * _iVerticalSpacing;

        /*
         * column = i mod echoes_per_row
         * row = i / echoes_per_row
         * i = loop counter.
         */
        // Cache for current row and column.
        int iRow = 0;
        int iCol = 0;

        // Cache for the previous row.
        int iPrevRow = 0;

        // All echoes to paint. Start at 1 'cause the actual field is in column 0.
        for (int i = 1; i <= _iNumberOfEchoes; i++)
        {
            // _iEchoesPerRow must be at least 1 whenever echoes are set, or this divides by zero.
            // With 3 per row, echo 1 is at column 1 row 0, and echo 3 is at column 0 row 1.
            iCol = i % _iEchoesPerRow;
            iRow = i / _iEchoesPerRow;

            // only change y when actually changing row.
            if( iRow > iPrevRow )
                iY += iPixelOffsetY;

            // Don't paint beyond the parent.  Break from the loop if we are beyond the
            //  maximum render size.
            if( iY > (rectParent.y + rectParent.height) )
            {
                // Painting stops at the first echo whose top passes the bottom of the parent.
                // Later echoes are lower still.
                return;
            }

            iPrevRow = iRow;

            graphics.pushState();
            graphics.translate(iPixelOffsetX * iCol, iPixelOffsetY * iRow);
            // Paint the client area with the additional offset.
            super.paintClientArea(graphics);
            graphics.popState();
        }
    }

    public void setContinuedFieldInformation( boolean bContinuedField,
                                              int iDataLength,
                                              int iNumberOfColumns,
                                              int ccsid,
                                              boolean bPureDbcs )
    {
        // These values are only stored. They are read on the next draw, with no repaint here.
        _bContinuedField = bContinuedField;
        _iContinuedFieldDataLength = iDataLength;
        _iContinuedFieldNumberOfColumns = iNumberOfColumns;
        _iCcsid = ccsid;
        _bPureDbcs = bPureDbcs;
    }

    public void setEchoesPerRow(int iEchoesPerRow)
    {
        // Must be at least 1 whenever there are echoes, because paintClientArea divides by it.
        _iEchoesPerRow = iEchoesPerRow;
    }

    public void setHorizontalSpacing(int iHorizontalSpacing)
    {
        _iHorizontalSpacing = iHorizontalSpacing;
    }

    public void setVerticalSpacing(int iVerticalSpacing)
    {
        _iVerticalSpacing = iVerticalSpacing;
    }

    /* (non-Javadoc)
     * @see org.eclipse.draw2d.Figure#setFont(org.eclipse.swt.graphics.Font)
     */
    public void setFont(Font font)
    {
        super.setFont(font);
        // Reflect font change in TuiFieldFigure.

        // Reflect font change in the PaintableFieldFigure children.
        Dimension dimFontSize = getFontSize();
        List listChildren = getChildren();

        for (int i = 0; i < listChildren.size(); i++)
        {
            Object objChild = listChildren.get(i);

            // Only PaintableFieldFigure children get the new font size.
            if (objChild instanceof PaintableFieldFigure)
            {
                ((PaintableFieldFigure)objChild).setFontSize(dimFontSize);
            }
        }
    }

    public void setNumberOfEchoes(int iNumberOfEchoes)
    {
        _iNumberOfEchoes = iNumberOfEchoes;
    }

    public void setInError( boolean bInError )
    {
        _bInError = bInError;
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.tui.ui.editparts.figures.TuiFieldFigure#setTuiField(com.ibm.etools.tui.models.ITuiField)
     */
    public void setTuiField(ITuiField field)
    {
        // Highlighting is turned off before the field is set.
        super.enableHighlighting(false);
        // Initialize the wrapping before setting the field.
        initializeWrappingVariables();
        super.setTuiField(field);
    }

    /* (non-Javadoc)
     * @see org.eclipse.draw2d.Figure#setBounds(org.eclipse.draw2d.geometry.Rectangle)
     */
    public void setBounds(Rectangle rect)
    {
        super.setBounds(rect);
    }

    public void setWrapping(boolean bWrapping)
    {
        _bWrapping = bWrapping;
    }

    /**
     * Ask the figure to draw indication of target.
     * @param bShowTargetFeedback If true, show the indication of target.
     * If false, remove the indication.
     */
    public void showTargetFeedback(boolean bShowTargetFeedback)
    {
        _bShowTargetFeedback = bShowTargetFeedback;
        repaint();
    }
 } // FigureField
