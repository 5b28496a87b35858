// Stand-in for the EGL development tools (outside code, not on any registry): LibraryBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class LibraryBinding extends FunctionContainerBinding {
	public LibraryBinding(String[] packageName, String name) {
		super(packageName, name);
	}
}
