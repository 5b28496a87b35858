/*
 * Wraps a debuggee value for the EMF logical structure and can carry a precomputed feature value
 * string that overrides the Java value's own text. The static factories pick a subclass by the EMF
 * interface the value implements. When the previous value object wraps the same debuggee object,
 * they reuse it and only replace its string, so the view keeps its existing element. Type name,
 * allocation, children and adapters are all forwarded to the wrapped Java value.
 */
package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

public class EMFValue extends EMFDebugElement implements IValue
{
	/**
	 * The debuggee value that every query is forwarded to.
	 */
	private IJavaValue fJavaValue;
	/**
	 * When non-null, this text replaces the Java value's text in getValueString and in the model
	 * presentation.
	 */
	private String fFeatureValueString;
	
	public EMFValue(IDebugTarget debugTarget, IJavaValue javaValue, String featureValueString)
	{
		super(debugTarget);
		fJavaValue = javaValue;
		fFeatureValueString = featureValueString;
	}
	
	public IJavaValue getJavaValue()
	{
		return fJavaValue;
	}
	
	/**
	 * Called by the factories when they reuse an old value; passing null clears the override.
	 */
	public synchronized void initialize(String featureValueString)
	{
		// Replace the feature value string so the value can be reused.
		fFeatureValueString = featureValueString;
	}
	
	/**
	 * Tries the EMF-specific subclasses first. Failing those, a non-null string yields a plain
	 * EMFValue, reusing the old one when it wraps an equal Java value, and a null string returns
	 * the Java value itself, unwrapped. For example, a string value with feature text "x" becomes
	 * an EMFValue, but with null it is returned as is.
	 */
	protected static IValue createValue(IJavaValue javaValue, IValue oldValue, String featureValueString) throws DebugException
	{
		IValue value = getEMFValue(javaValue, oldValue, featureValueString);
		if (value != null)
			return value;

		if (featureValueString != null)
		{
			if (oldValue instanceof EMFValue)
			{
				EMFValue oldEMFValue = (EMFValue)oldValue;
				if (oldEMFValue.getJavaValue().equals(javaValue))
				{
					oldEMFValue.initialize(featureValueString);
					return oldValue;
				}
			}
			return new EMFValue(javaValue.getDebugTarget(), javaValue, featureValueString);
		}
		else
			return javaValue;
	}

