/*
 * Singleton that keeps one DebugTargetCache per live debug target, mapping Java values to
 * DOMValues and counting suspends. Caches are created lazily; terminated or disconnected targets
 * get no cache, so putValue does nothing and getValue and getSuspendCount return null and 0. It
 * registers as a debug event listener on first cache access, drops a target's cache on TERMINATE
 * and unregisters once none remain. SUSPEND events are counted except those from implicit
 * evaluations.
 */
package com.ibm.debug.logical.structure.dom.internal;

import java.util.Hashtable;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaValue;

public class DOMCache implements IDebugEventSetListener
{
	/**
	 * Created eagerly when the class loads.
	 */
	private static DOMCache fInstance = new DOMCache();

	/**
	 * Keys are debug targets and values are their DebugTargetCache.
	 */
	private Hashtable fDebugTargetHash;

	/**
	 * Changed only inside the synchronized start and stop methods.
	 */
	private boolean fIsListening = false;


	private DOMCache()
	{
		fDebugTargetHash = new Hashtable(20);
	}


	public static DOMCache getInstance()
	{
		return fInstance;
	}


	/**
	 * Each call for a live target makes sure the listener is registered; the first putValue or
	 * getValue for a target creates its empty cache.
	 */
	private synchronized DebugTargetCache getDebugTargetCache(IDebugTarget debugTarget)
	{
		if (!debugTarget.isTerminated() && !debugTarget.isDisconnected())
		{
			startListening();
			DebugTargetCache dtCache = (DebugTargetCache)fDebugTargetHash.get(debugTarget);
			if (dtCache == null)
			{
				dtCache = new DebugTargetCache();
				fDebugTargetHash.put(debugTarget, dtCache);
			}

			return dtCache;
		}

		return null;
	}


	public void putValue(IJavaValue javaValue, DOMValue logicalValue)
	{
		DebugTargetCache dtCache = getDebugTargetCache(javaValue.getDebugTarget());
		if (dtCache != null)
		{
			dtCache.putValue(javaValue, logicalValue);
		}
	}


	public DOMValue getValue(IJavaValue javaValue)
	{
		DebugTargetCache dtCache = getDebugTargetCache(javaValue.getDebugTarget());
		if (dtCache==null) return null;
		return dtCache.getValue(javaValue);
	}


	public int getSuspendCount(IDebugTarget debugTarget)
	{
		DebugTargetCache dtCache = getDebugTargetCache(debugTarget);
		if (dtCache==null) return 0;
		return dtCache.getSuspendCount();
	}
	
	
	/**
	 * Called by the debug framework for each event set while this instance is registered.
	 */
	public void handleDebugEvents(DebugEvent[] events)
	{
		for (int i = 0; i < events.length; i++)
		{
			int kind = events[i].getKind();
			if (kind==DebugEvent.TERMINATE)
			{
				Object source = events[i].getSource();
				if (source instanceof IDebugTarget)
				{
					IDebugTarget debugTarget = (IDebugTarget)source;
					IJavaDebugTarget javaDebugTarget = debugTarget.getAdapter(IJavaDebugTarget.class);
					if (javaDebugTarget != null)
					{
						// A terminated target's cached values and suspend count are discarded.
						fDebugTargetHash.remove(javaDebugTarget);
						stopListeningIfEmpty();
					}
				}
			}
			else if (kind==DebugEvent.SUSPEND)
			{
				// Implicit evaluations, such as those AbstractEvaluation runs, are not counted.
				if (events[i].getDetail()!=DebugEvent.EVALUATION_IMPLICIT)
				{
					// suspends caused by implicit evaluations are not counted
					Object source = events[i].getSource();
					if (source instanceof IDebugElement)
					{
						IDebugTarget debugTarget = ((IDebugElement)source).getDebugTarget();
						IJavaDebugTarget javaDebugTarget = debugTarget.getAdapter(IJavaDebugTarget.class);
						if (javaDebugTarget != null)
						{
							DebugTargetCache dtCache = (DebugTargetCache)fDebugTargetHash.get(javaDebugTarget);
							// Targets with no cache yet are not counted.
							if (dtCache != null)
							{
								dtCache.incrementSuspendCount();
							}
						}
					}
				}
			}
		}
	}


	private synchronized void startListening()
	{
		if (!fIsListening)
		{
			DebugPlugin.getDefault().addDebugEventListener(this);
			fIsListening = true;
		}
	}

	private synchronized void stopListeningIfEmpty()
	{
		// Unregisters only after the last target is removed; the next getDebugTargetCache
		// registers again.
		if (fIsListening && fDebugTargetHash.isEmpty())
		{
			DebugPlugin.getDefault().removeDebugEventListener(this);
			fIsListening = false;
		}
	}
}
