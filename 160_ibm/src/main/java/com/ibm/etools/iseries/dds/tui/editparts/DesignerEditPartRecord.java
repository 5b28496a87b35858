package com.ibm.etools.iseries.dds.tui.editparts;

import com.ibm.etools.tui.ui.editparts.TuiPresentationModelEditPart;
import com.ibm.etools.tui.ui.layout.ITuiLayoutMapper;

import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;

/**
 * Base edit part of the designer's records.
 */
public abstract class DesignerEditPartRecord extends TuiPresentationModelEditPart
{
	/**
	 * A record is on top when it is the last record of its parent, and so is drawn above the
	 * others.
	 */
	public boolean isOnTop()
	{
		EditPart parent = getParent();
		if (parent == null)
		{
			return true;
		}
		List<?> siblings = parent.getChildren();
		return !siblings.isEmpty() && siblings.get(siblings.size() - 1) == this;
	}

	/**
	 * @return the record's place and size in pixels; its place in characters without a mapper
	 */
	protected Rectangle getInitialBounds()
	{
		Rectangle r = new Rectangle(getLocation(), getSize());
		ITuiLayoutMapper mapper = getTuiLayoutMapper();
		return mapper == null ? r : mapper.convertToPixelRectangle(r);
	}
}
