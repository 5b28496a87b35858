package com.ibm.debug.pdt.ui.memory.internal.traditional;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingTypeDelegate;

/**
 * Creates the hex and character rendering with its EBCDIC text mode for the memory view.
 */
public class HexCharUnifiedRenderingTypeDelegate implements IMemoryRenderingTypeDelegate
{
	public IMemoryRendering createRendering(String id) throws CoreException
	{
		return new HexCharUnifiedRendering(id);
	}
}
