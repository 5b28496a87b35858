package com.ibm.debug.activescript.internal.debug.core.model;

import com.ibm.debug.activescript.core.ActiveScriptDebugModel;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;

/**
 * A frame of a suspended script thread: the function's description, the file (or page) it runs
 * in and the line. Stepping, resuming and terminating act on the frame's thread.
 */
public class ActiveScriptStackFrame extends PlatformObject implements IStackFrame {

	private final IThread fThread;
	private final String fName;
	private final String fFileName;
	private final int fLineNumber;
	private final String fSourceContent;
	private final IVariable[] fVariables;

	/**
	 * sourceContent is the text of the document the frame runs in, null when the engine gave none;
	 * variables are the members of the frame's property.
	 */
	public ActiveScriptStackFrame(IThread thread, String name, String fileName, int lineNumber, String sourceContent,
			IVariable[] variables) {
		fThread = thread;
		fName = name;
		fFileName = fileName;
		fLineNumber = lineNumber;
		fSourceContent = sourceContent;
		fVariables = variables;
	}

	public String getSourceContent() {
		return fSourceContent;
	}

	/** The OS path of the frame's file, empty when the engine named none. */
	public String getFileName() {
		return fFileName == null ? "" : fFileName; //$NON-NLS-1$
	}

	public IThread getThread() {
		return fThread;
	}

	public IVariable[] getVariables() throws DebugException {
		return fVariables;
	}

	public boolean hasVariables() throws DebugException {
		return fVariables.length > 0;
	}

	public int getLineNumber() throws DebugException {
		return fLineNumber;
	}

	public int getCharStart() throws DebugException {
		return -1;
	}

	public int getCharEnd() throws DebugException {
		return -1;
	}

	public String getName() throws DebugException {
		return fName;
	}

	public IRegisterGroup[] getRegisterGroups() throws DebugException {
		return new IRegisterGroup[0];
	}

	public boolean hasRegisterGroups() throws DebugException {
		return false;
	}

	public String getModelIdentifier() {
		return ActiveScriptDebugModel.getPluginIdentifier();
	}

	public IDebugTarget getDebugTarget() {
		return fThread.getDebugTarget();
	}

	public ILaunch getLaunch() {
		return fThread.getLaunch();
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
		return fThread.isStepping();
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
		return fThread.canSuspend();
	}

	public boolean isSuspended() {
		return fThread.isSuspended();
	}

	public void resume() throws DebugException {
		fThread.resume();
	}

	public void suspend() throws DebugException {
		fThread.suspend();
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
