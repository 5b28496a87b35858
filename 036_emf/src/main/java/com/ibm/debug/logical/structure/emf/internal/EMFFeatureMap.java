/*
 * Wraps a debuggee feature map and reads or writes its entries by index through remote calls on a
 * caller-supplied thread. Each entry pairs a structural feature, wrapped through the shared
 * EMFFeature cache, with a raw value. Wrappers themselves are not cached: every factory call
 * creates a new one. Remote CoreExceptions are rewrapped as DebugExceptions with the same status.
 */
package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFFeature;
import com.ibm.debug.logical.structure.emf.IEMFFeatureMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaPrimitiveValue;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

public class EMFFeatureMap extends EMFModelElement implements IEMFFeatureMap {

	public static IEMFFeatureMap getEMFFeatureMap(IJavaObject javaObject) {
		return new EMFFeatureMap(javaObject);
	}
	
	private EMFFeatureMap(IJavaObject javaObject) {
		super(javaObject);
	}

	public int getSize(IJavaThread evaluationThread) throws DebugException {
		// Starting at 0 means a size result that is not a primitive value reports an empty map.
		int size = 0;
		try {
			IJavaValue javaValue = EMFUtils.doEvaluation(evaluationThread, getJavaObject(), "size", "()I"); //$NON-NLS-1$ //$NON-NLS-2$
			if (javaValue instanceof IJavaPrimitiveValue) {
				size = ((IJavaPrimitiveValue)javaValue).getIntValue();
			}
		} catch (CoreException e) {
			throw new DebugException(e.getStatus());
		}

		return size;
	}
	
	public IEMFFeature getFeature(int index, IJavaThread evaluationThread) throws DebugException {
		IEMFFeature feature = null;
		try {
			// The index becomes a debuggee int. It is not range-checked here, so bounds are left
			// to the remote map.
			IJavaValue indexArg = getJavaDebugTarget().newValue(index);
			IJavaValue javaValue = EMFUtils.doEvaluation(evaluationThread, getJavaObject(), "getEStructuralFeature", "(I)Lorg/eclipse/emf/ecore/EStructuralFeature;", new IJavaValue[] { indexArg }); //$NON-NLS-1$
			if (javaValue instanceof IJavaObject) {
				// Feature wrappers are shared through the cache, so a remote feature that appears
				// at several indices yields a single wrapper.
				feature = EMFFeature.getEMFFeature((IJavaObject)javaValue, evaluationThread);
			}
		}
		catch (CoreException e) {
			throw new DebugException(e.getStatus());
		}
		return feature;
	}
	
	public IJavaValue getValue(int index, IJavaThread evaluationThread) throws DebugException {
		IJavaValue value = null;
		try {
			IJavaValue indexArg = getJavaDebugTarget().newValue(index);
			// The value is returned unchanged, including debuggee nulls and primitives.
			value = EMFUtils.doEvaluation(evaluationThread, getJavaObject(), "getValue", "(I)Ljava/lang/Object;", new IJavaValue[] { indexArg }); //$NON-NLS-1$
		}
		catch (CoreException e) {
			throw new DebugException(e.getStatus());
		} 
		return value;
	}

	public void setValue(int index, IJavaObject newValue, IJavaThread evaluationThread) throws DebugException {
		try {
			IJavaValue indexArg = getJavaDebugTarget().newValue(index);
			// The remote method's returned object is discarded.
			EMFUtils.doEvaluation(evaluationThread, getJavaObject(), "setValue", "(ILjava/lang/Object;)Ljava/lang/Object;", new IJavaValue[] { indexArg, newValue }); //$NON-NLS-1$
		}
		catch (CoreException e) {
			throw new DebugException(e.getStatus());
		} 
	}
	

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EMFFeatureMap)) {
			return false;
		}
		return getJavaObject().equals(((EMFFeatureMap)obj).getJavaObject());
	}

	@Override
	public int hashCode() {
		return getJavaObject().hashCode();
	}
}
