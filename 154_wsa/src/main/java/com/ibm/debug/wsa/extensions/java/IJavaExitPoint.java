package com.ibm.debug.wsa.extensions.java;

/**
 * A Java method where execution leaves an extension language into Java.
 */
public interface IJavaExitPoint {

	/**
	 * @return the Java method called at this exit point
	 */
	public IJavaMethod getJavaMethod();

	/**
	 * @return <code>true</code> if stepping stops inside the called Java method,
	 *         <code>false</code> if it stops at the first line where the user can debug
	 */
	public boolean isInclusive();
}
