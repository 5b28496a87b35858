package com.ibm.debug.jython.internal.model;

import com.ibm.debug.jython.JythonDebugTarget;

/**
 * The thread that runs the Jython program. It ends with its debug target.
 */
public class JythonThread extends JythonDebugElement {
	private boolean fSuspended = false;

	public JythonThread(JythonDebugTarget target) {
		super(target);
	}

	public boolean isSuspended() {
		return fSuspended && !isTerminated();
	}

	public boolean isTerminated() {
		return getJythonDebugTarget().isTerminated();
	}

	public void setSuspended(boolean suspended) {
		fSuspended = suspended;
	}
}
