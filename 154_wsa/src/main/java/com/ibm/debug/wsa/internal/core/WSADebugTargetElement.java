package com.ibm.debug.wsa.internal.core;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IThread;

/**
 * A debug target of another model that runs inside the server of a WSA Java debug target (for
 * example the Javascript target). Its threads are joined to the threads of the Java target, and
 * its own events are handled here rather than shown.
 */
public abstract class WSADebugTargetElement extends WSADebugTarget
{
	protected WSAJavaDebugTarget fJavaDebugTarget;

	public WSADebugTargetElement(ILaunch launch, WSAJavaDebugTarget javaDebugTarget, IDebugTarget subDebugTarget)
	{
		super(launch, subDebugTarget);
		fJavaDebugTarget = javaDebugTarget;
		updateThreads();
	}

	/**
	 * Turns the element's entry/exit (step-by-step) mode on or off.
	 */
	public abstract void setEntryExitMode(boolean entryExitOn);

	public WSAJavaDebugTarget getWSAJavaDebugTarget()
	{
		return fJavaDebugTarget;
	}

	/**
	 * Events of the sub target are consumed: thread events go to the thread wrappers, and the end
	 * of the sub target cleans up. Events of other targets pass through unchanged.
	 */
	public DebugEvent[] filterDebugEvents(DebugEvent[] events)
	{
		if (events == null || events.length < 1)
			return events;

		Object firstSource = events[0].getSource();
		if (!(firstSource instanceof IDebugElement))
			return events;
		if (((IDebugElement) firstSource).getDebugTarget() != fSubDebugTarget)
			return events;

		Enumeration groups = groupEvents(events);
		while (groups.hasMoreElements())
		{
			Vector group = (Vector) groups.nextElement();
			DebugEvent[] eventSet = (DebugEvent[]) group.toArray(new DebugEvent[group.size()]);
			Object source = eventSet[0].getSource();
			if (source instanceof IThread)
			{
				WSAThread thread = getWSAThread((IThread) source);
				if (thread != null)
				{
					thread.handleDebugEvents(eventSet);
					for (int i = 0; i < eventSet.length; i++)
					{
						if (eventSet[i].getKind() == DebugEvent.TERMINATE)
							threadTerminated(thread);
					}
				}
			}
			else if (source == fSubDebugTarget)
			{
				for (int i = 0; i < eventSet.length; i++)
				{
					if (eventSet[i].getKind() == DebugEvent.TERMINATE)
					{
						doCleanup();
						break;
					}
				}
			}
		}
		return null;
	}
}
