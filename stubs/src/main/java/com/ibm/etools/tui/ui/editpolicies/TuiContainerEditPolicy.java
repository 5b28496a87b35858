// Stand-in for the text user interface designer framework: the container role of a screen element; creation goes through the layout role.
package com.ibm.etools.tui.ui.editpolicies;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

public class TuiContainerEditPolicy extends ContainerEditPolicy
{
  protected Command getCreateCommand(CreateRequest request)
  {
    return null;
  }
}
