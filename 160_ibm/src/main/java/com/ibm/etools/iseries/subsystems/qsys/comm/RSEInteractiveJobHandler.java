package com.ibm.etools.iseries.subsystems.qsys.comm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of the interactive job events and tells them of each event. A listener may
 * remove itself while it is being told.
 */
public class RSEInteractiveJobHandler
{
	private static RSEInteractiveJobHandler _instance;

	private final List<IInteractiveJobListener> _listeners = new CopyOnWriteArrayList<IInteractiveJobListener>();

	public static synchronized RSEInteractiveJobHandler getInstance()
	{
		if (_instance == null)
			_instance = new RSEInteractiveJobHandler();
		return _instance;
	}

	public void addInteractiveJobListener(IInteractiveJobListener listener)
	{
		if (!_listeners.contains(listener))
			_listeners.add(listener);
	}

	public void removeInteractiveJobListener(IInteractiveJobListener listener)
	{
		_listeners.remove(listener);
	}

	/**
	 * Tells every listener registered when the event is fired.
	 */
	public void fireInteractiveJobEvent(InteractiveJobEvent event)
	{
		for (IInteractiveJobListener listener : _listeners)
			listener.eventOccured(event);
	}
}
