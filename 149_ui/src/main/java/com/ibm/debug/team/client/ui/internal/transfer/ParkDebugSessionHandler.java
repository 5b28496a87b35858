/*
 * Runs a park operation on the current selection of the command event. Passing null is fine,
 * because the shown run(IAction) never reads its argument.
 */
package com.ibm.debug.team.client.ui.internal.transfer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Command handler for parking the selected debug session
 */
public class ParkDebugSessionHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		ParkDebugSessionOperation parkOp = new ParkDebugSessionOperation(HandlerUtil.getCurrentSelection(event));
		parkOp.run(null);
		return null;
	}
}
