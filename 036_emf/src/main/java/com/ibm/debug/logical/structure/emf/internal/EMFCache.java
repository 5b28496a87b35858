/*
 * Singleton that keeps one DebugTargetCache per live debug target and forwards value, feature and
 * class lookups to the cache of the target that owns the key. For a terminated or disconnected
 * target, lookups return null, or 0 for the suspend count, and stores are dropped. The first cache
 * access registers the singleton as a debug event listener. A target's TERMINATE event drops that
 * target's cache, and the listener is removed once no caches remain. Each SUSPEND not caused by an
 * evaluation increases that target's suspend count.
 */
package com.ibm.debug.logical.structure.emf.internal;

import java.util.Hashtable;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Caches EMF values, features and classes, keeping one
 * DebugTargetCache per debug target.
 */
public class EMFCache implements IDebugEventSetListener {
	
	static private EMFCache fInstance = new EMFCache();

	/**
	 * Keyed by the IDebugTarget returned from the key value's getDebugTarget(); the terminate
	 * handler removes by the target's IJavaDebugTarget adapter.
	 */
	private Hashtable fDebugTargetHash;
	private boolean fIsListening = false;
	
private EMFCache() {
	fDebugTargetHash = new Hashtable(10);
}

public static EMFCache getInstance() {
	return fInstance;
}

private synchronized DebugTargetCache getDebugTargetCache(IDebugTarget debugTarget) {
	// This check keeps a cache from being created for a target that is already dead.
	if (debugTarget.isTerminated() || debugTarget.isDisconnected()) {
		return null;
	}
	startListening();
	DebugTargetCache dtCache = (DebugTargetCache) fDebugTargetHash.get(debugTarget);
	if (dtCache == null) {
		// Created on first access, so even a plain get makes an empty cache for the target and
		// starts listening.
		dtCache = new DebugTargetCache();
		fDebugTargetHash.put(debugTarget, dtCache);
	}
	return dtCache;
}

public void putValue(IJavaValue javaValue, EMFValue logicalValue) {
	DebugTargetCache dtCache = getDebugTargetCache(javaValue.getDebugTarget());
	if (dtCache != null) {
		dtCache.putValue(javaValue, logicalValue);
	}
}

/**
 * Returns null both for a dead target and for a value that was never stored.
 */
public EMFValue getValue(IJavaValue javaValue) {
	DebugTargetCache dtCache = getDebugTargetCache(javaValue.getDebugTarget());
	if (dtCache == null) {
		return null;
	}
	return dtCache.getValue(javaValue);
}

public void putFeature(IJavaObject feature, EMFFeature emfFeature) {
	DebugTargetCache dtCache = getDebugTargetCache(feature.getDebugTarget());
	if (dtCache != null) {
		dtCache.putFeature(feature, emfFeature);
	}
}

public EMFFeature getFeature(IJavaObject feature) {
	DebugTargetCache dtCache = getDebugTargetCache(feature.getDebugTarget());
	if (dtCache == null) {
		return null;
	}
	return dtCache.getFeature(feature);
}

public void putClass(IJavaObject classObject, EMFClass emfClass) {
	DebugTargetCache dtCache = getDebugTargetCache(classObject.getDebugTarget());
	if (dtCache != null) {
		dtCache.putClass(classObject, emfClass);
	}
}

public EMFClass getClass(IJavaObject classObject) {
	DebugTargetCache dtCache = getDebugTargetCache(classObject.getDebugTarget());
	if (dtCache == null) {
		return null;
	}
	return dtCache.getClass(classObject);
}

public int getSuspendCount(IDebugTarget debugTarget) {
	DebugTargetCache dtCache = getDebugTargetCache(debugTarget);
	if (dtCache == null) {
		// Returns 0 for a dead target; a live target seen for the first time also reports 0 from
		// its fresh cache.
		return 0;
	}
	return dtCache.getSuspendCount();
}

public void handleDebugEvents(DebugEvent[] events) {
	for (int i = 0; i < events.length; i++) {
		int kind = events[i].getKind();
		if (kind ==  DebugEvent.TERMINATE) {			
			Object source = events[i].getSource();
			if (source instanceof IDebugTarget) {
				IDebugTarget debugTarget = (IDebugTarget) source;
				IJavaDebugTarget javaDebugTarget = debugTarget.getAdapter(IJavaDebugTarget.class);
				if (javaDebugTarget != null) {
					fDebugTargetHash.remove(javaDebugTarget);
					stopListeningIfEmpty();
				}
			}
		} else if (kind == DebugEvent.SUSPEND && events[i].getDetail() != DebugEvent.EVALUATION) {
			Object source = events[i].getSource();
			if (source instanceof IDebugElement) {
				IDebugTarget debugTarget = ((IDebugElement) source).getDebugTarget();
				IJavaDebugTarget javaDebugTarget = debugTarget.getAdapter(IJavaDebugTarget.class);
				if (javaDebugTarget != null) {
					// Only targets that already have a cache are counted; a suspend before the
					// first lookup on a target is not recorded.
					DebugTargetCache dtCache = (DebugTargetCache) fDebugTargetHash.get(javaDebugTarget);
					if (dtCache != null) {
						dtCache.incrementSuspendCount();
					}
				}
			}
		}
	}
}

private synchronized void startListening() {
	if (!fIsListening) {
		DebugPlugin.getDefault().addDebugEventListener(this);
		fIsListening = true;
	}
}

private synchronized void stopListeningIfEmpty() {
	// The listener stays registered while any target cache remains and is registered again by the
	// next startListening.
	if (fIsListening && fDebugTargetHash.isEmpty()) {
		DebugPlugin.getDefault().removeDebugEventListener(this);
		fIsListening = false;
	}
}
}
