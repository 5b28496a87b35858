/*
 * Base debug element for this model. It reports a fixed model identifier, finds the underlying
 * Java debug target by adapting its debug target, and answers adapter requests for EMFDebugElement
 * with itself.
 */
package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;

public class EMFDebugElement extends DebugElement {

	public EMFDebugElement(IDebugTarget debugTarget) {
		super(debugTarget);
	}

	/*
	 * @see org.eclipse.debug.core.model.IDebugElement#getModelIdentifier()
	 */
	public String getModelIdentifier() {
		return "com.ibm.debug.logical.structure.emf"; //$NON-NLS-1$
	}

	protected IJavaDebugTarget getJavaDebugTarget() throws CoreException {
		IJavaDebugTarget javaDebugTarget = getDebugTarget().getAdapter(IJavaDebugTarget.class);
		if (javaDebugTarget == null) {
			// When the debug target cannot adapt to a Java target, the failure is reported through
			// EMFUtils.abort with a localized message.
			EMFUtils.abort(EMFMessages.emf_evaluation_get_java_debug_target_failed);
		}
	    return javaDebugTarget;
	}

	/*
	 * @see IAdaptable
	 */
	public Object getAdapter(Class adapter) {
		// This is an identity comparison on the Class object. All other adapter types go to
		// DebugElement's default lookup.
		if (adapter == EMFDebugElement.class) {
			return this;
		}
		return super.getAdapter(adapter);
	}
}
