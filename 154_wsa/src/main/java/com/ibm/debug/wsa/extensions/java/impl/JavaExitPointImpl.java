package com.ibm.debug.wsa.extensions.java.impl;

import com.ibm.debug.wsa.extensions.java.IJavaExitPoint;
import com.ibm.debug.wsa.extensions.java.IJavaMethod;

/**
 * An exit point given by its Java method and whether stepping stops inside it.
 */
public class JavaExitPointImpl implements IJavaExitPoint {

	private IJavaMethod fJavaMethod;
	private boolean fInclusive;

	public JavaExitPointImpl(IJavaMethod javaMethod, boolean inclusive) {
		fJavaMethod = javaMethod;
		fInclusive = inclusive;
	}

	public IJavaMethod getJavaMethod() {
		return fJavaMethod;
	}

	public boolean isInclusive() {
		return fInclusive;
	}
}
