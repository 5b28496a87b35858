// Stand-in for the SCA runtime (outside code that the debugged SCA program runs on): only what the SCA debug hooks read and a plain program calls.
package org.apache.tuscany.sca.interfacedef.java.impl;

/** The interface contract of an endpoint: the Java interface it is called through. */
public class JavaInterfaceContractImpl {
	private final JavaInterfaceImpl callInterface;

	public JavaInterfaceContractImpl(JavaInterfaceImpl callInterface) {
		this.callInterface = callInterface;
	}

	public JavaInterfaceImpl getCallInterface() {
		return callInterface;
	}
}
