/*
 * Holds the text of a string value from the debugger, fixed when constructed.
 */
package com.ibm.debug.jython.internal.engine;

/**
 * A Jython string value.
 */
public class JTStringValue extends JTValue {
	private String fValue;

	public JTStringValue(String value) {
		fValue = value;
	}

	public String getStringValue() {
		return fValue;
	}
}
