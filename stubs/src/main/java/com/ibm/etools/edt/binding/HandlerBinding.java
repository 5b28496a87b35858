// Stand-in for the EGL development tools (outside code, not on any registry): HandlerBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class HandlerBinding extends FunctionContainerBinding {
	public HandlerBinding(String[] packageName, String name) {
		super(packageName, name);
	}
}
