/*
 * Base of the implementation kinds; each subclass constructor stores one of these constants in
 * fType for getType.
 */
package com.ibm.debug.sca.internal.parser;

public abstract class SCAImplementation {

	/* constant */
	public static final int JAVA_IMPL = 1;
	public static final int COMPOSITE_IMPL = 2;
	public static final int OSGI_IMPL = 3;

	protected int fType;

	public int getType() {
		return fType;
	}
};
