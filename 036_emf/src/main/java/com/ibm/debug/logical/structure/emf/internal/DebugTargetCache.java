/*
 * Holds, for one debug target, three lookup tables that map target-side Java values to the logical
 * EMF wrappers built for them, plus a suspend counter. EMFCache creates one instance per target
 * and forwards every put and get here. Lookups use the keys' own equals and hashCode, so an equal
 * value finds the stored wrapper, and a second put for the same key replaces the first.
 */
package com.ibm.debug.logical.structure.emf.internal;

import java.util.Hashtable;

import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Caches all the variable values and elements for a single debug target.
 */
public class DebugTargetCache {
	
	private Hashtable fValueHash;
	private Hashtable fFeatureHash;
	private Hashtable fClassHash;
	private int fSuspendCount;

protected DebugTargetCache() {
	fValueHash = new Hashtable(50);
	fFeatureHash = new Hashtable(100);
	fClassHash = new Hashtable(50);
	fSuspendCount = 0;
}

/**
 * Hashtable throws NullPointerException for a null key or a null value.
 */
public void putValue(IJavaValue javaValue, EMFValue logicalValue) {
	fValueHash.put(javaValue, logicalValue);
}

public EMFValue getValue(IJavaValue javaValue) {
  return (EMFValue) fValueHash.get(javaValue);
}

public void putFeature(IJavaObject feature, EMFFeature emfFeature) {
  fFeatureHash.put(feature, emfFeature);
}


public EMFFeature getFeature(IJavaObject feature) {
  return (EMFFeature) fFeatureHash.get(feature);
}

public void putClass(IJavaObject classObject, EMFClass emfClass) {
	fClassHash.put(classObject, emfClass);
}

public EMFClass getClass(IJavaObject classObject) {
  return (EMFClass) fClassHash.get(classObject);
}

public int getSuspendCount() {
	return fSuspendCount;
}

/**
 * The counter starts at 0 in the constructor and is only ever increased here.
 */
public void incrementSuspendCount() {
	fSuspendCount++;
}
}
