package com.ibm.debug.jython.internal.engine;

/**
 * A Java class seen from Jython, named by its fully qualified name.
 */
public class JTJavaClassValue extends JTValue {
	private String fName;

	public JTJavaClassValue(String name) {
		fName = name;
	}

	public String getName() {
		return fName;
	}
}
