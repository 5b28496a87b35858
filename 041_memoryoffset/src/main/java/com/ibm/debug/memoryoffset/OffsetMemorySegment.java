package com.ibm.debug.memoryoffset;

import org.eclipse.debug.internal.ui.viewers.provisional.IAsynchronousLabelAdapter;
import org.eclipse.debug.internal.ui.views.memory.renderings.MemorySegment;

/**
 * A line of memory of an offset rendering. It holds the same bytes as the segment it is made
 * from, and is labelled by an OffsetLabelAdapter so that its address reads as an offset when the
 * rendering is in offset mode.
 */
public class OffsetMemorySegment extends MemorySegment
{
	private static final OffsetLabelAdapter fLabelAdapter = new OffsetLabelAdapter();

	public OffsetMemorySegment(MemorySegment segment)
	{
		super(segment.getAddress(), segment.getBytes(), segment.getNumAddressableUnits());
	}

	/**
	 * @see org.eclipse.core.runtime.PlatformObject#getAdapter(java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Class<T> adapter)
	{
		if (adapter == IAsynchronousLabelAdapter.class)
			return (T) fLabelAdapter;
		return super.getAdapter(adapter);
	}
}
