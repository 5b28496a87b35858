// Stand-in for the EGL interpretive debug engine (outside code, not on any registry): EGLListenerInfo, only the members this program calls.
package com.ibm.etools.egl.debug.interpretive;

import com.ibm.javart.calls.ConversionAttributeSet;

/** What a remote caller asked the listener to debug: program, project, parameters. */
public class EGLListenerInfo {
	private final String projectName;
	private final String programFile;
	private final byte[][] parameters;
	private final ConversionAttributeSet parameterAttrs;
	private final String functionName;
	private final int breakpointControl;
	private final boolean soapServiceCall;

	public EGLListenerInfo(String projectName, String programFile, byte[][] parameters, ConversionAttributeSet parameterAttrs, String functionName, int breakpointControl, boolean soapServiceCall) {
		this.projectName = projectName;
		this.programFile = programFile;
		this.parameters = parameters;
		this.parameterAttrs = parameterAttrs;
		this.functionName = functionName;
		this.breakpointControl = breakpointControl;
		this.soapServiceCall = soapServiceCall;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getProgramFile() {
		return programFile;
	}

	public byte[][] getParameters() {
		return parameters;
	}

	public ConversionAttributeSet getParameterAttrs() {
		return parameterAttrs;
	}

	public String getFunctionName() {
		return functionName;
	}

	public int getBreakpointControl() {
		return breakpointControl;
	}

	public boolean isSOAPServiceCall() {
		return soapServiceCall;
	}
}
