// Stand-in for the EGL interpretive debug engine (outside code, not on any registry): EGLEngineStackFrame, only the members this program calls.
package com.ibm.etools.egl.debug.interpretive;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;

/** A frame of the engine's call stack and the variables visible in it. */
public class EGLEngineStackFrame {
	private final int frameId;
	private final String programName;
	private final String functionName;
	private final String programFile;
	private final IPath sourceFile;
	private int lineNumber;
	private final boolean canBePopped;
	private final List<EGLEngineVariable> variables = new ArrayList<EGLEngineVariable>();

	public EGLEngineStackFrame(int frameId, String programName, String functionName, String programFile, IPath sourceFile, int lineNumber, boolean canBePopped) {
		this.frameId = frameId;
		this.programName = programName;
		this.functionName = functionName;
		this.programFile = programFile;
		this.sourceFile = sourceFile;
		this.lineNumber = lineNumber;
		this.canBePopped = canBePopped;
	}

	public int getFrameId() {
		return frameId;
	}

	public String getProgramName() {
		return programName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public String getProgramFile() {
		return programFile;
	}

	public IPath getSourceFile() {
		return sourceFile;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public boolean canBePopped() {
		return canBePopped;
	}

	/** "program.function() line N", the label shown for the frame. */
	public String getLabel() {
		return programName + "." + functionName + "() line " + lineNumber; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void addVariable(EGLEngineVariable variable) {
		variables.add(variable);
	}

	public EGLEngineVariable[] getVariables() {
		return variables.toArray(new EGLEngineVariable[variables.size()]);
	}

	/**
	 * Looks the dotted expression up among the frame's variables and their children. An
	 * expression that names none gives a variable whose value tells so.
	 */
	public EGLEngineVariable evaluateWatchExpression(String expression) {
		String[] path = expression.trim().split("\\."); //$NON-NLS-1$
		EGLEngineVariable[] scope = getVariables();
		EGLEngineVariable found = null;
		for (int i = 0; i < path.length; i++) {
			found = null;
			for (int j = 0; j < scope.length; j++) {
				if (scope[j].getName().equalsIgnoreCase(path[i])) {
					found = scope[j];
					break;
				}
			}
			if (found == null)
				return new EGLEngineVariable(expression, "", "\"" + expression + "\" cannot be resolved", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			scope = found.getChildren();
		}
		return new EGLEngineVariable(expression, found.getType(), found.getValue(), found.getChildren());
	}
}
