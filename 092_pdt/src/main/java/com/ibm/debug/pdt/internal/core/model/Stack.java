package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.EmptyStackFrame;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ECPStack;
import com.ibm.debug.pdt.internal.epdc.ERepGetNextStackEntry;
import com.ibm.debug.pdt.internal.epdc.EReqStackFree;

import java.util.LinkedList;
import java.util.List;

public class Stack extends DebugModelObject 
{
	private final DebuggeeThread _owningThread;

	/**
	 * List of stack frames on this stack
	 */
	private final List<StackFrame> _stackFrames = new LinkedList<StackFrame>();
	/**
	 * One-slot placeholder for an empty stack. Its slot stays null until a stack with no entries
	 * or an empty top frame is seen.
	 */
	private final StackFrame[] EMPTYSTACKFRAMES = new StackFrame[1];

	Stack(DebuggeeThread owningThread, ECPStack epdcStack, DebugEngine debugEngine)
	{
		super(debugEngine);
		if (PDTCorePlugin.fModel)
		{
			PDTCoreUtils.logString(this, "Creating Stack : DUID=" + owningThread.getId());
		} 
		_owningThread = owningThread;
		change(epdcStack);
	}
	
	public DebuggeeThread getThread()
	{
		return _owningThread;
	}

	synchronized void change(ECPStack epdcStack)
	{
		if (PDTCorePlugin.fModel)
		{
			PDTCoreUtils.logString(this, ".change()");
		}
		// The objects in this array must be mapped against the existing stack frames. 
		// Those that can be represented by an existing frame just have their values 
		// changed. Those that are different replace the existing stack frame.
		ERepGetNextStackEntry[] stackEntries = epdcStack.getStackEntries();
		
		// If there are no stack entries, refresh the placeholder EmptyStackFrame.
		if(stackEntries.length == 0)
		{
			EMPTYSTACKFRAMES[0] = new EmptyStackFrame(_owningThread, getDebugEngine());
			return;
		}
		
		// The oldest changed entry is one-based, so compute the zero-based depth.
		int firstChange = epdcStack.getOldestChangedEntry()-1;
		int stackSize = firstChange + stackEntries.length;
		// Trims frames beyond the new size before the changed entries are applied.
		setStackSize(stackSize);
		int depth = firstChange;
		
		for (ERepGetNextStackEntry stackEntry : stackEntries)
		{
			// Depths past the current list get a new frame instead of an update.
			StackFrame current = (depth < _stackFrames.size()) ? _stackFrames.get(depth) : null;
			// The last entry is the top frame, the only one that needs view info.
			updateStackFrame(current, stackEntry, depth, (depth == (stackSize - 1)));
			depth++;
		}
	}
	
	/**
	 * updateStackFrame
	 * Update a class stack frame with data.
	 * @param sf
	 * @param stkEntry
	 * @param depth
	 * @param top
	 */
	public void updateStackFrame(StackFrame sf, ERepGetNextStackEntry stkEntry, int depth, boolean top)
	{
		// For the top stack frame we have to get the view info.
		if (top)
		{
			stkEntry.setViewInfo(_owningThread.getEStdViews());
		}

		// An existing frame is reused only when it can represent the entry; otherwise a new frame
		// replaces it and the old one is cleaned up.
		if ( (sf != null) && (sf.canRepresent(stkEntry)) )
			sf.change(stkEntry);
		else
			setStackFrame(depth, new StackFrame(_owningThread, this, stkEntry, getDebugEngine()));
	}

	/**
	 * Update just the top stack frame
	 */
	public synchronized void updateTopStackFrame()
	{
		StackFrame tsf = getTopStackFrame();
		// If the top stack frame is an empty stack frame, it can't be updated.
		if (tsf instanceof EmptyStackFrame)
		{
			EMPTYSTACKFRAMES[0] = new EmptyStackFrame(_owningThread, getDebugEngine());
			return;
		}
		
		ERepGetNextStackEntry newStkEntry = new ERepGetNextStackEntry(tsf.getEpdcStackEntry());
		// The top frame is the last list element, so its depth is size - 1.
		updateStackFrame(tsf, newStkEntry, _stackFrames.size()-1, true);
	}

	/**
	 * setStackSize
	 * Remove stack frames from bottom until size achieved.
	 */
	private synchronized void setStackSize(int size)
	{
		// Removes from the end of the list, where the top frame is kept.
		while (size < _stackFrames.size())
		{
			removeStackFrame(_stackFrames.size()-1);
		}
	}
	
	
	/**
	 * removeStackFrame
	 * Remove item at stack depth (zero based). Will do nothing if not that big.
	 * @param depth
	 * @return Number of stack elements after the removal has completed.
	 */
	private synchronized int removeStackFrame(int depth)
	{
		if (PDTCorePlugin.fModel)
		{
			PDTCoreUtils.logString(this, String.format(".removeStackFrame(<index> %d)", depth));
		} 
		    	
		if (_stackFrames.size() > depth)
		{
			StackFrame removed = _stackFrames.remove(depth);
			if (removed != null)
				removed.doCleanup();
		}
		
		return _stackFrames.size();
	}
	
	/**
	 * setStackFrame
	 * Set up a stack frame. Grows stack if required.
	 * @param depth
	 * @param to
	 * @return Actual depth where object was added.
	 */
	private synchronized int setStackFrame(int depth, StackFrame to)
	{
		if (PDTCorePlugin.fModel)
		{
			PDTCoreUtils.logString(this, String.format(".setStackFrame(<index> %d, <StackFrame> %d)", depth, to.getId()));
		} 
			
		//The stack frame that is replaced at this depth, if any
		StackFrame replaced = null;
		
		// A depth past the end appends, so the returned index can be lower than the requested
		// depth.
		if (depth >= _stackFrames.size())
		{
			_stackFrames.add(to);
			return _stackFrames.size()-1;
		}
		else
		{
			replaced = _stackFrames.set(depth, to);
			if (replaced != null)
				replaced.doCleanup();
			return depth;
		}
	}
	
	public void freeStack() throws EngineRequestException
	{
		EReqStackFree request = new EReqStackFree(_owningThread.getId(), getEngineSession());
		getDebugEngine().processRequest(request);
	}
	
	public synchronized StackFrame getTopStackFrame() 
	{
		// An empty list returns the placeholder, which may be null.
		return _stackFrames.isEmpty() ? EMPTYSTACKFRAMES[0] : _stackFrames.get(_stackFrames.size()-1);
	}
	
	public synchronized StackFrame[] getStackFrames()
	{
		return _stackFrames.isEmpty() ? EMPTYSTACKFRAMES : _stackFrames.toArray(new StackFrame[_stackFrames.size()]);
	}

	@Override
	protected void doCleanupDetails()
	{
		_stackFrames.clear();
	}
}
