package com.ibm.debug.wsa.extensions.java;

/**
 * Names the Java thread an extension thread runs on.
 */
public interface IJavaThreadDescriptor {

	public String getThreadName();

	public String getThreadGroupName();
}
