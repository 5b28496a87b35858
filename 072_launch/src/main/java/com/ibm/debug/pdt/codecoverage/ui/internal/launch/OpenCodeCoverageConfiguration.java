/*
 * Command handler that opens the launch configuration dialog filtered to a single launch group and
 * returns no result.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.debug.ui.actions.OpenLaunchDialogAction;

/**
 * Opens the launch configuration dialog for the code coverage launch group.
 */
public class OpenCodeCoverageConfiguration extends AbstractHandler
{
  public OpenCodeCoverageConfiguration()
  {
    super();
  }

  @Override
  public Object execute(ExecutionEvent event) throws ExecutionException
  {
    // The string must equal the identifier of a registered launch group for the dialog to show
    // that group's configurations.
    OpenLaunchDialogAction action = new OpenLaunchDialogAction("com.ibm.debug.launch.pdt.coverage"); //$NON-NLS-1$
    action.run();
    return null;
  }
}
