// Stand-in for the EGL development tools (outside code, not on any registry): FunctionContainerBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

/** A part that holds functions: program, library, handler, service. */
public abstract class FunctionContainerBinding extends PartBinding {
	protected FunctionContainerBinding(String[] packageName, String name) {
		super(packageName, name);
	}
}
