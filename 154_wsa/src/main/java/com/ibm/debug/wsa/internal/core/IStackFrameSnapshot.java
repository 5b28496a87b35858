package com.ibm.debug.wsa.internal.core;

/**
 * State of a stack frame taken at one moment, so a later frame can be compared with it
 * (for example to tell whether a step left the frame it started in).
 */
public interface IStackFrameSnapshot
{
	/**
	 * Whether the frame was filtered when the snapshot was taken.
	 */
	public boolean isFiltered();
}
