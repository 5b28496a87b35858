// Stand-in for the EGL development tools (outside code, not on any registry): TopLevelFunctionBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class TopLevelFunctionBinding extends FunctionBinding {
	public TopLevelFunctionBinding(String[] packageName, String name) {
		super(packageName, name);
	}
}
