package com.ibm.debug.pdt.internal.ui.memory;

/**
 * Adapter of a memory block that reads and sets the representation its text renderings
 * show by default.
 */
public interface ITextRenderingRepAdvisor
{
	public int getDefaultRepresentation();

	public void setDefaultRepresentation(int representation);
}
