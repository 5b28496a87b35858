/*
 * Runs one of two fixed chains of remote method calls on a debuggee object, on the thread the
 * caller sets, chosen by the evaluation type. Class init collects an EClass's
 * all-structural-features list, its size and its name into an EMFClassEvalResult. Feature init
 * collects a feature's name, its type classifier, that classifier's name, the factory of the
 * classifier's package, and the feature's default value into an EMFFeatureEvalResult.
 * runEvaluation stores the outcome in fResult, and getEvaluationResult hands it back. Callers must
 * set the type and thread before calling doEvaluation.
 */
package com.ibm.debug.logical.structure.emf.internal;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaPrimitiveValue;
import org.eclipse.jdt.debug.core.IJavaValue;

public class EMFComplexEvaluation extends EMFAbstractEvaluation {
		
	private IJavaObject fJavaObject;

	private Object fResult = null;

	/**
	 * 0 matches neither constant. With an unset type, runEvaluation stores nothing and
	 * getResultForInvalidState returns null.
	 */
	private int fEvalType = 0;
	
	public static final int EVAL_EMF_CLASS_INIT = 1;
	
	public static final int EVAL_EMF_FEATURE_INIT = 2;

	public EMFComplexEvaluation(IJavaObject javaObject) {
		fJavaObject = javaObject;
	}

	protected void setEvaluationType(int type) {
		fEvalType = type;
	}
	
	protected String getErrorMessage(DebugException e) {
		return "Failed evaluating node: " + fJavaObject;
	}

	protected Object getEvaluationResult() {
		// When nothing was stored, a known type yields an empty Vector instead. The callers here
		// test the result with instanceof, so they treat it as no data and keep their defaults.
		if (fResult == null) {
			return getResultForInvalidState();
		}
		return fResult;
	}
	
	protected Object getResultForInvalidState() {
		if (fEvalType == EVAL_EMF_CLASS_INIT || fEvalType == EVAL_EMF_FEATURE_INIT) {
			return new Vector<Object>();
		}
		return null;
	}

	//Get Class name, Structural features as a list, and length
	private EMFClassEvalResult doEMFClassInitEvaluation() throws DebugException {
	    EMFClassEvalResult result = new EMFClassEvalResult();
		IJavaObject featureObject = null;
		try {
			// The false argument asks for ordinary virtual dispatch rather than a super send.
			IJavaValue value = fJavaObject.sendMessage("getEAllStructuralFeatures", "()Lorg/eclipse/emf/common/util/EList;", null, fThread, false);
			if(value instanceof IJavaObject)
			{
				featureObject = (IJavaObject)value;
				result.setFeatureObject(featureObject);
			}
			value = featureObject.sendMessage("size", "()I", null, fThread, false);
			if(value instanceof IJavaPrimitiveValue)
			{
				result.setFeatureLength(((IJavaPrimitiveValue)value).getIntValue());
			}
			value = fJavaObject.sendMessage("getName", "()Ljava/lang/String;", null, fThread, false);
			// A null result, or a value without a Java type (a debuggee null reference), leaves
			// the class name unset rather than storing text for null.
			if (value != null && value.getJavaType() != null) {
				result.setClassName(value.getValueString());
			}
		}
		catch (CoreException e) {
			// The status is kept, so callers only need to handle DebugException.
			throw new DebugException(e.getStatus());
		}
		return result;
	}

	private EMFFeatureEvalResult doEMFFeatureInitEvaluation() throws DebugException {
		
		EMFFeatureEvalResult result = new EMFFeatureEvalResult();
		IJavaObject featureClassifierObject = null;
		try {
			// Because null cannot be a boolean, this resolves to the sendMessage overload whose
			// last parameter is a type-signature string.
			IJavaValue javaValue = fJavaObject.sendMessage("getName", "()Ljava/lang/String;", null, fThread, null);
			if (javaValue != null && javaValue.getJavaType() != null) {
				result.setName(javaValue.getValueString());
			}
			javaValue = fJavaObject.sendMessage("getEType", "()Lorg/eclipse/emf/ecore/EClassifier;", null, fThread, null);
			if(javaValue instanceof IJavaObject)
			{
				featureClassifierObject = (IJavaObject)javaValue;
				result.setFeatureClassifierObject(featureClassifierObject);
			}
			
			javaValue = featureClassifierObject.sendMessage("getName", "()Ljava/lang/String;", null, fThread, null);
			if (javaValue != null && javaValue.getJavaType() != null) {
				result.setTypeName(javaValue.getValueString());
			}
		
			// The factory is reached through the classifier's package. If either step returns
			// something that is not an object, the factory stays null.
			javaValue = featureClassifierObject.sendMessage("getEPackage", "()Lorg/eclipse/emf/ecore/EPackage;", null, fThread, null);
			if(javaValue instanceof IJavaObject)
			{
				IJavaObject packageObject = (IJavaObject)javaValue;
				javaValue = packageObject.sendMessage("getEFactoryInstance", "()Lorg/eclipse/emf/ecore/EFactory;", null, fThread, null);
				if(javaValue instanceof IJavaObject)
					result.setFactoryObject((IJavaObject)javaValue);
			}
		
			// The default value is stored exactly as returned, including a debuggee null or a
			// primitive.
			result.setDefaultValue(fJavaObject.sendMessage("getDefaultValue", "()Ljava/lang/Object;", null, fThread, null));
		}
		catch (CoreException e) {
			// Feature init logs the failure before rethrowing, whereas class init only rethrows.
			EMFUtils.logError(e);
			throw new DebugException(e.getStatus());
		}
		return result;
	}
	
	protected void runEvaluation() throws DebugException {
		
		// For any other type, fResult is left as it was.
		if (fEvalType == EVAL_EMF_CLASS_INIT) {
			fResult = doEMFClassInitEvaluation();
		}
		else if(fEvalType == EVAL_EMF_FEATURE_INIT) {
			fResult = doEMFFeatureInitEvaluation();
		}
	}

}
