package com.ibm.etools.iseries.dds.tui.editparthelpers;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.ResizeTracker;

/**
 * Resize tracker of the designer's resize handles.
 */
public class DesignerTrackerEditPartResize extends ResizeTracker {

	public DesignerTrackerEditPartResize(GraphicalEditPart owner, int direction) {
		super(owner, direction);
	}
}
