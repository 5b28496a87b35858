/*
 * Controls the figure for a screen model: it installs component, container and XY layout policies
 * and builds an opaque figure whose TuiLayout is tied to the root edit part. On each visual
 * refresh it applies bidi, grid and background-colour preferences, then turns the screen's
 * location and size into pixel bounds and hands them to the parent as a layout constraint. The
 * root and viewer are found through the parent chain, and the viewer is cached after its first
 * lookup. While the model reports it is changing, colours are still applied but bounds are not
 * recomputed.
 */
package com.ibm.etools.iseries.dds.tui.editparts;

import com.ibm.etools.iseries.dds.tui.editparthelpers.SdEditPolicyXYLayout;
import com.ibm.etools.iseries.dds.tui.figures.SdFigureScreen;
import com.ibm.etools.iseries.dds.tui.screens.Screen;
import com.ibm.etools.tui.models.events.ITuiChangeSupport;
import com.ibm.etools.tui.ui.editparts.TuiPresentationModelEditPart;
import com.ibm.etools.tui.ui.editparts.TuiRootEditPart;
import com.ibm.etools.tui.ui.editparts.figures.TuiPresentationModelFigure;
import com.ibm.etools.tui.ui.editpolicies.TuiContainerEditPolicy;
import com.ibm.etools.tui.ui.editpolicies.TuiElementEditPolicy;
import com.ibm.etools.tui.ui.internal.TuiResourceManager;
import com.ibm.etools.tui.ui.layout.TuiLayout;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RootEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * An EditPart for a TUI screen figure.
 */
