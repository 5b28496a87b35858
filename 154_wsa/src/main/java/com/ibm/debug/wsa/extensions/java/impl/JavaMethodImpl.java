/*
 * Holds the four parts that name a Java method, set once in the constructor and returned as they
 * are by the getters; nothing is checked, so any part may be null.
 */
package com.ibm.debug.wsa.extensions.java.impl;

import com.ibm.debug.wsa.extensions.java.IJavaMethod;

/**
 * A Java method given by class name, method name, signature and argument types.
 */
public class JavaMethodImpl implements IJavaMethod {

	private String fClassName;
	private String fMethodName;
	private String fMethodSignature;
	private String[] fArgumentTypes;

	public JavaMethodImpl(String className, String methodName, String methodSignature, String[] argumentTypes) {
		fClassName = className;
		fMethodName = methodName;
		fMethodSignature = methodSignature;
		// The caller's array is kept rather than copied, so later changes to it show through
		// getArgumentTypes.
		fArgumentTypes = argumentTypes;
	}

	public String getClassName() {
		return fClassName;
	}

	public String getMethodName() {
		return fMethodName;
	}

	public String getMethodSignature() {
		return fMethodSignature;
	}

	public String[] getArgumentTypes() {
		return fArgumentTypes;
	}
}
