package com.ibm.debug.wsa.extensions.java;

/**
 * A Java method named by an extension (entry point, exit point, callout).
 * A <code>null</code> method name stands for any method of the class and a
 * <code>null</code> signature for any overload of the method.
 */
public interface IJavaMethod {

	/**
	 * @return fully qualified class name, or <code>null</code>
	 */
	public String getClassName();

	/**
	 * @return method name, or <code>null</code> for any method of the class
	 */
	public String getMethodName();

	/**
	 * @return JNI method signature, or <code>null</code> for any overload
	 */
	public String getMethodSignature();

	/**
	 * @return the argument type names, or <code>null</code> if not known
	 */
	public String[] getArgumentTypes();
}
