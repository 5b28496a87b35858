/*
 * Runs a ParkDebugSessionOperation on the current selection, but only when
 * TeamDebugUIUtil.isRTCInstalled() is true; otherwise the action does nothing.
 */
package com.ibm.debug.team.client.ui.internal.transfer;

import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;

import org.eclipse.jface.action.IAction;

public class ParkDebugSessionAction extends TransferToUserAction
{
  public void run(IAction action)
  {
    if (TeamDebugUIUtil.isRTCInstalled())
    {
      // A new operation is built on each run, so it uses the selection current when the action
      // fires.
      ParkDebugSessionOperation operation = new ParkDebugSessionOperation(getSelection());
      operation.run(action);
    }
  }
}
