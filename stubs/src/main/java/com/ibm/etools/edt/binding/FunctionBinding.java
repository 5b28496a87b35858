// Stand-in for the EGL development tools (outside code, not on any registry): FunctionBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class FunctionBinding extends PartBinding {
	public FunctionBinding(String[] packageName, String name) {
		super(packageName, name);
	}
}
