package com.ibm.debug.wsa.internal.core;

import java.util.List;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * A logical frame that stands for a run of frames of the container (the server runtime). It is
 * shown with its own name and icon, and the frames it stands for are its children.
 */
public class WSAContainerStackFrame extends WSAStackFrame
{
	protected String fName;
	protected List fChildFrames;

	/**
	 * @param name the text shown for the frame
	 * @param childFrames the IWSAStackFrames the frame stands for, top first; the top one gives
	 * the frame's location
	 */
	public WSAContainerStackFrame(IDebugTarget target, WSAThread thread, String name, List childFrames)
	{
		super(target, thread);
		fName = name;
		fChildFrames = childFrames;
		if (!childFrames.isEmpty())
			initialize(((IWSAStackFrame) childFrames.get(0)).getSubStackFrame());
	}

	public String getName()
	{
		return fName;
	}

	public boolean hasChildren()
	{
		return !fChildFrames.isEmpty();
	}

	public Object[] getChildren()
	{
		return fChildFrames.toArray();
	}

	/**
	 * The snapshot of the top child frame, or null when there is none.
	 */
	public StackFrameSnapshot getStackFrameSnapshot()
	{
		if (fChildFrames.isEmpty())
			return null;
		return (StackFrameSnapshot) ((IWSAStackFrame) fChildFrames.get(0)).getStackFrameSnapshot();
	}

	public boolean isEqual(StackFrameSnapshot snapshot)
	{
		return !fChildFrames.isEmpty() && ((IWSAStackFrame) fChildFrames.get(0)).isEqual(snapshot);
	}
}
