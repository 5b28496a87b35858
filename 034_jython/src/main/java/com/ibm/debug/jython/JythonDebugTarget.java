package com.ibm.debug.jython;

import com.ibm.debug.jython.internal.model.JythonDebugElement;

/**
 * The debug target of a Jython program run under pdb: it is suspended while pdb waits at its
 * prompt and terminated once the program has ended.
 */
public class JythonDebugTarget extends JythonDebugElement {
	private boolean fSuspended = false;
	private boolean fTerminated = false;

	public JythonDebugTarget() {
		super(null);
	}

	public JythonDebugTarget getJythonDebugTarget() {
		return this;
	}

	public boolean isSuspended() {
		return fSuspended && !fTerminated;
	}

	public boolean isTerminated() {
		return fTerminated;
	}

	public void setSuspended(boolean suspended) {
		fSuspended = suspended;
	}

	public void setTerminated() {
		fTerminated = true;
	}
}
