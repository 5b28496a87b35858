/*
 * Edit part for a record in the screen designer, drawn as a FigureRecord whose children are the
 * container model's children laid out by a TuiLayout. Each refresh reads editor preferences to
 * choose transparency and either black-and-white or preference-based colors, and it also checks
 * whether the record is on top and selected. It then sets the border, font, opaque rows and, for a
 * window, the window border and title. It ends by converting the record's location and size to a
 * pixel rectangle, passing that to the parent as a layout constraint and registering the figure in
 * the viewer's visual part map. Selection shows a move handle and eight resize handles, each
 * driven by a DesignerTrackerEditPartResize, while dragging the whole record uses
 * SdTrackerEditorPartDrag.
 */
package com.ibm.etools.iseries.dds.tui.editparts;

import com.ibm.etools.iseries.dds.dom.dev.DeviceRecord;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.WindowBorderProperties;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.WindowVisualAttributes;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.editparthelpers.DesignerTrackerEditPartResize;
import com.ibm.etools.iseries.dds.tui.editparthelpers.SdEditPolicyResize;
import com.ibm.etools.iseries.dds.tui.editparthelpers.SdEditPolicyXYLayout;
import com.ibm.etools.iseries.dds.tui.editparthelpers.SdTrackerEditorPartDrag;
import com.ibm.etools.iseries.dds.tui.figures.FigureRecord;
import com.ibm.etools.iseries.dds.tui.util.ColorUtil;
import com.ibm.etools.iseries.dds.tui.util.SdWindowTitleProperties;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.DdsColorUtil;
import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiMap;
import com.ibm.etools.tui.models.ITuiMapComposite;
import com.ibm.etools.tui.ui.editparts.StyledLineBorder;
import com.ibm.etools.tui.ui.editparts.TuiRootEditPart;
import com.ibm.etools.tui.ui.editparts.figures.TuiMapFigure;
import com.ibm.etools.tui.ui.editpolicies.TuiContainerEditPolicy;
import com.ibm.etools.tui.ui.editpolicies.TuiElementEditPolicy;
import com.ibm.etools.tui.ui.internal.TuiResourceManager;
import com.ibm.etools.tui.ui.layout.TuiLayout;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Handle;
import org.eclipse.gef.Request;
import org.eclipse.gef.handles.MoveHandle;
import org.eclipse.gef.handles.ResizeHandle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class SdEditPartRecord extends DesignerEditPartRecord
{
	public static final java.lang.String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$
	
	@Override
	protected void createEditPolicies()
	{
		
		//----------- 
		// Normal Edit Policies
		//----------- 
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new TuiElementEditPolicy());
		// The superclass method is not called, so these three roles are the only policies this
		// method installs.
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new TuiContainerEditPolicy());
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new SdEditPolicyXYLayout());

		return;
	}

	/**
	 * This method creates a figure that represents a record in the 
	 * TUI Editor. 
	 *  
	 *  @return Returns a Figure that represents a record.
	 */
	@Override
    protected IFigure createFigure() 
	{
		// The layout gets the root edit part, so the root must be a TuiRootEditPart or the cast
		// fails.
		FigureRecord f = new FigureRecord();
		f.setLayoutManager(new TuiLayout((TuiRootEditPart)getRoot()));
		return f;
	}
	
	/**
	 * Creates the move handle and the eight resize handles.
	 */
	@SuppressWarnings("deprecation")
    protected void createSelectionHandles(IFigure layer)
	{
		
		// The move handle is added first, then one resize handle for each compass direction, going
		// clockwise from east.
		layer.add(new MoveHandle(this));

		layer.add((IFigure)createHandle(this, PositionConstants.EAST));
		layer.add((IFigure)createHandle(this, PositionConstants.SOUTH_EAST));
		layer.add((IFigure)createHandle(this, PositionConstants.SOUTH));
		layer.add((IFigure)createHandle(this, PositionConstants.SOUTH_WEST));
		layer.add((IFigure)createHandle(this, PositionConstants.WEST));
		layer.add((IFigure)createHandle(this, PositionConstants.NORTH_WEST));
		layer.add((IFigure)createHandle(this, PositionConstants.NORTH));
		layer.add((IFigure)createHandle(this, PositionConstants.NORTH_EAST));
	}

	/**
	 * Create a resize handle for the given direction.
	 *
	 * @return The resize handle.
	 */
	protected static Handle createHandle(final GraphicalEditPart owner, final int direction)
	{
		// Each resize handle gets its own DesignerTrackerEditPartResize for the same owner and
		// direction, in place of the handle's default tracker.
		ResizeHandle handle = new ResizeHandle(owner, direction);
		handle.setDragTracker(new DesignerTrackerEditPartResize(owner, direction));
		return handle;
	}
	
	@Override
    public DragTracker getDragTracker(Request request) 
	{
	    // Dragging the record body uses a new SdTrackerEditorPartDrag each time, and the request
	    // is not examined.
	    return (new SdTrackerEditorPartDrag(this));
	}
	
	/**
	 * Returns the children for a model group of TuiGroups.
	 *
	 * @return The children to appear on the diagram.
	 */
	@Override
    public List getModelChildren()
	{				
		// A model that is not a container yields the immutable empty list, so the record then has
		// no child edit parts.
		if (getModel() instanceof ITuiContainer)
		{
			return ((ITuiContainer)getModel()).getChildren();
		}
		else
		{
			return Collections.EMPTY_LIST;
		}
	}
	
	@Override
    protected void refreshVisuals()
	{
		Color bgColor = null;
		Color fgColor = null;
		
		// Check the transparent records preference here
		boolean bTransparentRecords = this.getTuiEditorPreferences().getBoolean("com.ibm.etools.iseries.dds.tui.ShowTransparentRecords");
		
		((FigureRecord)this.getFigure()).setOpaqueVisual(!bTransparentRecords);
		
		SdAdapterRecord adapter = (SdAdapterRecord)getModel();
		
		// In black-and-white view the background is white. The foreground and the one-pixel border
		// are dark gray for a record behind others and dark cyan for the record on top.
		if (getTuiEditorPreferences().getBoolean("com.ibm.etools.tui.ui.preferences.bwView") == true)
		{	
			bgColor = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);					 
			getFigure().setBackgroundColor(bgColor);	
			
			if (!isOnTop())
			{
				fgColor = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);				
			}
			else
			{		
				Display display = getViewer().getControl().getDisplay();
				fgColor = display.getSystemColor(SWT.COLOR_DARK_CYAN);							
			}
			getFigure().setForegroundColor(fgColor);

			getFigure().setBorder(new StyledLineBorder(fgColor, SWT.LINE_SOLID, 1));						
		}		
		else
		{
			RGB rgb = getTuiEditorPreferences().getRGB("com.ibm.etools.tui.ui.preferences.bgColor");
			
			// The background is replaced only when the figure has none or its RGB differs from the
			// preference, so an unchanged preference keeps the current Color.
			if ( (figure.getBackgroundColor() == null) ||
				 (!figure.getBackgroundColor().getRGB().equals(rgb)) )
			{
		        bgColor = TuiResourceManager.getInstance().getColor(rgb);
		        
		        getFigure().setBackgroundColor(bgColor);
			}
	        
			// A record that is not on top is dark gray. A record on top is yellow when selected
			// (getSelected() > 0), otherwise white if it is a window; any other record keeps
			// fgColor null, and that null is passed to the figure and to its border.
			if (!isOnTop())
			{
				Display display = Display.getDefault();
				fgColor = display.getSystemColor(SWT.COLOR_DARK_GRAY);
			}
			else
			{		
				// Yellow when a record is selected, White if it is a window
				if (this.getSelected() > 0)
				{
					fgColor = DdsColorUtil.getColorFromString("YLW");
				}
				else if (adapter.isWindow())
				{
					fgColor = DdsColorUtil.getColorFromString("WHT");
				}
			}
			getFigure().setForegroundColor(fgColor);

			getFigure().setBorder(new StyledLineBorder(fgColor, SWT.LINE_SOLID, 1));			
		}
		
        // The figure's own opacity follows the model, apart from the transparent-records setting
        // applied through setOpaqueVisual above.
        getFigure().setOpaque(((ITuiMapComposite)getModel()).isOpaque());
		
		
		// A window gets its border and title settings; any other record has both cleared to null,
		// so a record that is no longer a window drops them.
		if (adapter.isWindow())
		{
			refreshVisualsForWindow(adapter);
		}
		else
		{
			((com.ibm.etools.iseries.dds.tui.figures.FigureRecord)getFigure()).setWindowBorderProperties(null);
			((com.ibm.etools.iseries.dds.tui.figures.FigureRecord)getFigure()).setWindowTitleProperties(null);
		}
		
		// Update the Resize Editpolicy with the current selection state of the current editpart
        EditPolicy editPolicy = this.getEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE);
        
        // The current selection state is passed only when the primary drag role holds an
        // SdEditPolicyResize; any other policy is left alone.
        if(editPolicy instanceof SdEditPolicyResize)
        {
        	((SdEditPolicyResize)editPolicy).setSelectedState(this.getSelected());
        }
        
        // Update the font  
        Font font = getTuiLayoutMapper().getFont();
        // The font comes from the layout mapper, the same mapper that converts the bounds to
        // pixels below.
        getFigure().setFont(font);
                
        ((TuiMapFigure)getFigure()).setOpaqueRows(((ITuiMap)getModel()).getOpaqueRows());
        
		//----------------- 
		// Update the constraints.
		//----------------- 
		// Convert our location to pixels.

		Point loc = getLocation();
		Dimension size = getSize();
		Rectangle r = new Rectangle(loc, size);
		// Location and size are converted to pixels together, as one rectangle, through the layout
		// mapper.
		r = getTuiLayoutMapper().convertToPixelRectangle(r);
		
		// A -1 width or height marks an unset size, so both pixel dimensions are set back to -1
		// when either source dimension is -1, keeping that marker through the conversion.
		if (size.height == -1 || size.width == -1)
		{
			r.height = -1;
			r.width = -1;
		}		
		
		((GraphicalEditPart)getParent()).setLayoutConstraint(this, getFigure(), r);		
        
		// Mapping the figure to this part in the viewer's visual part map lets lookups by figure
		// find this edit part; a repaint then follows.
		getViewer().getVisualPartMap().put(getFigure(),this);
        
		figure.repaint();
	}	

	/**
	 * Applies the window border and title settings of the record to its figure.
	 *
	 * @param adapter the record adapter
	 */
	protected void refreshVisualsForWindow(SdAdapterRecord adapter)
	{
		WindowVisualAttributes windowAttributes = adapter.getWindowTitleInheritedProperties();
		WindowBorderProperties windowBorderProperties = windowAttributes.getBorderAttributes();
	 
		// The black-and-white preference is read again here and passed to the title properties,
		// together with whether the record is on top and the record's DeviceRecord.
		boolean bBlackAndWhite = getTuiEditorPreferences().getBoolean("com.ibm.etools.tui.ui.preferences.bwView");
		
		((com.ibm.etools.iseries.dds.tui.figures.FigureRecord)this.getFigure()).setWindowBorderProperties(windowBorderProperties);		
		
		((com.ibm.etools.iseries.dds.tui.figures.FigureRecord)this.getFigure()).setWindowTitleProperties(
				new SdWindowTitleProperties(windowAttributes, this.isOnTop(), bBlackAndWhite, ((DeviceRecord)((SdAdapterRecord)getModel()).getModel())));

        
        // The border and title properties are applied to the figure in every case, but the border
        // colors are set only when border properties exist.
        if (windowBorderProperties != null)
        {
	        Color colorWindowBorderForeground = null;
	        Color colorWindowBorderBackground = null;
	        
			// On top, the border is black on white in black-and-white view, and otherwise uses the
			// border's own color and intensity over the figure's current background. Behind other
			// records it is dark gray on white in black-and-white view and dark gray on black
			// otherwise.
			if (this.isOnTop())
			{
				if (bBlackAndWhite)
				{
					colorWindowBorderForeground = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
					colorWindowBorderBackground = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
				}
				else
				{
			    	colorWindowBorderForeground = ColorUtil.getColorFromString(windowBorderProperties.getColor(), windowBorderProperties.highIntensity, bBlackAndWhite);
			    	colorWindowBorderBackground = getFigure().getBackgroundColor();
				}
			}
			else
			{
				if (bBlackAndWhite)
				{
					colorWindowBorderForeground = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
					colorWindowBorderBackground = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
				}
				else
				{
			    	colorWindowBorderForeground = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
			    	colorWindowBorderBackground = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
				}				
				
			}
	    	((com.ibm.etools.iseries.dds.tui.figures.FigureRecord)this.getFigure()).setWindowBorderColorForeground(colorWindowBorderForeground);		
	    	((com.ibm.etools.iseries.dds.tui.figures.FigureRecord)this.getFigure()).setWindowBorderColorBackground(colorWindowBorderBackground);
        }
    	
	}
	
    public void setOpaqueVisual(boolean bOpaque)
	{
	}	
	
}
