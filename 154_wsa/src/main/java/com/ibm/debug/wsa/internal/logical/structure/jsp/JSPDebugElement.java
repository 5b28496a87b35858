package com.ibm.debug.wsa.internal.logical.structure.jsp;

import com.ibm.debug.wsa.internal.core.WSAUtils;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 *  Superclass of the elements of the JSP logical structures.
 */
public abstract class JSPDebugElement extends DebugElement {

	public JSPDebugElement(IDebugTarget target) {
		super(target);
	}

	public String getModelIdentifier() {
		return WSAUtils.getModelIdentifier();
	}

	/**
	 * The Java debug target the values are evaluated in.
	 */
	protected IJavaDebugTarget getJavaDebugTarget() throws DebugException {
		IDebugTarget target = getDebugTarget();
		IJavaDebugTarget javaTarget = (target == null) ? null : target.getAdapter(IJavaDebugTarget.class);
		if (javaTarget == null) {
			requestFailed(JSPUtils.getResourceString(JSPValue.PREFIX + ".error_message"), null); //$NON-NLS-1$
		}
		return javaTarget;
	}

	/**
	 * A string of the target VM with the given text, to pass as an argument of an evaluation.
	 */
	protected IJavaValue createStringValue(String value) throws DebugException {
		return getJavaDebugTarget().newValue(value);
	}

	/**
	 * An int of the target VM, to pass as an argument of an evaluation.
	 */
	protected IJavaValue createIntValue(int value) throws DebugException {
		return getJavaDebugTarget().newValue(value);
	}
}
