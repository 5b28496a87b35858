package com.ibm.debug.jython.internal.model;

import com.ibm.debug.jython.internal.engine.JTValue;

/**
 * A variable of a Jython stack frame: its name and the value pdb reported for it.
 */
public class JythonVariable extends JythonDebugElement {
	private String fName;
	private JTValue fValue;

	public JythonVariable(JythonStackFrame frame, String name, JTValue value) {
		super(frame.getJythonDebugTarget());
		fName = name;
		fValue = value;
	}

	public String getName() {
		return fName;
	}

	public JTValue getValue() {
		return fValue;
	}
}
