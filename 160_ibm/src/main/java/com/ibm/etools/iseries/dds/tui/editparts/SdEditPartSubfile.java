/*
 * Lays out a subfile record as a page of repeated copies ("echoes") before the normal record
 * refresh runs. The echo count is the page size minus one, and the vertical step is the record's
 * number of field rows. When a horizontal record spacing is set, the column span of the visible
 * named fields and the constants is measured against the screen width to find how many echoes fit
 * per row and the column offset between them. These values are pushed to every field child, and
 * then the superclass refresh runs.
 */
package com.ibm.etools.iseries.dds.tui.editparts;

import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterField;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterConstant;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterNamedField;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.figures.FigureSubfile;
import com.ibm.etools.iseries.dds.tui.screens.Screen;
import com.ibm.etools.tui.ui.editparts.StyledLineBorder;
import com.ibm.etools.tui.ui.editparts.TuiFieldEditPart;
import com.ibm.etools.tui.ui.editparts.TuiRootEditPart;
import com.ibm.etools.tui.ui.layout.TuiLayout;

import java.util.Iterator;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * An Edit Part for a DDS subfile record. This controls
 * the figures for a subfile record.
 */
public class SdEditPartSubfile extends SdEditPartRecord
{
    public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

    /**
     * Create a figure for the edit part.
     * @return A Figure.
     */
    protected IFigure createFigure()
    {
        FigureSubfile f = new FigureSubfile();

        f.setBorder( new StyledLineBorder(Display.getCurrent() .getSystemColor( SWT.COLOR_DARK_GRAY) , 1, SWT.LINE_DOT) );

        LayoutManager layoutManager = new TuiLayout( (TuiRootEditPart)getRoot() );
        f .setLayoutManager( layoutManager );
        // The figure gets its initial bounds at creation, before any refresh has placed it.
        f.setBounds(getInitialBounds());
        return f;
    }

    /**
     * Refresh the visual representation of the figure's children.
     */
    protected void refreshVisuals()
    {
        SdAdapterRecord adapter = (SdAdapterRecord)getModel();
        // Each new row of echoes sits this many screen rows below the previous one.
        int iVerticalSpacing = adapter.getNumberOfFieldRows();
        // The record itself is not an echo.
        int iNumberOfEchoes = adapter.getSubfilePageSize() - 1;
        int iHorizontalSpacing = adapter.getSubfileHorizontalRecordSpacing();
        // One echo per row is kept when the horizontal spacing is zero or no field span is found.
        int iEchoesPerRow = 1;

        // Discover the number of echoes per row ... needed to correctly
        //  space the echoe's fields.
        int iHorizontalFieldSpacing = 0;
        if( iHorizontalSpacing > 0 )
        {
            int iLeft = 0;
            int iRight = 0;
            // Retrieve the leftmost and rightmost coordinates of the fields.
            for (Iterator iterChildren = getChildren().iterator(); iterChildren.hasNext();)
            {
                Object objChild = iterChildren.next();
                if (objChild instanceof TuiFieldEditPart)
                {
                    TuiFieldEditPart field = (TuiFieldEditPart)objChild;
                    DesignerAdapterField fieldAdapter = (DesignerAdapterField)field.getModel();
                    if (fieldAdapter instanceof SdAdapterNamedField)
                    {
                        SdAdapterNamedField namedFieldAdapter = (SdAdapterNamedField)fieldAdapter;
                        // Only visible fields are important ...
                        if (namedFieldAdapter.isVisible())
                        {
                            int iFieldColumn = fieldAdapter.getColumn();
                            // Zero means no column has been recorded yet, so the first field's
                            // column is taken as is.
                            iLeft = iLeft == 0 ? iFieldColumn : Math.min(iLeft, iFieldColumn);
                            // The last column a field occupies is its start column plus display
                            // length minus one.
                            iRight = Math.max(iRight, (iFieldColumn + fieldAdapter.getDisplayLength()) - 1);
                        }
                    }
                    else if (fieldAdapter instanceof SdAdapterConstant)
                    {
                        // Constants count toward the span whatever their visibility, unlike named
                        // fields.
                        int iFieldColumn = fieldAdapter.getColumn();
                        iLeft = iLeft == 0 ? iFieldColumn : Math.min(iLeft, iFieldColumn);
                        iRight = Math.max(iRight, (iFieldColumn + fieldAdapter.getDisplayLength()) - 1);
                    }
                }
            }

            // The parent's model is cast to Screen, so the subfile must sit under a screen edit
            // part.
            Screen screen = (Screen)getParent().getModel();
            Dimension dimSize = screen .getSize();

            if (iRight > 0)
            {
                // For example, on an 80-column screen with fields spanning columns 2 to 11 and
                // spacing 3: usable width 79, column width 10, (79 - 10) / 13 = 5, so 6 echoes fit
                // per row.
                int iUsableScreenWidth = (dimSize.width - iLeft) + 1;
                int iColumnWidth = (iRight - iLeft) + 1;
                iEchoesPerRow += (iUsableScreenWidth - iColumnWidth) / (iColumnWidth + iHorizontalSpacing);
            }
            if( iEchoesPerRow > 1 )
            {
                // With the numbers above, the offset between echoes is 11 - 2 + 3 + 1 = 13
                // columns; when only one echo fits, the offset stays 0.
                iHorizontalFieldSpacing = (iRight - iLeft) + iHorizontalSpacing + 1;
            }
        }

        for (Iterator iterChildren = getChildren().iterator(); iterChildren.hasNext();)
        {
            Object objChild = iterChildren.next();
            if (objChild instanceof TuiFieldEditPart)
            {
                // Every TuiFieldEditPart child is cast to DesignerEditPartField, which must hold
                // for children of a subfile.
                DesignerEditPartField field = (DesignerEditPartField)objChild;
                field .setNumberOfEchoes( iNumberOfEchoes );
                field .setEchoesPerRow( iEchoesPerRow );
                field .setHorizontalSpacing( iHorizontalFieldSpacing );
                field .setVerticalSpacing( iVerticalSpacing );
            }
        }
        // Called last so that each field already has its echo settings when the record figure is
        // refreshed.
        super.refreshVisuals();
    }
}
