// Stand-in for the text user interface designer framework: the factory a designer gives its viewer to make edit parts.
package com.ibm.etools.tui.ui.editparts;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * A designer subclasses this factory and makes the edit part of each model object of its screen.
 */
public abstract class TuiEditPartFactory implements EditPartFactory
{
  public abstract EditPart createEditPart(EditPart context, Object model);
}
