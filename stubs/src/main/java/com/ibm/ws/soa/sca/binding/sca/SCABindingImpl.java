// Stand-in for the SCA runtime (outside code that the debugged SCA program runs on): only what the SCA debug hooks read and a plain program calls.
package com.ibm.ws.soa.sca.binding.sca;

/** The SCA binding: a call from a reference to a service of the same domain. */
public class SCABindingImpl {
	private final String name;

	public SCABindingImpl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
