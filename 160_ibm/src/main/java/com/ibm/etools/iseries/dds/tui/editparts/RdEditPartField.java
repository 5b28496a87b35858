/*
 * Edit part for a field in the designer. It builds a FigureField with the model's text color on a
 * black background, lays out its children with a TuiLayout tied to the root edit part, and places
 * the field at the adapter's printed bounds. The model is cast both to ITuiField and to
 * RdAdapterAbstractField, so it must implement both. Each visual refresh pushes visibility and the
 * tooltip into the figure, turns off continued-field display and wrapping, runs the inherited
 * refresh and then reapplies the model's foreground color. Selection is allowed only for visible
 * fields and, inside an RdEditPartRecord, only while that record is on top.
 */
package com.ibm.etools.iseries.dds.tui.editparts;

import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterAbstractField;
import com.ibm.etools.iseries.dds.tui.editparthelpers.RdEditPolicyXYLayout;
import com.ibm.etools.iseries.dds.tui.editparthelpers.RdTrackerEditorPartDrag;
import com.ibm.etools.iseries.dds.tui.figures.FigureField;
import com.ibm.etools.tui.models.ITuiField;
import com.ibm.etools.tui.models.TuiColor;
import com.ibm.etools.tui.ui.editparts.TuiRootEditPart;
import com.ibm.etools.tui.ui.internal.TuiResourceManager;
import com.ibm.etools.tui.ui.layout.TuiLayout;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.draw2d.text.TextFlow;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Create and return EditPart for fields.
 */
public class RdEditPartField extends DesignerEditPartField
{
	public static final java.lang.String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$
	
	@Override
	protected void createEditPolicies()
	{
		// The inherited policies are installed first, and then RdEditPolicyXYLayout takes the
		// layout role, replacing any policy the superclass put there.
		super.createEditPolicies();
		
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new RdEditPolicyXYLayout());

		return;
	}

	/**
	 * This method creates a figure that represents a field in the
	 * TUI Editor.
	 * 
	 *  @return Returns a Figure that represents a Field.
	 */
	@Override
	protected IFigure createFigure()
	{
		ITuiField field = (ITuiField)getModel(); 

		IFigure fieldFigure = new FigureField(field);
		
		TuiColor tuiColor =	field.getTextPresentationAttributes().getColor();
		Color fgColor = TuiResourceManager.getInstance().getColor(tuiColor);
		// Only the foreground follows the model's color; the background is always the display's
		// black.
		Color bgColor = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
		
        fieldFigure.setForegroundColor(fgColor);
        fieldFigure.setBackgroundColor(bgColor);
		
		fieldFigure.setLayoutManager(new TuiLayout((TuiRootEditPart)getRoot()));
		
		return fieldFigure;
	}	
	
	/**
	 * This method provides data for a field tool tip
	 */
	protected IFigure createToolTip()
	{
		// ---------------------//
		// Main Figure - FlowPage
		// ---------------------//
		RdAdapterAbstractField fieldAdapter = (RdAdapterAbstractField)getModel();
		
		// The tooltip is one opaque FlowPage, framed by TOOLTIP_BORDER, that holds a single
		// TextFlow with the adapter's text.
		String strTooltip = fieldAdapter.getTooltipText();
		
		FlowPage fp = new FlowPage();

		fp.setOpaque(true);
		fp.setBorder(TOOLTIP_BORDER);
		
		// --------------------//
		// Column 1 - TextFlow
		// --------------------//
		final TextFlow tf = new TextFlow();
		tf.setText(strTooltip);
		
		fp.add(tf);

		return fp;
	}
	
	@Override
	public DragTracker getDragTracker(Request request) 
	{
	    // A new tracker bound to this part is built on every call, and the request is not
	    // examined.
	    return (new RdTrackerEditorPartDrag(this));
	}
	
	public Point getLocation()
	{
		RdAdapterAbstractField adapter = (RdAdapterAbstractField)getModel();
		// Location and size both come from the printed bounds: x and y give the position, and
		// width and height give the extent.
		Rectangle rectPrinted = adapter.getPrintedBounds();
		
		return new Point(rectPrinted.x, rectPrinted.y);
	}	
	
	@Override
	public Dimension getSize()
	{
		RdAdapterAbstractField adapter = (RdAdapterAbstractField)getModel();
		Rectangle rectPrinted = adapter.getPrintedBounds();
		
		return new Dimension(rectPrinted.width, rectPrinted.height);
	}		
	
    @Override
    public boolean isSelectable()
    {
        RdAdapterAbstractField adapter = (RdAdapterAbstractField)getModel();
        
        // A hidden field is never selectable, whatever the inherited check would say.
        if (adapter.isVisible() == false)
        {
            return false;
        }
        
        boolean result = super.isSelectable();
        
        if (result == true)
        {
            // A field inside a record is selectable only while that record is on top; fields under
            // any other parent keep the inherited result.
            if (this.getParent() instanceof RdEditPartRecord)
            {
                RdEditPartRecord record = (RdEditPartRecord)this.getParent();
                
                result = record.isOnTop();
            }
        }
        
        return result;
    }    
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#refreshVisuals()
	 */
	@Override
	protected void refreshVisuals()
	{
		
		RdAdapterAbstractField adapter = (RdAdapterAbstractField)getModel();
		
		FigureField fieldFigure = (FigureField)getFigure();
				
		fieldFigure.setVisible(adapter.isVisible());

		// Continued-field rendering and wrapping are switched off on every refresh, so nothing set
		// on the figure earlier carries over.
		fieldFigure.setContinuedFieldInformation(false, 0, 0, 0, false);
		fieldFigure.setWrapping(false);
		fieldFigure.setToolTip(createToolTip());

		//----------------- 
		// Update foreground
		//----------------- 
		
		super.refreshVisuals();
        
		// The foreground is set again after the inherited refresh, so the figure ends with the
		// model's current text color.
		TuiColor tuiColor = ((ITuiField)getModel()).getTextPresentationAttributes().getColor();
		
		Color fgColor = TuiResourceManager.getInstance().getColor(tuiColor);
        getFigure().setForegroundColor(fgColor);

	}
	
}
