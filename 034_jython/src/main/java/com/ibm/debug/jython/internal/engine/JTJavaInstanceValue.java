package com.ibm.debug.jython.internal.engine;

/**
 * An instance of a Java class seen from Jython, with its string form (for an exception, its
 * message), or null when it has none.
 */
public class JTJavaInstanceValue extends JTValue {
	private JTJavaClassValue fJavaClass;
	private JTStringValue fStringValue;

	public JTJavaInstanceValue(JTJavaClassValue javaClass, JTStringValue stringValue) {
		fJavaClass = javaClass;
		fStringValue = stringValue;
	}

	public JTJavaClassValue getJavaClass() {
		return fJavaClass;
	}

	public JTStringValue getStringValue() {
		return fStringValue;
	}
}
