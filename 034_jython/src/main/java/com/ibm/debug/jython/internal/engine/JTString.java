package com.ibm.debug.jython.internal.engine;

/**
 * Text of a response read from the Jython debugger.
 */
public class JTString {
	private String fText;

	public JTString(String text) {
		fText = text == null ? "" : text; //$NON-NLS-1$
	}

	public String getString() {
		return fText;
	}

	public String toString() {
		return fText;
	}

	public boolean equals(Object obj) {
		return obj instanceof JTString && fText.equals(((JTString) obj).fText);
	}

	public int hashCode() {
		return fText.hashCode();
	}
}
