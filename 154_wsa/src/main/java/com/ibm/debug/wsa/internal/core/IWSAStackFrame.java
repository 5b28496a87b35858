package com.ibm.debug.wsa.internal.core;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * A frame of a WSA thread. It wraps a frame of another debug model (the sub stack frame); a
 * logical frame may also hold child frames that it stands for.
 */
public interface IWSAStackFrame extends IStackFrame
{
	/**
	 * Sets the underlying frame. Called on a new wrapper and again when a wrapper is reused.
	 */
	public void initialize(IStackFrame subStackFrame);

	public IDebugElement getSubElement();

	public IStackFrame getSubStackFrame();

	public IThread getSubThread();

	/**
	 * Whether the frame is filtered for stepping.
	 */
	public boolean isFiltered();

	/**
	 * Records the frame's current location so it can be compared later with isEqual.
	 */
	public IStackFrameSnapshot getStackFrameSnapshot();

	/**
	 * Whether the frame is still at the location recorded in the snapshot.
	 */
	public boolean isEqual(IStackFrameSnapshot snapshot);

	/**
	 * Handles events whose source is the sub stack frame.
	 */
	public void handleDebugEvents(DebugEvent[] events);

	public boolean hasChildren();

	public Object[] getChildren();
}
