/*
 * Exposes one entry of an EMF feature map as a debug variable, reading and writing the map at a
 * fixed index on the evaluation thread. getValue fetches the Java value at that index, formats it
 * through the entry's feature and hands it to EMFValue.createValue together with the previous
 * wrapper, so that wrapper can be reused. It also remembers the last value string and the suspend
 * count at which that string last differed. hasValueChanged is therefore true only during the
 * suspension in which getValue saw the change.
 */
package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFFeature;
import com.ibm.debug.logical.structure.emf.IEMFFeatureMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * One entry of a FeatureMap: named by its feature, shown with its index, valued by the map's
 * value at that index.
 */
public class FeatureMapEntryVariable extends FeatureVariable {
	private IEMFFeatureMap fFeatureMap;
	private int fIndex;
	private IValue fValue;
	private String fValueString;
	/**
	 * Suspend count at which the value string last changed; -1 until getValue records a change.
	 */
	private int fChangeCount = -1;

	public FeatureMapEntryVariable(IDebugTarget debugTarget, IEMFFeatureMap featureMap, IEMFFeature feature, int index) {
		super(debugTarget, feature);
		fFeatureMap = featureMap;
		fIndex = index;
	}

	public int getIndex() {
		return fIndex;
	}

	public synchronized IValue getValue() throws DebugException {
		try {
			IJavaThread evaluationThread = getEvaluationThread();
			IJavaValue javaValue = fFeatureMap.getValue(fIndex, evaluationThread);
			String featureValueString = getEMFFeature().getFeatureValueString(javaValue, evaluationThread);
			// On CoreException the previous fValue and fValueString are left as they were and an
			// ErrorValue is returned, so a failed read never counts as a change.
			fValue = EMFValue.createValue(reduceValue(javaValue), fValue, featureValueString);
		} catch (CoreException e) {
			EMFUtils.logError(e);
			return new ErrorValue(getDebugTarget());
		}
		// Same change detection as FixedVariable.
		String oldValueString = fValueString;
		fValueString = fValue.getValueString();
		// The first read only records the string, because the old one is null. For example, "3"
		// followed by "4" on a later call stamps the current suspend count.
		if (oldValueString != null && !oldValueString.equals(fValueString)) {
			fChangeCount = EMFCache.getInstance().getSuspendCount(getDebugTarget());
		}
		return fValue;
	}

	public boolean hasValueChanged() throws DebugException {
		return fChangeCount == EMFCache.getInstance().getSuspendCount(getDebugTarget());
	}

	public void setValue(String expression) throws DebugException {
		try {
			IJavaThread evaluationThread = getEvaluationThread();
			IJavaObject newValue = getEMFFeature().createFeatureValueFromString(expression, evaluationThread);
			fFeatureMap.setValue(fIndex, newValue, evaluationThread);
		} catch (DebugException e) {
			throw e;
		} catch (CoreException e) {
			throw new DebugException(e.getStatus());
		}
		// Fired only after both parsing and writing succeed, since either exception leaves the
		// method first.
		fireChangeEvent(DebugEvent.CONTENT);
	}
}
