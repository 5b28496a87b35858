// Stand-in for the SCA runtime (outside code that the debugged SCA program runs on): only what the SCA debug hooks read and a plain program calls.
package org.apache.tuscany.sca.implementation.java.impl;

/** A component implemented by a Java class (implementation.java in the composite). */
public class JavaImplementationImpl {
	private final String className;
	private Class<?> javaClass;

	public JavaImplementationImpl(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	/** Loads the implementation class with the thread's class loader. */
	public synchronized Class<?> getJavaClass() throws ClassNotFoundException {
		if (javaClass == null)
			javaClass = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
		return javaClass;
	}
}
