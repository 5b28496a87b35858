package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFClass;
import com.ibm.debug.logical.structure.emf.IEMFFeature;
import com.ibm.debug.logical.structure.emf.IEMFObject;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;

/**
 * A logical EMF value for an EObject: one child per structural feature of its EClass, in the
 * order of the class's features.
 */
public class EObjectValue extends EMFValue {
	private IEMFObject fEMFObject;
	// feature variables are kept per feature, so the view keeps the same elements
	private Hashtable fVariableHash = new Hashtable(20);

	public EObjectValue(IDebugTarget debugTarget, IJavaObject javaObject, String featureValueString) {
		super(debugTarget, javaObject, featureValueString);
	}

	public synchronized IVariable[] getVariables() throws DebugException {
		try {
			IJavaThread evaluationThread = getEvaluationThread();
			if (fEMFObject == null) {
				fEMFObject = EMFObject.getEMFObject((IJavaObject) getJavaValue(), evaluationThread);
			}
			IEMFClass eClass = fEMFObject.getEMFClass();
			IEMFFeature[] features = eClass == null ? null : eClass.getStructuralFeatures(evaluationThread);
			if (features == null) {
				EMFUtils.abort(EMFMessages.emf_logical_structure_type_delegate_create_emf_value_failed);
			}
			ArrayList variables = new ArrayList(features.length);
			for (int i = 0; i < features.length; i++) {
				if (features[i] == null) {
					continue;
				}
				IVariable variable = (IVariable) fVariableHash.get(features[i]);
				if (variable == null) {
					variable = new EObjectFeatureVariable(getDebugTarget(), fEMFObject, features[i]);
					fVariableHash.put(features[i], variable);
				}
				variables.add(variable);
			}
			return (IVariable[]) variables.toArray(new IVariable[variables.size()]);
		} catch (CoreException e) {
			EMFUtils.logError(e);
			return new IVariable[] { new ErrorVariable(getDebugTarget()) };
		}
	}

	public boolean hasVariables() throws DebugException {
		// Always true: a failure to read the features still shows an error child.
		return true;
	}
}
