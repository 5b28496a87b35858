package com.ibm.debug.pdt.core;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * A debug element that has a place in the storage of the program (a variable, for example), so
 * that its storage can be shown or mapped.
 */
public interface IAddressable
{
	/**
	 * @return the debug target the element belongs to
	 */
	IDebugTarget getDebugTarget();

	/**
	 * @return the address of the first byte of the element's storage, or a negative number if the
	 *         element has no storage location
	 */
	long getMemoryStartAddress();

	/**
	 * @return the label of the element's storage, as the memory views show it
	 */
	String getMemoryAddressLabel();
}
