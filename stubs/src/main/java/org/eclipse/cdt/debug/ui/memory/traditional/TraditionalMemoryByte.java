// Stand-in for CDT's traditional memory rendering: a memory byte as the rendering shows it.
package org.eclipse.cdt.debug.ui.memory.traditional;

import org.eclipse.debug.core.model.MemoryByte;

public class TraditionalMemoryByte extends MemoryByte
{
	public TraditionalMemoryByte()
	{
		super();
	}

	public TraditionalMemoryByte(byte value, byte flags)
	{
		super(value, flags);
	}
}
