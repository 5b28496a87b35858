package com.ibm.debug.jython.internal.engine;

/**
 * A Jython class, named with its module (for example "exceptions.ValueError").
 */
public class JTClassValue extends JTValue {
	private String fName;

	public JTClassValue(String name) {
		fName = name;
	}

	public String getName() {
		return fName;
	}
}
