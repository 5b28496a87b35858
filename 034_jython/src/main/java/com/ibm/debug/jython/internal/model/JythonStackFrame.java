/*
 * Models one stopped location of the Jython program for the debug UI: the module's file path, the
 * line, the function name and the variables handed to it by setVariables. Suspension state,
 * stepping, resuming and termination all delegate to its JythonThread, which in turn forwards them
 * to the debug target. The frame therefore keeps no run state of its own.
 */
package com.ibm.debug.jython.internal.model;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;

/**
 * A frame of the Jython thread's stack: the module and line where pdb stopped and the frame's
 * variables; it is suspended while its thread is.
 */
public class JythonStackFrame extends JythonDebugElement implements IStackFrame {
	private JythonThread fThread;
	private String fFile;
	private int fLine;
	private String fFunction;
	private JythonVariable[] fVariables = new JythonVariable[0];

	public JythonStackFrame(JythonThread thread) {
		// A frame with no location: no file, line -1 and no function name.
		this(thread, null, -1, null);
	}

	public JythonStackFrame(JythonThread thread, String file, int line, String function) {
		super(thread.getJythonDebugTarget());
		fThread = thread;
		fFile = file;
		fLine = line;
		fFunction = function;
	}

	public IThread getThread() {
		return fThread;
	}

	public boolean isSuspended() {
		return fThread.isSuspended();
	}

	/** The file system path of the frame's module. */
	public String getFile() {
		return fFile;
	}

	/**
	 * Replaces the array as given; until this is called, the frame has an empty array and
	 * hasVariables is false.
	 */
	public void setVariables(JythonVariable[] variables) {
		fVariables = variables;
	}

	public IVariable[] getVariables() throws DebugException {
		return fVariables;
	}

	public boolean hasVariables() throws DebugException {
		return fVariables.length > 0;
	}

	public int getLineNumber() throws DebugException {
		return fLine;
	}

	/**
	 * Returning -1 here and in getCharEnd means no character range is known, so the UI locates the
	 * frame by line number only.
	 */
	public int getCharStart() throws DebugException {
		return -1;
	}

	public int getCharEnd() throws DebugException {
		return -1;
	}

	public String getName() throws DebugException {
		String module = fFile == null ? "" : new java.io.File(fFile).getName(); //$NON-NLS-1$
		return fFunction + " [" + module + ":" + fLine + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public IRegisterGroup[] getRegisterGroups() throws DebugException {
		return new IRegisterGroup[0];
	}

	public boolean hasRegisterGroups() throws DebugException {
		return false;
	}

	public boolean canStepInto() {
		return fThread.canStepInto();
	}

	public boolean canStepOver() {
		return fThread.canStepOver();
	}

	public boolean canStepReturn() {
		return fThread.canStepReturn();
	}

	public boolean isStepping() {
		return false;
	}

	public void stepInto() throws DebugException {
		fThread.stepInto();
	}

	public void stepOver() throws DebugException {
		fThread.stepOver();
	}

	public void stepReturn() throws DebugException {
		fThread.stepReturn();
	}

	public boolean canResume() {
		return fThread.canResume();
	}

	public boolean canSuspend() {
		return false;
	}

	public void resume() throws DebugException {
		fThread.resume();
	}

	public void suspend() throws DebugException {
	}

	public boolean canTerminate() {
		return fThread.canTerminate();
	}

	public boolean isTerminated() {
		return fThread.isTerminated();
	}

	public void terminate() throws DebugException {
		fThread.terminate();
	}
}
