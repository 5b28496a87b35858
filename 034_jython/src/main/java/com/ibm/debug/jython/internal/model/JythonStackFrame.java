package com.ibm.debug.jython.internal.model;

/**
 * A frame of the Jython thread's stack; it is suspended while its thread is.
 */
public class JythonStackFrame extends JythonDebugElement {
	private JythonThread fThread;

	public JythonStackFrame(JythonThread thread) {
		super(thread.getJythonDebugTarget());
		fThread = thread;
	}

	public JythonThread getThread() {
		return fThread;
	}

	public boolean isSuspended() {
		return fThread.isSuspended();
	}
}
