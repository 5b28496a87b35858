// Stand-in for the SCA runtime (outside code that the debugged SCA program runs on): only what the SCA debug hooks read and a plain program calls.
package org.apache.tuscany.sca.core.assembly;

import org.apache.tuscany.sca.implementation.java.impl.JavaImplementationImpl;

/** A component of a composite: its name, its implementation and its one instance. */
public class RuntimeComponentImpl {
	private final String name;
	private final JavaImplementationImpl implementation;
	private Object instance;

	public RuntimeComponentImpl(String name, JavaImplementationImpl implementation) {
		this.name = name;
		this.implementation = implementation;
	}

	public String getName() {
		return name;
	}

	/** The component's instance, created on first use (composite scope). */
	public synchronized Object getInstance() throws ReflectiveOperationException {
		if (instance == null)
			instance = implementation.getJavaClass().getDeclaredConstructor().newInstance();
		return instance;
	}
}
