// Stand-in for the EGL development tools (outside code, not on any registry): ProgramBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class ProgramBinding extends FunctionContainerBinding {
	public ProgramBinding(String[] packageName, String name) {
		super(packageName, name);
	}
}
