/*
 * Presents an EMF feature map as a logical debug value with one FeatureMapEntryVariable child per
 * entry, reading the size and each entry's feature by index on the evaluation thread. Entry
 * variables are cached by index and handed out again while the entry at that index still has an
 * equal feature. This lets their change tracking carry across repeated expansions.
 */
package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFFeature;
import com.ibm.debug.logical.structure.emf.IEMFFeatureMap;

import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;

/**
 * A logical EMF value for a FeatureMap: one child per entry, named by the entry's feature and
 * shown with its index.
 */
public class FeatureMapValue extends EMFValue {
	private IEMFFeatureMap fFeatureMap;
	// entry variables are kept by index, like the elements of EListValue
	private Hashtable fVariableHash = new Hashtable(20);

	public FeatureMapValue(IDebugTarget debugTarget, IJavaObject javaObject, String featureValueString) {
		super(debugTarget, javaObject, featureValueString);
		fFeatureMap = EMFFeatureMap.getEMFFeatureMap(javaObject);
	}

	public synchronized IVariable[] getVariables() throws DebugException {
		try {
			IJavaThread evaluationThread = getEvaluationThread();
			int size = fFeatureMap.getSize(evaluationThread);
			IVariable[] variables = new IVariable[size];
			for (int i = 0; i < size; i++) {
				IEMFFeature feature = fFeatureMap.getFeature(i, evaluationThread);
				// An entry whose feature can't be resolved gets an error child in its own slot, so
				// the other entries keep their indexes.
				if (feature == null) {
					variables[i] = new ErrorVariable(getDebugTarget());
					continue;
				}
				Integer key = Integer.valueOf(i);
				FeatureMapEntryVariable oldVariable = (FeatureMapEntryVariable) fVariableHash.get(key);
				// A different feature at the same index means a different entry, so a new variable
				// replaces the cached one. For example, index 2 turning from feature a to feature
				// b loses the old variable's change history.
				if (oldVariable != null && oldVariable.getEMFFeature().equals(feature)) {
					variables[i] = oldVariable;
				} else {
					FeatureMapEntryVariable variable = new FeatureMapEntryVariable(getDebugTarget(), fFeatureMap, feature, i);
					fVariableHash.put(key, variable);
					variables[i] = variable;
				}
			}
			return variables;
		} catch (CoreException e) {
			EMFUtils.logError(e);
			// Any failure, including one partway through the loop, replaces the whole list with a
			// single error child.
			return new IVariable[] { new ErrorVariable(getDebugTarget()) };
		}
	}

	public boolean hasVariables() throws DebugException {
		try {
			return fFeatureMap.getSize(getEvaluationThread()) > 0;
		} catch (CoreException e) {
			EMFUtils.logError(e);
			// the error child is shown by getVariables
			return true;
		}
	}
}
