// Stand-in for the SCA runtime (outside code that the debugged SCA program runs on): only what the SCA debug hooks read and a plain program calls.
package org.apache.tuscany.sca.interfacedef.java.impl;

/** A service interface given by a Java interface. */
public class JavaInterfaceImpl {
	private final Class<?> javaClass;

	public JavaInterfaceImpl(Class<?> javaClass) {
		this.javaClass = javaClass;
	}

	public Class<?> getJavaClass() {
		return javaClass;
	}
}
