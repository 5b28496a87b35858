/*
 * Holds a Java int for an integer the debugger reports, fixed at construction.
 */
package com.ibm.debug.jython.internal.engine;

/**
 * A Jython integer value.
 */
public class JTIntegerValue extends JTValue {
	private int fValue;

	public JTIntegerValue(int value) {
		fValue = value;
	}

	public int getIntValue() {
		return fValue;
	}
}
