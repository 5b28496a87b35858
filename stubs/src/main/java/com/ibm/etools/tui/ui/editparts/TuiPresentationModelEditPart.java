// Stand-in for the text user interface designer framework: the base edit part of a screen model element;
// reads its place from an ITuiPositionable model and the mapper and preferences from the root edit part.
package com.ibm.etools.tui.ui.editparts;

import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiPositionable;
import com.ibm.etools.tui.ui.editors.ITuiEditor;
import com.ibm.etools.tui.ui.editors.preferences.TuiEditorPreferences;
import com.ibm.etools.tui.ui.layout.ITuiLayoutMapper;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public abstract class TuiPresentationModelEditPart extends AbstractGraphicalEditPart
{
  protected TuiRootEditPart getTuiRoot()
  {
    RootEditPart root = getRoot();
    return root instanceof TuiRootEditPart ? (TuiRootEditPart)root : null;
  }

  /**
   * @return the preferences of the editor that owns the root edit part; null without one
   */
  public TuiEditorPreferences getTuiEditorPreferences()
  {
    TuiRootEditPart root = getTuiRoot();
    ITuiEditor editor = root == null ? null : root.getTuiEditor();
    return editor == null ? null : editor.getTuiEditorPreferences();
  }

  public ITuiLayoutMapper getTuiLayoutMapper()
  {
    TuiRootEditPart root = getTuiRoot();
    return root == null ? null : root.getTuiLayoutMapper();
  }

  /**
   * @return the model's place as (column, row) counted from 1; (1, 1) for a model with no place
   */
  public Point getLocation()
  {
    if (getModel() instanceof ITuiPositionable)
    {
      ITuiPositionable p = (ITuiPositionable)getModel();
      return new Point(p.getColumn(), p.getRow());
    }
    return new Point(1, 1);
  }

  /**
   * @return the model's size in columns and rows; -1 by -1 (the figure's own size) for a model with no size
   */
  public Dimension getSize()
  {
    if (getModel() instanceof ITuiPositionable)
    {
      Dimension d = ((ITuiPositionable)getModel()).getSize();
      if (d != null)
        return d.getCopy();
    }
    return new Dimension(-1, -1);
  }

  /**
   * Mirrors the figure's bounds in its parent when the root lays out right to left.
   */
  protected void updateBidiBounds()
  {
    TuiRootEditPart root = getTuiRoot();
    IFigure f = getFigure();
    if (root == null || !root.isBidi() || f.getParent() == null)
      return;
    Rectangle parentArea = f.getParent().getClientArea();
    Rectangle b = f.getBounds().getCopy();
    b.x = parentArea.x + parentArea.width - (b.x - parentArea.x) - b.width;
    f.setBounds(b);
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
