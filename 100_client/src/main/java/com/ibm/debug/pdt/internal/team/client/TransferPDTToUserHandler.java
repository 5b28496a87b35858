/*
 * Each time the command executes, wraps the event's current selection in a new transfer-to-user
 * operation and runs it, one fresh operation per execution.
 */
package com.ibm.debug.pdt.internal.team.client;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

public class TransferPDTToUserHandler extends AbstractHandler 
{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		// Create and run the transfer to user operation.
		TransferPDTToUserOperation transferToUserOp = new TransferPDTToUserOperation(HandlerUtil.getCurrentSelection(event));
		transferToUserOp.run(null);
		// Null is returned since the command framework reserves the result of execute.
		return null;
	}
}
