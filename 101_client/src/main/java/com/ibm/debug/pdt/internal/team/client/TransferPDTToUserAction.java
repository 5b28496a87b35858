/*
 * Runs a PDT transfer-to-user operation on the current selection instead of the inherited transfer
 * behavior.
 */
package com.ibm.debug.pdt.internal.team.client;

import com.ibm.debug.team.client.ui.internal.transfer.TransferToUserAction;

import org.eclipse.jface.action.IAction;

public class TransferPDTToUserAction extends TransferToUserAction {
	public void run(IAction action) {
		// When RTC is not installed, the action returns silently and creates no operation.
		if (!PDTTeamDebugDependencyValidator.isRTCInstalled()) {
			return;
		}
		TransferPDTToUserOperation operation = new TransferPDTToUserOperation(getSelection());
		operation.run(action);
	}
}
