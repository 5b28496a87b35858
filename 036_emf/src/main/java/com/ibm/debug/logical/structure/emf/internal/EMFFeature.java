/*
 * Wraps a structural feature object in the debuggee and caches what the debugger needs from it:
 * name, type name, type classifier, package factory and default value. Wrappers are shared through
 * the EMF cache keyed by the remote feature. Construction runs one feature-init evaluation on the
 * given thread. Whether the classifier is an EDataType decides whether values can be shown as
 * strings and whether the feature is reported as modifiable. Conversions in both directions call
 * the cached remote factory with the classifier as the first argument.
 */
package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFFeature;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

public class EMFFeature extends EMFModelElement implements IEMFFeature {
	private String fName;
	// Store raw java object of the feature's classifier
	private IJavaObject fFeatureClassifierObject;
	private String fTypeName;
	private IJavaObject fFactoryObject;
	/**
	 * This is true only when the classifier implements EDataType. It drives both
	 * getFeatureValueString and isModifiable.
	 */
	private boolean fIsDataType;
	private IJavaValue fDefaultValue;
	
	/**
	 * Same check-then-put caching as EMFClass.getEMFClass. A miss runs the remote init evaluation
	 * before the store.
	 */
	static public IEMFFeature getEMFFeature(IJavaObject feature, IJavaThread evaluationThread) throws DebugException {
		EMFFeature emfFeature = getEMFCache().getFeature(feature);
		if (emfFeature == null) {
			emfFeature = new EMFFeature(feature, evaluationThread);
			getEMFCache().putFeature(feature, emfFeature);
		}
		return emfFeature;
	}

	private EMFFeature(IJavaObject feature, IJavaThread evaluationThread) throws DebugException {
		super(feature);
		initialize(evaluationThread);
	}

	private void initialize(IJavaThread evaluationThread) throws DebugException {
		EMFComplexEvaluation evaluation = new EMFComplexEvaluation(getJavaObject());
		evaluation.setEvaluationType(EMFComplexEvaluation.EVAL_EMF_FEATURE_INIT);
		evaluation.setEvaluationThread(evaluationThread);
			
		Object resultObject = evaluation.doEvaluation();
		if(resultObject instanceof EMFFeatureEvalResult) {
			EMFFeatureEvalResult result = (EMFFeatureEvalResult)resultObject;
			
			fName = result.getName();
			fFeatureClassifierObject = result.getFeatureClassifierObject();
			fTypeName = result.getTypeName();
			fFactoryObject = result.getFactoryObject();
			fDefaultValue = result.getDefaultValue();
			// A non-null result from implementsInterface means the classifier implements the
			// interface.
			if(EMFUtils.implementsInterface(fFeatureClassifierObject, "org.eclipse.emf.ecore.EDataType") != null) //$NON-NLS-1$
				fIsDataType = true;
			else
				fIsDataType = false;
		}
	}
	
	/**
	 * Only data-typed features with object values are converted, through the remote factory's
	 * convertToString(classifier, value). Primitives, non-data types and a null or typeless result
	 * all give null.
	 */
	public String getFeatureValueString(IJavaValue featureValue, IJavaThread evaluationThread) throws DebugException {
		String valueString = null;
		try {
			if (fIsDataType && featureValue instanceof IJavaObject) {
				IJavaValue javaValue = EMFUtils.doEvaluation(evaluationThread, fFactoryObject ,"convertToString","(Lorg/eclipse/emf/ecore/EDataType;Ljava/lang/Object;)Ljava/lang/String;", new IJavaValue[]{fFeatureClassifierObject, featureValue});  		
				if (javaValue != null && javaValue.getJavaType() != null) {
					valueString = javaValue.getValueString();
				}
			}
		} catch (CoreException e) {
		}
		return valueString;
	}
	
	public IJavaObject createFeatureValueFromString(String expression, IJavaThread evaluationThread) throws DebugException {
		IJavaObject featureValue = null;
		try {
			// The expression is first made into a debuggee String so it can be passed as a remote
			// argument.
			IJavaValue expressionArg = getJavaDebugTarget().newValue(expression);
			// Calls createFromString(classifier, string) on the remote factory. A result that is
			// not an object reference gives null.
			IJavaValue javaValue = EMFUtils.doEvaluation(evaluationThread, fFactoryObject ,"createFromString","(Lorg/eclipse/emf/ecore/EDataType;Ljava/lang/String;)Ljava/lang/Object;", new IJavaValue[]{fFeatureClassifierObject, expressionArg});  		
			if (javaValue instanceof IJavaObject) {
				featureValue = (IJavaObject)javaValue;
			}
		}
		catch (CoreException e) {
			throw new DebugException(e.getStatus());
		}
		return featureValue; 
	}
	
	/**
	 * Returns the value captured at construction; no remote call is made here.
	 */
	public IJavaValue getDefaultValue(IJavaThread evaluationThread) throws DebugException {
		return fDefaultValue;
	}
	
	public String getName() {
		return fName;
	}
	
	public String getTypeName() {
		return fTypeName;
	}

	/**
	 * Only data-typed features count as modifiable. These are the features whose values pass
	 * through the factory's string conversions.
	 */
	public boolean isModifiable() {
		return fIsDataType;
	}

	/*
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof EMFFeature)) {
			return false;
		}
		return getJavaObject().equals(((EMFFeature) obj).getJavaObject());
	}

	/*
	 * @see Object#hashCode()
	 */
	public int hashCode() {
		return getJavaObject().hashCode();
	}
}
