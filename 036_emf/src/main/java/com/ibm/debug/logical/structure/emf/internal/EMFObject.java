/*
 * Wraps a debuggee EObject and reaches its reflective EMF methods eClass, eIsSet, eGet and eSet by
 * passing the method name, its JVM descriptor and arguments to EMFUtils.doEvaluation on the
 * caller's Java thread. The constructor resolves the object's class once and keeps it. Features
 * passed in are cast to EMFFeature so that their own debuggee objects can be sent as arguments. A
 * CoreException from evaluation is rethrown as a DebugException carrying the same status.
 */
package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFClass;
import com.ibm.debug.logical.structure.emf.IEMFFeature;
import com.ibm.debug.logical.structure.emf.IEMFObject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaPrimitiveValue;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

public class EMFObject extends EMFModelElement implements IEMFObject
{
	/**
	 * Stays null when eClass() does not return an object.
	 */
	private IEMFClass fClass;
	
	/**
	 * Creates a new wrapper on every call; two wrappers of one object are still equal through
	 * equals.
	 */
	public static IEMFObject getEMFObject(IJavaObject javaObject, IJavaThread evaluationThread) throws DebugException
	{
		return new EMFObject(javaObject, evaluationThread);
	}

	private EMFObject(IJavaObject javaObject, IJavaThread evaluationThread) throws DebugException
	{
		super(javaObject);
		try
		{
			IJavaValue value = EMFUtils.doEvaluation(evaluationThread, getJavaObject(), "eClass", "()Lorg/eclipse/emf/ecore/EClass;"); //$NON-NLS-1$ //$NON-NLS-2$
			if (value instanceof IJavaObject)
				fClass = EMFClass.getEMFClass((IJavaObject)value, evaluationThread);
		}
		catch (CoreException e)
		{
			throw new DebugException(e.getStatus());
		}
	}
	
	/**
	 * Returns false when the result is not a primitive value. The feature must be an EMFFeature or
	 * the cast throws ClassCastException.
	 */
	public boolean isSet(IEMFFeature feature, IJavaThread evaluationThread) throws DebugException
	{
		boolean value = false;
		try
		{
			IJavaValue javaValue = EMFUtils.doEvaluation(evaluationThread, getJavaObject(),
												"eIsSet", "(Lorg/eclipse/emf/ecore/EStructuralFeature;)Z", //$NON-NLS-1$ //$NON-NLS-2$
												new IJavaValue[] { ((EMFFeature)feature).getJavaObject() });
			if (javaValue instanceof IJavaPrimitiveValue)
				value = ((IJavaPrimitiveValue)javaValue).getBooleanValue();
		}
		catch (CoreException e)
		{
			throw new DebugException(e.getStatus());
		}
		return value;
	}
	
	/**
	 * Returns the eGet result as the raw debuggee value, with no EMF wrapping.
	 */
	public IJavaValue getFeatureValue(IEMFFeature feature, IJavaThread evaluationThread) throws DebugException
	{
		IJavaValue value = null;
		try
		{
			value = EMFUtils.doEvaluation(evaluationThread, getJavaObject(),
										"eGet", "(Lorg/eclipse/emf/ecore/EStructuralFeature;)Ljava/lang/Object;", //$NON-NLS-1$ //$NON-NLS-2$
										new IJavaValue[] { ((EMFFeature)feature).getJavaObject() });
		}
		catch (CoreException e)
		{
			throw new DebugException(e.getStatus());
		}
		return value;
		
	}

	/**
	 * The feature turns the expression text into a debuggee object first; if that throws, eSet is
	 * never called and the object is unchanged.
	 */
	public void setFeatureValue(IEMFFeature feature, String expression, IJavaThread evaluationThread) throws DebugException
	{
		try
		{
			// Create the value
			IJavaObject value = feature.createFeatureValueFromString(expression, evaluationThread);
			
			// Insert the new value
			EMFUtils.doEvaluation(evaluationThread, getJavaObject(),
								"eSet", "(Lorg/eclipse/emf/ecore/EStructuralFeature;Ljava/lang/Object;)V", //$NON-NLS-1$ //$NON-NLS-2$
								new IJavaValue[] { ((EMFFeature)feature).getJavaObject(), value });
		}
		catch (CoreException e)
		{
			throw new DebugException(e.getStatus());
		}
	}

	public IEMFClass getEMFClass()
	{
		return fClass;
	}

	/**
	 * Two wrappers are equal when they wrap equal debuggee objects, and hashCode uses the same
	 * object to stay consistent.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof EMFObject))
			return false;
		return getJavaObject().equals(((EMFObject)obj).getJavaObject());
	}
	
	public int hashCode()
	{
		return getJavaObject().hashCode();
	}
}
