// Stand-in for the SCA runtime (outside code that the debugged SCA program runs on): only what the SCA debug hooks read and a plain program calls.
package org.apache.tuscany.sca.core.assembly;

/** A wire from a reference (its source) to a component service (its target). */
public class RuntimeWireImpl {
	private final EndpointReferenceImpl wireSource;
	private final EndpointReferenceImpl wireTarget;

	public RuntimeWireImpl(EndpointReferenceImpl wireSource, EndpointReferenceImpl wireTarget) {
		this.wireSource = wireSource;
		this.wireTarget = wireTarget;
	}

	public EndpointReferenceImpl getSource() {
		return wireSource;
	}

	public EndpointReferenceImpl getTarget() {
		return wireTarget;
	}
}
