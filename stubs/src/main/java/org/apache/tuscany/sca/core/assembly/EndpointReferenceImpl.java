// Stand-in for the SCA runtime (outside code that the debugged SCA program runs on): only what the SCA debug hooks read and a plain program calls.
package org.apache.tuscany.sca.core.assembly;

import org.apache.tuscany.sca.interfacedef.java.impl.JavaInterfaceContractImpl;

/** One end of a wire: a component, the binding it is reached through and the interface it is called by. */
public class EndpointReferenceImpl {
	private final RuntimeComponentImpl component;
	private final Object binding;
	private final JavaInterfaceContractImpl interfaceContract;

	public EndpointReferenceImpl(RuntimeComponentImpl component, Object binding, JavaInterfaceContractImpl interfaceContract) {
		this.component = component;
		this.binding = binding;
		this.interfaceContract = interfaceContract;
	}

	public RuntimeComponentImpl getComponent() {
		return component;
	}

	public Object getBinding() {
		return binding;
	}

	public JavaInterfaceContractImpl getInterfaceContract() {
		return interfaceContract;
	}
}
