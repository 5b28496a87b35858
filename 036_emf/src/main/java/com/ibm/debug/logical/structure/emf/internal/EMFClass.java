/*
 * Wraps an EMF class object living in the debuggee and exposes its name and structural features to
 * the debugger. getEMFClass first asks the shared EMF cache for a wrapper keyed by the remote
 * object, and builds and stores one only on a miss. Construction runs one remote evaluation on the
 * given thread to read the class name, the remote list of all structural features, and that list's
 * length. Per-index feature wrappers are built lazily by the first getStructuralFeatures call and
 * then kept. Equality and hashing use the wrapped remote object, which is also the cache key.
 */
package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFClass;
import com.ibm.debug.logical.structure.emf.IEMFFeature;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

public class EMFClass extends EMFModelElement implements IEMFClass {
	private String fClassName;
	// store raw java object for structural features
	private IJavaObject fStructuralFeaturesObject;
	
	/**
	 * Set from the remote list size during initialize. It stays 0 when the evaluation does not
	 * return an EMFClassEvalResult, and getStructuralFeatures then yields an empty array.
	 */
	private int fStructuralFeaturesLength;
	
	// Child structural features see IEMFFeature
	private IEMFFeature[] fStructuralFeatures;
	
	/**
	 * This is a check-then-put on the cache. A miss runs the full remote init evaluation before
	 * the new wrapper is stored.
	 */
	static public IEMFClass getEMFClass(IJavaObject classObject, IJavaThread evaluationThread) throws DebugException {
		EMFClass emfClass = getEMFCache().getClass(classObject);
		if (emfClass == null) {
			emfClass = new EMFClass(classObject, evaluationThread);
			getEMFCache().putClass(classObject, emfClass);
		}
		return emfClass;
	}

	private EMFClass(IJavaObject classObject, IJavaThread evaluationThread) throws DebugException{
		super(classObject);
		initialize(evaluationThread);
	}
	
	/**
	 * Only an EMFClassEvalResult fills the fields. Any other result, such as the empty Vector the
	 * evaluation returns when nothing was stored, leaves the name and list null and the length 0.
	 */
	private void initialize(IJavaThread evaluationThread) throws DebugException {
		EMFComplexEvaluation evaluation = new EMFComplexEvaluation(getJavaObject());
		evaluation.setEvaluationType(EMFComplexEvaluation.EVAL_EMF_CLASS_INIT);
		evaluation.setEvaluationThread(evaluationThread);
			
		Object resultObject = evaluation.doEvaluation();
		if(resultObject instanceof EMFClassEvalResult) {
			EMFClassEvalResult result = (EMFClassEvalResult)resultObject;
			fStructuralFeaturesObject = result.getFeatureObject();
			fStructuralFeaturesLength = result.getFeatureLength();
			fClassName = result.getClassName();
		}
	}

	public IEMFFeature[] getStructuralFeatures(IJavaThread evaluationThread) throws DebugException {
		if (fStructuralFeatures == null) {
			try {
				IJavaDebugTarget javaDebugTarget = getJavaDebugTarget();

				// The array is sized from the length captured at construction, not re-read from
				// the debuggee. An entry stays null when the remote get returns something that is
				// not an object reference.
				fStructuralFeatures = new EMFFeature[fStructuralFeaturesLength];

				// Each index costs one remote get(int) call with a freshly created debuggee int.
				// For example, a length of 3 makes three round trips.
				for (int i = 0; i < fStructuralFeaturesLength; i++) {
					IJavaValue indexArg = javaDebugTarget.newValue(i);
					IJavaValue javaValue = EMFUtils.doEvaluation(evaluationThread, fStructuralFeaturesObject, "get", "(I)Ljava/lang/Object;", new IJavaValue[] { indexArg }); //$NON-NLS-1$
					if (javaValue instanceof IJavaObject) {
						IJavaObject featureObject = (IJavaObject)javaValue;
						fStructuralFeatures[i] = EMFFeature.getEMFFeature(featureObject, evaluationThread);
					}
				}
			}
			catch (DebugException e) {
				// The field is reset so the next call starts over instead of returning a partly
				// filled array.
				fStructuralFeatures = null;
				throw e;
			} 
			catch (CoreException e) {
				fStructuralFeatures = null;
				throw new DebugException(e.getStatus());
			}
		}
		return fStructuralFeatures;
	}
	
	public int getStructuralFeaturesLength() {
		return fStructuralFeaturesLength;
	}
	
	public String getClassName() {
		return fClassName;
	}

	/*
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof EMFClass)) {
			return false;
		}
		// Two wrappers over the same remote class object compare equal, consistent with hashCode
		// below.
		return getJavaObject().equals(((EMFClass)obj).getJavaObject());
	}

	/*
	 * @see Object#hashCode()
	 */
	public int hashCode() {
		return getJavaObject().hashCode();
	}
}
