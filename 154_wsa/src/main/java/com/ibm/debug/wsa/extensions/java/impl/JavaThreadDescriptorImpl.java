package com.ibm.debug.wsa.extensions.java.impl;

import com.ibm.debug.wsa.extensions.java.IJavaThreadDescriptor;

/**
 * Names a Java thread by its name and the name of its thread group.
 */
public class JavaThreadDescriptorImpl implements IJavaThreadDescriptor {

	private String fThreadName;
	private String fThreadGroupName;

	public JavaThreadDescriptorImpl(String threadName, String threadGroupName) {
		fThreadName = threadName;
		fThreadGroupName = threadGroupName;
	}

	public String getThreadName() {
		return fThreadName;
	}

	public String getThreadGroupName() {
		return fThreadGroupName;
	}
}
