/*
 * Represents the single thread of a debugged Jython program, holding a suspended flag and the top
 * frame that the debug target sets through setSuspended and setTopFrame. Queries derive from those
 * two fields and from the target's termination state. Resume, the three steps and terminate are
 * forwarded to the target, while suspending on request is not supported.
 */
package com.ibm.debug.jython.internal.model;

import com.ibm.debug.jython.JythonDebugTarget;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * The thread that runs the Jython program. It ends with its debug target. While suspended it has
 * the one frame where pdb stopped.
 */
public class JythonThread extends JythonDebugElement implements IThread {
	private boolean fSuspended = false;
	private JythonStackFrame fTopFrame;

	public JythonThread(JythonDebugTarget target) {
		super(target);
	}

	public boolean isSuspended() {
		// Termination of the target overrides the flag, so a thread still marked suspended reports
		// not suspended once the target has terminated.
		return fSuspended && !isTerminated();
	}

	public boolean isTerminated() {
		return getJythonDebugTarget().isTerminated();
	}

	public void setSuspended(boolean suspended) {
		fSuspended = suspended;
	}

	public void setTopFrame(JythonStackFrame frame) {
		fTopFrame = frame;
	}

	public IStackFrame[] getStackFrames() throws DebugException {
		// At most one frame: the result is empty unless the thread is suspended and a top frame
		// has been set.
		return isSuspended() && fTopFrame != null ? new IStackFrame[] { fTopFrame } : new IStackFrame[0];
	}

	public boolean hasStackFrames() throws DebugException {
		return getStackFrames().length > 0;
	}

	public IStackFrame getTopStackFrame() throws DebugException {
		return isSuspended() ? fTopFrame : null;
	}

	public int getPriority() throws DebugException {
		return 0;
	}

	public String getName() throws DebugException {
		return "MainThread"; //$NON-NLS-1$
	}

	public IBreakpoint[] getBreakpoints() {
		return new IBreakpoint[0];
	}

	public boolean canResume() {
		return isSuspended();
	}

	public boolean canSuspend() {
		return false;
	}

	public void resume() throws DebugException {
		getJythonDebugTarget().resume();
	}

	public void suspend() throws DebugException {
	}

	public boolean canStepInto() {
		return isSuspended();
	}

	public boolean canStepOver() {
		return isSuspended();
	}

	public boolean canStepReturn() {
		return isSuspended();
	}

	public boolean isStepping() {
		return false;
	}

	public void stepInto() throws DebugException {
		// The pdb commands step, next and return map to step into, step over and step return; the
		// DebugEvent detail tells the target which kind of step was asked for.
		getJythonDebugTarget().run("step", DebugEvent.STEP_INTO); //$NON-NLS-1$
	}

	public void stepOver() throws DebugException {
		getJythonDebugTarget().run("next", DebugEvent.STEP_OVER); //$NON-NLS-1$
	}

	public void stepReturn() throws DebugException {
		getJythonDebugTarget().run("return", DebugEvent.STEP_RETURN); //$NON-NLS-1$
	}

	public boolean canTerminate() {
		return getJythonDebugTarget().canTerminate();
	}

	public void terminate() throws DebugException {
		getJythonDebugTarget().terminate();
	}
}
