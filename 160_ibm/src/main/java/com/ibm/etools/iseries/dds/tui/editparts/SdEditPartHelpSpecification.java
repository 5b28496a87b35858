/*
 * Shows a help specification as a transparent figure with a one-pixel dashed dark-green border,
 * laid out by the root's layout, with an element policy and a resize policy for dragging. Its
 * layout constraint is the initial bounds, with an unknown size passed on as -1.
 */
package com.ibm.etools.iseries.dds.tui.editparts;

import com.ibm.etools.iseries.dds.tui.editparthelpers.SdEditPolicyResize;
import com.ibm.etools.iseries.dds.tui.figures.FigureRecord;
import com.ibm.etools.tui.ui.editparts.StyledLineBorder;
import com.ibm.etools.tui.ui.editparts.TuiRootEditPart;
import com.ibm.etools.tui.ui.editpolicies.TuiElementEditPolicy;
import com.ibm.etools.tui.ui.layout.TuiLayout;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Edit part of a help specification: the screen area a help record covers, drawn as a
 * dashed rectangle.
 */
public class SdEditPartHelpSpecification extends DesignerEditPartRecord
{
	@Override
	protected void createEditPolicies()
	{
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new TuiElementEditPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new SdEditPolicyResize());
	}

	@Override
	protected IFigure createFigure()
	{
		FigureRecord f = new FigureRecord();
		// Not opaque, so what lies under the area shows through the dashed outline.
		f.setOpaque(false);
		// Display.getCurrent() is null off the UI thread, so this figure must be created on it.
		f.setBorder(new StyledLineBorder(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GREEN), 1, SWT.LINE_DASH));
		f.setLayoutManager(new TuiLayout((TuiRootEditPart)getRoot()));
		return f;
	}

	@Override
	protected void refreshVisuals()
	{
		Dimension size = getSize();
		Rectangle r = getInitialBounds();
		// If either dimension is -1, both width and height of the constraint become -1 together,
		// rather than keeping one dimension from the initial bounds.
		if (size.height == -1 || size.width == -1)
		{
			r.height = -1;
			r.width = -1;
		}
		((GraphicalEditPart)getParent()).setLayoutConstraint(this, getFigure(), r);
	}
}
