/*
 * Each time the command executes, wraps the selection current in that event in a new park
 * operation and runs it.
 */
package com.ibm.debug.pdt.internal.team.client;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

public class ParkPDTDebugSessionHandler extends AbstractHandler 
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		// Create and run the park operation.
		ParkPDTDebugSessionOperation parkOp = new ParkPDTDebugSessionOperation(HandlerUtil.getCurrentSelection(event));
		parkOp.run(null);
		// The command framework reserves the result of execute, so null is returned.
		return null;
	}
}
