package com.ibm.debug.memoryoffset;

import java.math.BigInteger;

import org.eclipse.debug.ui.memory.IMemoryRendering;

/**
 * A table rendering that can show its rows by address (mode 1) or by offset from the memory
 * block's base address (mode 2).
 */
public interface IOffsetRendering extends IMemoryRendering
{
	/**
	 * @return the offset mode: 1 address mode, 2 offset mode
	 */
	public int getOffsetMode();

	/**
	 * Switches the rendering to the given offset mode.
	 * 
	 * @param newMode 1 address mode, 2 offset mode
	 */
	public void setOffsetMode(int newMode);

	/**
	 * Moves an address so that rows line up with the memory block's base address.
	 * 
	 * @param addressToModify the address to move
	 * @return the moved address
	 */
	public BigInteger modifyAddressForOffsetMode(BigInteger addressToModify);
}
