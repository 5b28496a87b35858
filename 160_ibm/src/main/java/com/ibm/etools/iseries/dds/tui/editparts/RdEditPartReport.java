package com.ibm.etools.iseries.dds.tui.editparts;

import com.ibm.etools.iseries.dds.tui.editparthelpers.RdEditPolicyXYLayout;
import com.ibm.etools.iseries.dds.tui.figures.RdFigureReport;
import com.ibm.etools.iseries.dds.tui.reports.Report;
import com.ibm.etools.tui.ui.editparts.TuiPresentationModelEditPart;
import com.ibm.etools.tui.ui.editparts.TuiRootEditPart;
import com.ibm.etools.tui.ui.editpolicies.TuiContainerEditPolicy;
import com.ibm.etools.tui.ui.editpolicies.TuiElementEditPolicy;
import com.ibm.etools.tui.ui.layout.TuiLayout;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

/**
 * The edit part of a report in the report designer: the page the report's records are
 * printed on.
 */
public class RdEditPartReport extends TuiPresentationModelEditPart
{
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	protected void createEditPolicies()
	{
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new TuiElementEditPolicy());
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new TuiContainerEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new RdEditPolicyXYLayout());
	}

	protected IFigure createFigure()
	{
		RdFigureReport figure = new RdFigureReport();
		figure.setOpaque(true);
		if (getTuiEditorPreferences() != null) {
			figure.setPreferenceStore(getTuiEditorPreferences().getPreferenceStore());
		}
		figure.setLayoutManager(new TuiLayout((TuiRootEditPart)getRoot()));
		return figure;
	}

	/**
	 * @return the record adapters of the report
	 */
	protected List<?> getModelChildren()
	{
		return getReport().getChildren();
	}

	public Report getReport()
	{
		return (Report)getModel();
	}

	/**
	 * @return the columns and lines of the report's page
	 */
	public Dimension getSize()
	{
		return getReport().getSize();
	}

	public Point getLocation()
	{
		return new Point(1, 1);
	}

	protected void refreshVisuals()
	{
		if (getTuiLayoutMapper() == null || !(getParent() instanceof GraphicalEditPart)) {
			return;
		}
		Rectangle r = getTuiLayoutMapper().convertToPixelRectangle(new Rectangle(getLocation(), getSize()));
		getFigure().setSize(r.getSize());
		((GraphicalEditPart)getParent()).setLayoutConstraint(this, getFigure(), r);
	}

	public String toString()
	{
		return "RdEditPartReport [" + (getModel() == null ? null : getReport().getName()) + "] "; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
