package com.ibm.debug.wsa.internal.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * WSA thread for a thread of the server's debug target that is not a Java thread. Run control
 * goes straight to the sub thread; its frames are shown through WSAGeneralStackFrame wrappers.
 */
public class WSAGeneralThread extends WSAThread
{
	public WSAGeneralThread(IDebugTarget debugTarget, IThread subThread)
	{
		super(debugTarget, subThread);
		fRefreshChildren = true;
	}

	/**
	 * Frames are read again from the sub thread after each suspend; matching old wrappers are
	 * reused.
	 */
	protected synchronized List computeStackFrames() throws DebugException
	{
		if (fRefreshChildren)
		{
			if (fStackFrames != null && !fStackFrames.isEmpty())
				fOldStackFrames = fStackFrames;

			if (fSubThread.isSuspended())
			{
				IStackFrame[] frames = fSubThread.getStackFrames();
				fStackFrames = new ArrayList(frames.length);
				fStackFrameHash = new Hashtable(frames.length);
				for (int i = 0; i < frames.length; i++)
				{
					IWSAStackFrame stackFrame = findMatchingOldStackFrame(frames[i], frames.length - i - 1);
					if (stackFrame == null)
						stackFrame = new WSAGeneralStackFrame(getDebugTarget(), this);
					stackFrame.initialize(frames[i]);
					fStackFrames.add(stackFrame);
					fStackFrameHash.put(frames[i], stackFrame);
				}
			}
			else
			{
				fStackFrames = Collections.EMPTY_LIST;
			}
			fRefreshChildren = false;
		}
		return fStackFrames;
	}

	/**
	 * Events of the sub thread are fired again as this thread's events. A suspend makes the frames
	 * be read again, a resume drops them, and the end of the thread clears them.
	 */
	public void handleDebugEvents(DebugEvent[] events)
	{
		for (int i = 0; i < events.length; i++)
		{
			switch (events[i].getKind())
			{
				case DebugEvent.SUSPEND:
					fRefreshChildren = true;
					break;
				case DebugEvent.RESUME:
					disposeStackFrames();
					break;
				case DebugEvent.TERMINATE:
					doCleanup();
					break;
			}
		}
		refireEventSet(events);
	}
}
