/*
 * Resizable edit policy for Section Designer parts. When the superclass reports resize directions
 * of -1, it builds its own handles: a move handle plus eight resize handles, each with a
 * DesignerTrackerEditPartResize drag tracker. Any other value defers to the superclass. Target
 * feedback toggles a highlight on field and help-specification figures. setSelectedState turns a
 * selection into state 0 for records that are not windows or are window references, and for
 * invisible fields.
 */
package com.ibm.etools.iseries.dds.tui.editparthelpers;

import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterAbstractField;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.editparts.DesignerEditPartField;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartField;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartHelpSpecification;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartRecord;
import com.ibm.etools.iseries.dds.tui.figures.FigureField;
import com.ibm.etools.iseries.dds.tui.figures.FigureRecord;
import com.ibm.etools.tui.ui.editpolicies.TuiResizableEditPolicy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Handle;
import org.eclipse.gef.Request;
import org.eclipse.gef.handles.MoveHandle;
import org.eclipse.gef.handles.ResizeHandle;

public class SdEditPolicyResize extends TuiResizableEditPolicy {
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	@Override
	public List createSelectionHandles() {
			List listHandles = null;
			int directions = super.getResizeDirections();
			// Only a value of -1 takes this branch; any other value, including 0, uses the
			// superclass handles.
			if (directions != 0 && directions == -1) {
				listHandles = new ArrayList();
				GraphicalEditPart part = (GraphicalEditPart) getHost();
				// Handle order is the move handle first, then the eight compass directions
				// clockwise from east.
				listHandles.add(new MoveHandle(part));
				listHandles.add(createHandle(part, PositionConstants.EAST));
				listHandles.add(createHandle(part, PositionConstants.SOUTH_EAST));
				listHandles.add(createHandle(part, PositionConstants.SOUTH));
				listHandles.add(createHandle(part, PositionConstants.SOUTH_WEST));
				listHandles.add(createHandle(part, PositionConstants.WEST));
				listHandles.add(createHandle(part, PositionConstants.NORTH_WEST));
				listHandles.add(createHandle(part, PositionConstants.NORTH));
				listHandles.add(createHandle(part, PositionConstants.NORTH_EAST));
			} else {
			listHandles = super.createSelectionHandles();
			}
		return listHandles;
	}

	/**
	 * @see org.eclipse.gef.editpolicies.GraphicalEditPolicy#eraseTargetFeedback(org.eclipse.gef.Request)
	 */
	@Override
	public void eraseTargetFeedback(Request req) {
		// The request is ignored; feedback is simply switched off on the host figure.
		handleTargetFeedback(false);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.NonResizableEditPolicy#getFeedbackFigure()
	 */
	@Override
	public IFigure getFeedbackFigure() {
		return super.getFeedbackFigure();
	}

	protected static Handle createHandle(GraphicalEditPart owner, int direction) {
		ResizeHandle handle = new ResizeHandle(owner, direction);
		// Each resize handle's drag tracker is replaced with DesignerTrackerEditPartResize for the
		// same direction.
		handle.setDragTracker(new DesignerTrackerEditPartResize(owner, direction));
		return handle;
	}

	public void handleTargetFeedback(boolean validTarget) {
		Object objHost = getHost();
		// A field host's figure must be a FigureField, and a help-specification host's figure must
		// be a FigureRecord. Other hosts get no feedback.
		if (objHost instanceof DesignerEditPartField) {
			DesignerEditPartField editPart = (DesignerEditPartField) objHost;
			FigureField figure = (FigureField) editPart.getFigure();
			figure.showTargetFeedback(validTarget);
		} else if (objHost instanceof SdEditPartHelpSpecification) {
			SdEditPartHelpSpecification editPart = (SdEditPartHelpSpecification) objHost;
			FigureRecord figure = (FigureRecord) editPart.getFigure();
			figure.showTargetFeedback(validTarget);
		}
	}

	@Override
	public void setSelectedState(int type) {
		// Only selecting states are rewritten; a deselection passes to the superclass unchanged.
		if (type == EditPart.SELECTED_PRIMARY || type == EditPart.SELECTED) {
			if (getHost() instanceof SdEditPartRecord) {
				SdAdapterRecord recordAdapter = (SdAdapterRecord) getHost().getModel();
				// A window record that is not a reference keeps its selected state. A non-window
				// record, or a window reference, is passed on as 0.
				if (!recordAdapter.isWindow() || recordAdapter.isWindowReference()) {
					type = 0;
				}
			} else if (getHost() instanceof SdEditPartField) {
				SdAdapterAbstractField fieldAdapter = (SdAdapterAbstractField) getHost().getModel();
				if (!fieldAdapter.isVisible()) {
					type = 0;
				}
			}
		}
		// The possibly rewritten type is what the superclass receives, so the suppressed hosts get
		// state 0 instead of a selected state.
		super.setSelectedState(type);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.GraphicalEditPolicy#showTargetFeedback(org.eclipse.gef.Request)
	 */
	@Override
	public void showTargetFeedback(Request req) {
		// The request is ignored; feedback is switched on for any target request.
		handleTargetFeedback(true);
	}

}