	/**
	 * Tests interfaces in a fixed order: EObject, FeatureMap, EList, Resource, ResourceSet,
	 * Resource.Diagnostic. The first match wins, so a value implementing several is typed by the
	 * earliest. The old value is reused only if it is the same subclass and wraps an equal object;
	 * otherwise a new one is built. Returns null when nothing matches.
	 */
	public static EMFValue getEMFValue(IJavaValue javaValue, IValue oldValue, String featureValueString) throws DebugException
	{
		IJavaObject object;
		// A non-null result is the object that the new value wraps; null means the interface is
		// not implemented and the next test runs.
		object = EMFUtils.implementsInterface(javaValue, "org.eclipse.emf.ecore.EObject"); //$NON-NLS-1$
		if (object != null)
		{
			if (oldValue instanceof EObjectValue)
			{
				EObjectValue oldEObjectValue = (EObjectValue)oldValue;
				if (oldEObjectValue.getJavaValue().equals(object))
				{
					oldEObjectValue.initialize(featureValueString);
					return oldEObjectValue;
				}
			}
			return new EObjectValue(javaValue.getDebugTarget(), object, featureValueString);
		}
		
		object = EMFUtils.implementsInterface(javaValue, "org.eclipse.emf.ecore.util.FeatureMap"); //$NON-NLS-1$
		if (object != null)
		{
			if (oldValue instanceof FeatureMapValue)
			{
				FeatureMapValue oldFeatureMapValue = (FeatureMapValue)oldValue;
				if (oldFeatureMapValue.getJavaValue().equals(object))
				{
					oldFeatureMapValue.initialize(featureValueString);
					return oldFeatureMapValue;
				}
			}
			return new FeatureMapValue(javaValue.getDebugTarget(), object, featureValueString);
		}
		
		object = EMFUtils.implementsInterface(javaValue, "org.eclipse.emf.common.util.EList"); //$NON-NLS-1$
		if (object != null)
		{
			if (oldValue instanceof EListValue)
			{
				EListValue oldEListValue = (EListValue)oldValue;
				if (oldEListValue.getJavaValue().equals(object))
				{
					oldEListValue.initialize(featureValueString);
					return oldEListValue;
				}
			}
			return new EListValue(object.getDebugTarget(), object, featureValueString);
		}
		
		object = EMFUtils.implementsInterface(javaValue, "org.eclipse.emf.ecore.resource.Resource"); //$NON-NLS-1$
		if (object != null)
		{
			if (oldValue instanceof ResourceValue)
			{
				ResourceValue oldResourceValue = (ResourceValue)oldValue;
				if (oldResourceValue.getJavaValue().equals(object))
				{
					oldResourceValue.initialize(featureValueString);
					return oldResourceValue;
				}
			}
			return new ResourceValue(object.getDebugTarget(), object, featureValueString);
		}
		
		object = EMFUtils.implementsInterface(javaValue, "org.eclipse.emf.ecore.resource.ResourceSet"); //$NON-NLS-1$
		if (object != null)
		{
			if (oldValue instanceof ResourceSetValue)
			{
				ResourceSetValue oldResourceSetValue = (ResourceSetValue)oldValue;
				if (oldResourceSetValue.getJavaValue().equals(object))
				{
					oldResourceSetValue.initialize(featureValueString);
					return oldResourceSetValue;
				}
			}
			return new ResourceSetValue(object.getDebugTarget(), object, featureValueString);
		}

		object = EMFUtils.implementsInterface(javaValue, "org.eclipse.emf.ecore.resource.Resource.Diagnostic"); //$NON-NLS-1$
		if (object != null)
		{
			if (oldValue instanceof ResourceDiagnosticValue)
			{
				ResourceDiagnosticValue oldResourceDiagnosticValue = (ResourceDiagnosticValue)oldValue;
				if (oldResourceDiagnosticValue.getJavaValue().equals(object))
				{
					oldResourceDiagnosticValue.initialize(featureValueString);
					return oldResourceDiagnosticValue;
				}
			}
			return new ResourceDiagnosticValue(object.getDebugTarget(), object, featureValueString);
		}
		
		return null;
	}
	
	/**
	 * Prefers the thread from EMFUtils.getJavaThread() and falls back to one found from the
	 * wrapped value when that gives null.
	 */
	protected IJavaThread getEvaluationThread() throws CoreException
	{
		IJavaThread thread = EMFUtils.getJavaThread();
		if (thread == null)
			thread = EMFUtils.getJavaThread(getJavaValue());

		return thread;
	}

	public String getReferenceTypeName() throws DebugException
	{
		return getJavaValue().getReferenceTypeName();
	}
	
	/**
	 * The feature value string takes precedence over the Java value's own text.
	 */
	public String getValueString() throws DebugException
	{
		if (fFeatureValueString != null)
			return fFeatureValueString;
		return getJavaValue().getValueString();
	}
	
	public String getFeatureValueString()
	{
		return fFeatureValueString;
	}
	
	public boolean isAllocated() throws DebugException
	{
		return getJavaValue().isAllocated();
	}

	public IVariable[] getVariables() throws DebugException
	{
		return getJavaValue().getVariables();
	}

	public boolean hasVariables() throws DebugException
	{
		return getJavaValue().hasVariables();
	}
	
	/**
	 * Asking for EMFValue returns this wrapper; otherwise the superclass is tried first, then the
	 * wrapped Java value.
	 */
	public Object getAdapter(Class adapter)
	{
		if (adapter == EMFValue.class)
			return this;
		Object result = super.getAdapter(adapter);
		if (result != null)
			return result;

		return getJavaValue().getAdapter(adapter);
	}
}