public class SdEditPartScreen
    extends TuiPresentationModelEditPart
{
    public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

    /**
     * Filled lazily by getViewer from the root and then reused, so a later change of root is not
     * reflected.
     */
    protected EditPartViewer _viewer = null;

    /**
     * Create the policies for the edit part. No selection
     * handles will be created for a screen, so don't include
     * a SelectionEditPolicy in the list.
     */
    protected void createEditPolicies()
    {
        installEditPolicy( EditPolicy.COMPONENT_ROLE, new TuiElementEditPolicy() );
        installEditPolicy( EditPolicy.CONTAINER_ROLE, new TuiContainerEditPolicy() );
        installEditPolicy( EditPolicy.LAYOUT_ROLE, new SdEditPolicyXYLayout() );
    }

    /**
     * Create the figure to represent the linked structure.
     * @return A figure for the edit part.
     */
    protected IFigure createFigure()
    {
        SdFigureScreen f = new SdFigureScreen();
        f.setOpaque( true );
        f.setForegroundColor( TuiResourceManager.getInstance().getColor( new RGB( 40, 40, 40 ) ) );

        // getRoot walks up through the parent and gives null when there is no parent, so the
        // figure needs a parent in place to get a real root for its layout.
        f.setLayoutManager( new TuiLayout( (TuiRootEditPart)getRoot() ) );

        return f;
    }

    /**
     * @return the columns and rows of the screen's display
     */
    public Dimension getSize()
    {
        // For a Screen model the dimension is in columns and rows, not pixels; any other model
        // falls back to the superclass size.
        return getModel() instanceof Screen ? ((Screen)getModel()).getSize() : super.getSize();
    }

    public RootEditPart getRoot()
    {
        // The root is found by asking the parent each time rather than from a stored reference, so
        // a detached part has no root.
        if (getParent() != null)
        {
            return getParent().getRoot();
        }
        else
        {
            return null;
        }
    }

    public EditPartViewer getViewer()
    {
        if (_viewer == null)
        {
            // Requires a parent to be set, because getRoot is null without one; the first result
            // is kept in _viewer.
            _viewer = getRoot().getViewer();
        }
        return _viewer;
    }

    protected void refreshVisuals()
    {
        // Bidi bounds are updated only when the bidi preference is on.
        if (getTuiEditorPreferences() .getPreferenceStore() .getBoolean( "com.ibm.etools.biditools.bidiDefEnable" )) //$NON-NLS-1$
        {
            updateBidiBounds();
        }

        // The grid visibility is seeded from the preference only while the root has no grid layer
        // yet; once a layer exists its current state is kept.
        if (((TuiRootEditPart) getRoot()).getGridLayer() == null)
        {
            // retrieve the current setting for showing grid
            boolean bShowGrid = getTuiEditorPreferences() .getPreferenceStore() .getBoolean( "com.ibm.etools.tui.ui.preferences.showGrid" ); //$NON-NLS-1$
            ((TuiRootEditPart) getRoot()).setShowGrid(bShowGrid);
        }
        
        ((TuiRootEditPart) getRoot()).updateGridBidi();

        TuiPresentationModelFigure figure = (TuiPresentationModelFigure)getFigure();
        // When this preference is on, the screen paints a coloured background and is marked
        // non-opaque; otherwise it takes the widget background colour.
        boolean bDrawBackground = getTuiEditorPreferences().getBoolean( "com.ibm.etools.iseries.dds.tui.ShowTransparentRecords" ); // a DDS only preference //$NON-NLS-1$

        // must have a record child
        if( bDrawBackground && getChildren().size() <= 1 )
        {
            // With at most one child, for example a screen holding a single figure, the preference
            // is ignored and the plain widget background is used.
            bDrawBackground = false;
        }

        ((SdFigureScreen)getFigure()).setOpaqueVisual(!bDrawBackground);

        // Stays null when the user's colour already matches the figure's background, so the figure
        // keeps its current colour and no new colour is fetched.
        Color colorBackground = null;
        if( !bDrawBackground )
        {
            // transparent
            colorBackground = Display.getCurrent().getSystemColor( SWT.COLOR_WIDGET_BACKGROUND );
        }
        else if( getTuiEditorPreferences().getBoolean( "com.ibm.etools.tui.ui.preferences.bwView" ) ) //$NON-NLS-1$
        {
            // white
            colorBackground = Display.getCurrent().getSystemColor( SWT.COLOR_WHITE );
        }
        else
        {
            // user's choice
            RGB rgb = getTuiEditorPreferences().getRGB( "com.ibm.etools.tui.ui.preferences.bgColor" ); //$NON-NLS-1$

            // new color required?
            if( ( figure.getBackgroundColor()==null )
                || ( !figure.getBackgroundColor().getRGB().equals(rgb) ) )
            {
                colorBackground = TuiResourceManager.getInstance().getColor( rgb );
            }
        }

        if( colorBackground!=null )
        {
            figure.setBackgroundColor( colorBackground );
        }

        // Skip the visual refresh while the model is changing.
        if ((getModel() instanceof ITuiChangeSupport)) {
            if (((ITuiChangeSupport) getModel()).isChanging()) {
                return;
            }
        }

        // Location and size are in character cells; the layout mapper converts the rectangle to
        // pixels.
        Point loc = getLocation();
        Dimension size = getSize();
        Rectangle r = new Rectangle( loc, size );
        r = getTuiLayoutMapper().convertToPixelRectangle(r);

        // Do not force min size on parent
        if( size.height==-1 || size.width==-1 )
        {
            // A width or height of -1 marks the size as unset, so both pixel dimensions are reset
            // to -1 instead of passing a converted minimum to the parent.
            r.height=-1;
            r.width=-1;
        }
        figure.setSize( r.getSize() );

        ((GraphicalEditPart)getParent()).setLayoutConstraint( this, getFigure(), r );
    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.EditPart#setParent(org.eclipse.gef.EditPart)
     */
    public void setParent(EditPart epParent)
    {
        // Only delegates to the superclass.
        super.setParent(epParent);

    }

    public String toString()
    {
        String strName = null;

        Screen screen = null;
        if (getModel() != null)
        {
            // Any non-null model is assumed to be a Screen; with no model the name prints as null.
            screen = (Screen)getModel();
            strName = screen.getName();
        }

        return "SdEditPartScreen [" + strName + "] "; //$NON-NLS-1$ //$NON-NLS-2$
    }
} // SdEditPartScreen
