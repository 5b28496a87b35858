package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.util.LinkedList;

/**
 * Queues the events of the model while a reply is being processed and fires them once the model is
 * up to date. There is one event manager per debug engine.
 */
class EventManager
{
	/** An event waiting to be fired together with the object whose listeners receive it */
	private static final class QueuedEvent
	{
		final ModelEvent fEvent;
		final IDebugEventProvider fProvider;

		QueuedEvent(ModelEvent event, IDebugEventProvider provider)
		{
			fEvent = event;
			fProvider = provider;
		}
	}

	private final LinkedList<QueuedEvent> fQueue = new LinkedList<QueuedEvent>();

	/** True while fireAllQueuedEvents is delivering events */
	private boolean fFiring = false;

	EventManager()
	{
	}

	/**
	 * Queue an event for the listeners of the given object.
	 */
	synchronized void addEvent(ModelEvent event, IDebugEventProvider provider)
	{
		fQueue.add(new QueuedEvent(event, provider));
	}

	/**
	 * Fire the given event to each of the given listeners now.
	 */
	void fireEvent(ModelEvent event, IModelEventListener[] listeners)
	{
		if (PDTCorePlugin.fModelEvents)
		{
			PDTCoreUtils.logString(this, ".fireEvent(" + PDTCoreUtils.getBaseName(event) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		for (IModelEventListener listener : listeners)
		{
			try
			{
				event.fire(listener);
			}
			catch (ClassCastException e)
			{
				// this listener does not listen for this kind of event
			}
			catch (Exception e)
			{
				PDTCoreUtils.logError(e);
			}
		}
	}

	/**
	 * Fire every queued event in the order it was queued.
	 * 
	 * @return true if this call was made while events were already being fired (the outer call
	 *         fires the events queued since), false otherwise
	 */
	boolean fireAllQueuedEvents()
	{
		synchronized (this)
		{
			if (fFiring)
			{
				return true;
			}
			fFiring = true;
		}

		try
		{
			while (true)
			{
				QueuedEvent next;
				synchronized (this)
				{
					if (fQueue.isEmpty())
					{
						// cleared under the lock that found the queue empty, so an event queued
						// after this is fired by the call that queued it
						fFiring = false;
						break;
					}
					next = fQueue.removeFirst();
				}
				fireEvent(next.fEvent, next.fProvider.getListeners());
			}
		}
		catch (RuntimeException | Error e)
		{
			synchronized (this)
			{
				fFiring = false;
			}
			throw e;
		}
		return false;
	}

	/**
	 * Drop all events that have not been fired yet.
	 */
	synchronized void clear()
	{
		fQueue.clear();
	}
}
