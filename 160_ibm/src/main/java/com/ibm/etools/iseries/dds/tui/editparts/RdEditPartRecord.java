package com.ibm.etools.iseries.dds.tui.editparts;

import com.ibm.etools.iseries.dds.tui.editparthelpers.RdEditPolicyXYLayout;
import com.ibm.etools.iseries.dds.tui.figures.FigureRecord;
import com.ibm.etools.iseries.dds.tui.util.Area;
import com.ibm.etools.tui.ui.editparts.StyledLineBorder;
import com.ibm.etools.tui.ui.editparts.TuiRootEditPart;
import com.ibm.etools.tui.ui.editpolicies.TuiContainerEditPolicy;
import com.ibm.etools.tui.ui.editpolicies.TuiElementEditPolicy;
import com.ibm.etools.tui.ui.layout.TuiLayout;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.SWT;

/**
 * Edit part of a printer file record in the report designer.
 */
public class RdEditPartRecord extends DesignerEditPartRecord
{
	@Override
	protected void createEditPolicies()
	{
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new TuiElementEditPolicy());
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new TuiContainerEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new RdEditPolicyXYLayout());
	}

	@Override
	protected IFigure createFigure()
	{
		FigureRecord f = new FigureRecord();
		f.setLayoutManager(new TuiLayout((TuiRootEditPart)getRoot()));
		// The record figure paints its line border; the report figure outlines the record's lines.
		f.setBorder(new StyledLineBorder(ColorConstants.lightGray, SWT.LINE_SOLID, 1));
		return f;
	}

	@Override
	protected void refreshVisuals()
	{
		Dimension size = getSize();
		Rectangle r = getInitialBounds();
		if (size.height == -1 || size.width == -1)
		{
			r.height = -1;
			r.width = -1;
		}
		((GraphicalEditPart)getParent()).setLayoutConstraint(this, getFigure(), r);
	}

	/**
	 * @return the bounds of the record's figure in pixels, in the coordinates of its parent figure
	 */
	public Rectangle getContentBounds()
	{
		return getFigure().getBounds().getCopy();
	}

	/**
	 * @return the rows and columns the record takes, from its location through its size; the
	 *         rows wrap at the record's right edge
	 */
	public Area getContentArea()
	{
		Point ptLocation = getLocation();
		Dimension dimSize = getSize();
		int iEndCol = ptLocation.x + Math.max(1, dimSize.width) - 1;
		int iEndRow = ptLocation.y + Math.max(1, dimSize.height) - 1;
		return new Area(ptLocation.x, ptLocation.y, iEndCol, iEndRow, iEndCol);
	}
}
