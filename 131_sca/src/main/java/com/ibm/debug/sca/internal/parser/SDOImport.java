/*
 * Holds a factory string fixed at construction and returns it unchanged.
 */
package com.ibm.debug.sca.internal.parser;

public class SDOImport {
	private String fFactory;

	public SDOImport(String factory) {
		fFactory = factory;
	}

	public String getFactory() {
		return fFactory;
	}

}
