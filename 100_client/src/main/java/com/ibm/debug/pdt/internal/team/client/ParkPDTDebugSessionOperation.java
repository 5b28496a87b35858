package com.ibm.debug.pdt.internal.team.client;

import com.ibm.debug.team.client.ui.internal.transfer.ParkDebugSessionOperation;

import org.eclipse.jface.viewers.ISelection;

/**
 * Operation to park a PDT debug session
 */
public class ParkPDTDebugSessionOperation extends ParkDebugSessionOperation 
{

	/**
	 * Creates an operation to park the debug session in the given selection.
	 * 
	 * @param selection
	 *            the current selection
	 */
	public ParkPDTDebugSessionOperation(ISelection selection) 
	{
		// All selection handling comes from ParkDebugSessionOperation; this subclass adds no
		// behaviour of its own.
		super(selection);
	}
}
