package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.common.SPDRunToLineObject;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDStackFrame;

import java.util.Vector;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * Base of the SPD stack frames (SQL and Java). The user's step commands go through the owning
 * SPDThread, which fires the resume event and then calls the frame's *_NoEvent method that sends
 * the command to the session manager.
 */
public abstract class SPDStackFrame extends SPDDebugElement implements IStackFrame, SPDRunToLineObject {

	/** diagnostic variables shown for this frame, and those of the previous stop */
	protected Vector<SPDDiagnosticVariable> fDiagnosticVariables;
	protected Vector<SPDDiagnosticVariable> fDiagnosticVariablesOld;

	public SPDStackFrame(IDebugElement parent, IDebugTarget target) {
		super(parent, target);
	}

	/**
	 * Updates this frame from the model frame of the latest stop, so that the frame object stays
	 * the same across steps.
	 */
	public void initialize(PSMDStackFrame frame) {
	}

	public abstract String getRoutineId();

	public abstract void resume_NoEvent() throws DebugException;

	public abstract void stepInto_NoEvent() throws DebugException;

	public abstract void stepOver_NoEvent() throws DebugException;

	public abstract void stepReturn_NoEvent() throws DebugException;

	/**
	 * Sends the run-to-line command; frames that cannot run to a line do nothing.
	 */
	public void runToLine_NoEvent(int line) {
	}

	public IThread getThread() {
		return (IThread) getParent();
	}

	public SPDThread getSPDThread() {
		return (SPDThread) getParent();
	}

	public void runToLine(int line) {
		getSPDThread().runToLine(this, line);
	}

	/**
	 * Running to a line is offered only in the top frame of the stack.
	 */
	public boolean canRunToLine(String specificName) {
		IStackFrame topFrame = null;
		try {
			topFrame = getThread().getTopStackFrame();
		} catch (DebugException e) {
			SPDUtils.logError(e);
		}
		return topFrame == this;
	}
}
