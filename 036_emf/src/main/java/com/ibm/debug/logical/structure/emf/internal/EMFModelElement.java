package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Base of the EMF model elements: each wraps one object of the debug target and reads it by
 * sending messages to it.
 */
public abstract class EMFModelElement {
	private IJavaObject fJavaObject;

	protected EMFModelElement(IJavaObject javaObject) {
		fJavaObject = javaObject;
	}

	public IJavaObject getJavaObject() {
		return fJavaObject;
	}

	protected static EMFCache getEMFCache() {
		return EMFCache.getInstance();
	}

	protected IJavaDebugTarget getJavaDebugTarget() throws CoreException {
		IJavaDebugTarget javaDebugTarget = fJavaObject.getDebugTarget().getAdapter(IJavaDebugTarget.class);
		if (javaDebugTarget == null) {
			EMFUtils.abort(EMFMessages.emf_evaluation_get_java_debug_target_failed);
		}
		return javaDebugTarget;
	}

	/**
	 * Calls the named method without arguments on the wrapped object and returns its result.
	 */
	protected IJavaValue getJavaValue(String method, String signature, IJavaThread evaluationThread) throws DebugException {
		try {
			return EMFUtils.doEvaluation(evaluationThread, fJavaObject, method, signature);
		} catch (CoreException e) {
			throw new DebugException(e.getStatus());
		}
	}
}
