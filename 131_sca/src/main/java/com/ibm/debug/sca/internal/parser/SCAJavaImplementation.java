/*
 * Java implementation kind holding the class name that findComponentByJavaClassName compares for
 * exact equality.
 */
package com.ibm.debug.sca.internal.parser;

public class SCAJavaImplementation extends SCAImplementation {

	private String fClazz;

	public SCAJavaImplementation(String clazz)
	{
		fClazz =clazz;
		this.fType = JAVA_IMPL;
	}

	public String getClassName() {
		return fClazz;
	}
}
