package com.ibm.debug.team.client.ui.internal.transfer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This is a handler for processing the transfer control selection in the
 * Team Debug Sessions view.
 * 
 */
public class TransferToUserHandler extends AbstractHandler
{
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// The operation is built from the event's current selection and run with a null argument;
		// the handler always returns null.
		TransferToUserOperation transferOp = new TransferToUserOperation(HandlerUtil.getCurrentSelection(event));
		transferOp.run(null);
		return null;
	}

}
