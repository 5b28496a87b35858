package com.ibm.debug.pdt.internal.team.client;

import com.ibm.debug.team.client.ui.internal.transfer.TransferToUserOperation;

import org.eclipse.jface.viewers.ISelection;

/**
 * Operation to transfer a debug session to a user
 */
public class TransferPDTToUserOperation extends TransferToUserOperation 
{

	/**
	 * Creates an operation to transfer a debug session to a user.
	 * 
	 * @param selection
	 *            the current selection
	 */
	public TransferPDTToUserOperation(ISelection selection) 
	{
		// All behaviour is inherited from TransferToUserOperation; this class only passes the
		// selection on.
		super(selection);
	}
}
