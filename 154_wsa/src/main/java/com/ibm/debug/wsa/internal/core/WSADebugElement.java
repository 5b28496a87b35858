package com.ibm.debug.wsa.internal.core;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Superclass of the WSA debug model elements. Each element wraps an element of another debug
 * model (its sub element) and fires debug events with itself as the source.
 */
public abstract class WSADebugElement extends PlatformObject implements IDebugElement
{
	protected IDebugTarget fDebugTarget;

	public WSADebugElement(IDebugTarget target)
	{
		fDebugTarget = target;
	}

	/**
	 * Returns the element of the underlying debug model that this element wraps.
	 */
	public abstract IDebugElement getSubElement();

	public String getModelIdentifier()
	{
		return WSAUtils.getModelIdentifier();
	}

	public IDebugTarget getDebugTarget()
	{
		return fDebugTarget;
	}

	public ILaunch getLaunch()
	{
		IDebugTarget target = getDebugTarget();
		return (target == null) ? null : target.getLaunch();
	}

	/**
	 * Returns the WSA Java debug target this element belongs to, or null if the element's target
	 * is not a WSA target.
	 */
	public WSAJavaDebugTarget getWSAJavaDebugTarget()
	{
		IDebugTarget target = getDebugTarget();
		if (target instanceof WSADebugTarget)
			return ((WSADebugTarget) target).getWSAJavaDebugTarget();
		return null;
	}

	public Object getAdapter(Class adapter)
	{
		if (adapter == IDebugElement.class || adapter == WSADebugElement.class)
			return this;
		return super.getAdapter(adapter);
	}

	/**
	 * Handles events whose source is the sub element. By default they are fired again with this
	 * element as the source.
	 */
	public void handleDebugEvents(DebugEvent[] events)
	{
		refireEventSet(events);
	}

	protected void fireEvent(DebugEvent event)
	{
		DebugPlugin manager = DebugPlugin.getDefault();
		if (manager != null)
			manager.fireDebugEventSet(new DebugEvent[] { event });
	}

	public void fireCreationEvent()
	{
		fireEvent(new DebugEvent(this, DebugEvent.CREATE));
	}

	public void fireTerminateEvent()
	{
		fireEvent(new DebugEvent(this, DebugEvent.TERMINATE));
	}

	public void fireResumeEvent(int detail)
	{
		fireEvent(new DebugEvent(this, DebugEvent.RESUME, detail));
	}

	public void fireSuspendEvent(int detail)
	{
		fireEvent(new DebugEvent(this, DebugEvent.SUSPEND, detail));
	}

	public void fireChangeEvent(int detail)
	{
		fireEvent(new DebugEvent(this, DebugEvent.CHANGE, detail));
	}

	/**
	 * Fires an event of the sub element again with this element as the source, keeping its kind,
	 * detail and data.
	 */
	public void refireEvent(DebugEvent event)
	{
		refireEventSet(new DebugEvent[] { event });
	}

	/**
	 * Fires a set of events of the sub elements again with this element as the source of each.
	 */
	public void refireEventSet(DebugEvent[] events)
	{
		DebugPlugin manager = DebugPlugin.getDefault();
		if (manager == null || events == null)
			return;
		DebugEvent[] newEvents = new DebugEvent[events.length];
		for (int i = 0; i < events.length; i++)
		{
			newEvents[i] = new DebugEvent(this, events[i].getKind(), events[i].getDetail());
			newEvents[i].setData(events[i].getData());
		}
		manager.fireDebugEventSet(newEvents);
	}
}
