package com.ibm.debug.pdt.ui;

import org.eclipse.debug.ui.memory.IMemoryRenderingType;

/**
 * A memory rendering type that tells where it wants to stand among the other rendering types
 * offered for a memory block; lower ordinals come first.
 */
public interface IOrderableMemoryRenderingType extends IMemoryRenderingType
{
	/**
	 * @return the position of this rendering type; lower values are listed first
	 */
	public int getOrdinal();
}
