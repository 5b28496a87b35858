package com.ibm.debug.internal.pdt.memory;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;

/**
 * The memory support of a PICL debug target: makes the memory blocks the memory view shows and
 * keeps them, so that they are refreshed when the program stops and freed with the target.
 */
public class PICLExtendedMemoryBlockRetrieval implements IMemoryBlockRetrievalExtension
{
	private final PICLDebugTarget fDebugTarget;

	/** The memory blocks of the target, in the order they were made */
	private final List<PICLMemoryBlock> fMemoryBlocks = new ArrayList<PICLMemoryBlock>();

	public PICLExtendedMemoryBlockRetrieval(PICLDebugTarget debugTarget)
	{
		fDebugTarget = debugTarget;
	}

	/**
	 * @return true if the engine of the target can show storage
	 */
	public boolean supportsStorageRetrieval()
	{
		return fDebugTarget.getEngineSession() != null && fDebugTarget.getEngineSession().supportsStorage();
	}

	/**
	 * Makes a memory block at a fixed address.
	 */
	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException
	{
		PICLMemoryBlock memBlk = new PICLMemoryBlock(fDebugTarget);
		memBlk.setBaseAddress(BigInteger.valueOf(startAddress));
		memBlk.setMemLength(length);
		return addMemoryBlock(memBlk);
	}

	/**
	 * Makes a memory block for an expression (or an address), evaluated in the context of a
	 * thread or stack frame.
	 */
	public IMemoryBlockExtension getExtendedMemoryBlock(String expression, Object context) throws DebugException
	{
		DebuggeeThread thread = null;
		Location location = null;
		if (context instanceof StackFrame)
		{
			StackFrame frame = (StackFrame) context;
			thread = (DebuggeeThread) frame.getThread();
			location = frame.getLocation();
		}
		else if (context instanceof DebuggeeThread)
		{
			thread = (DebuggeeThread) context;
			location = thread.getLocation();
		}
		if (thread == null || location == null)
		{
			throw new DebugException(new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 5012,
				PICLMessages.picl_memory_error_unable_convert_to_address, null));
		}
		return addMemoryBlock(new PICLMemoryBlock(expression, thread, location));
	}

	/**
	 * Keeps a new memory block. If an equal block (same expression, location and thread) is kept
	 * already, that one is returned instead.
	 */
	public PICLMemoryBlock addMemoryBlock(PICLMemoryBlock memBlk)
	{
		synchronized (fMemoryBlocks)
		{
			int index = fMemoryBlocks.indexOf(memBlk);
			if (index >= 0)
			{
				return fMemoryBlocks.get(index);
			}
			fMemoryBlocks.add(memBlk);
			return memBlk;
		}
	}

	public void removeMemoryBlock(PICLMemoryBlock memBlk)
	{
		synchronized (fMemoryBlocks)
		{
			fMemoryBlocks.remove(memBlk);
		}
	}

	/**
	 * The memory may have changed (the program ran): every block reads its memory again.
	 * 
	 * @param fireEvent whether the blocks fire a change event
	 */
	public void markMemBlksChanged(boolean fireEvent)
	{
		PICLMemoryBlock[] blocks;
		synchronized (fMemoryBlocks)
		{
			blocks = fMemoryBlocks.toArray(new PICLMemoryBlock[fMemoryBlocks.size()]);
		}
		for (PICLMemoryBlock block : blocks)
		{
			block.memoryChanged(fireEvent);
		}
	}

	/**
	 * Forgets all memory blocks (the target ends).
	 */
	public void cleanup()
	{
		synchronized (fMemoryBlocks)
		{
			fMemoryBlocks.clear();
		}
	}
}
