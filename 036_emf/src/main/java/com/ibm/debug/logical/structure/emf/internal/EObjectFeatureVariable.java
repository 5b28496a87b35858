package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFFeature;
import com.ibm.debug.logical.structure.emf.IEMFObject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * One structural feature of an EObject: its value is what eGet gives, shown through the feature's
 * data type when it has one. Data-type features can be set from a string.
 */
public class EObjectFeatureVariable extends FeatureVariable {
	private IEMFObject fEMFObject;
	private IValue fValue;
	private String fValueString;
	private int fChangeCount = -1;

	public EObjectFeatureVariable(IDebugTarget debugTarget, IEMFObject emfObject, IEMFFeature feature) {
		super(debugTarget, feature);
		fEMFObject = emfObject;
	}

	public synchronized IValue getValue() throws DebugException {
		try {
			IJavaThread evaluationThread = getEvaluationThread();
			IJavaValue javaValue = fEMFObject.getFeatureValue(getEMFFeature(), evaluationThread);
			String featureValueString = getEMFFeature().getFeatureValueString(javaValue, evaluationThread);
			fValue = EMFValue.createValue(reduceValue(javaValue), fValue, featureValueString);
		} catch (CoreException e) {
			EMFUtils.logError(e);
			return new ErrorValue(getDebugTarget());
		}
		// Same change detection as FixedVariable: a different value string than on the last call
		// marks the variable changed for the current suspend.
		String oldValueString = fValueString;
		fValueString = fValue.getValueString();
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
			fEMFObject.setFeatureValue(getEMFFeature(), expression, getEvaluationThread());
		} catch (DebugException e) {
			throw e;
		} catch (CoreException e) {
			throw new DebugException(e.getStatus());
		}
		fireChangeEvent(DebugEvent.CONTENT);
	}
}
