// Stand-in for the text user interface designer framework: the edit part of a field; one row high and as
// wide as the field's display length, placed at its row and column; its figure lays out the field's text.
package com.ibm.etools.tui.ui.editparts;

import com.ibm.etools.tui.models.ITuiField;
import com.ibm.etools.tui.ui.editparts.figures.TuiFieldFigure;
import com.ibm.etools.tui.ui.layout.ITuiLayoutMapper;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;

public abstract class TuiFieldEditPart extends TuiPresentationModelEditPart
{
  protected static final Border TOOLTIP_BORDER = new MarginBorder(0, 2, 1, 0);

  public Dimension getSize()
  {
    if (getModel() instanceof ITuiField)
      return new Dimension(((ITuiField)getModel()).getDisplayLength(), 1);
    return super.getSize();
  }

  protected void refreshVisuals()
  {
    ITuiLayoutMapper mapper = getTuiLayoutMapper();
    if (mapper == null || !(getParent() instanceof GraphicalEditPart))
      return;
    Rectangle r = mapper.convertToPixelRectangle(new Rectangle(getLocation(), getSize()));
    ((GraphicalEditPart)getParent()).setLayoutConstraint(this, getFigure(), r);
    if (getFigure() instanceof TuiFieldFigure && getModel() instanceof ITuiField)
      ((TuiFieldFigure)getFigure()).setTuiField((ITuiField)getModel());
  }
}
