// Stand-in for the text user interface designer framework: the factory a designer gives its viewer to make edit parts.
package com.ibm.etools.tui.ui.editparts;

import com.ibm.etools.tui.models.ITuiContainer;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * A designer subclasses this factory and makes the edit part of each model object of its screen;
 * the objects it leaves to this factory get a plain edit part: a container shows its children on
 * a free-form layer, any other object its text.
 */
public class TuiEditPartFactory implements EditPartFactory
{
  public EditPart createEditPart(EditPart context, Object model)
  {
    EditPart editPart = new PlainEditPart();
    editPart.setModel(model);
    return editPart;
  }

  static class PlainEditPart extends AbstractGraphicalEditPart
  {
    protected IFigure createFigure()
    {
      if (getModel() instanceof ITuiContainer)
      {
        FreeformLayer layer = new FreeformLayer();
        layer.setLayoutManager(new FreeformLayout());
        return layer;
      }
      return new Label(String.valueOf(getModel()));
    }

    protected List getModelChildren()
    {
      if (getModel() instanceof ITuiContainer)
        return ((ITuiContainer)getModel()).getChildren();
      return Collections.EMPTY_LIST;
    }

    protected void createEditPolicies()
    {
    }
  }
}
