package com.ibm.debug.pdt.ui.memory.traditional;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingTypeDelegate;

/**
 * Creates the unified hex and character rendering (EBCDIC text, go to address, print, address or
 * offset display) for the memory view.
 */
public class HexCharUnifiedRenderingTypeDelegate implements IMemoryRenderingTypeDelegate
{
	public IMemoryRendering createRendering(String id) throws CoreException
	{
		return new HexCharUnifiedRendering(id);
	}
}
