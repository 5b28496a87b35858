// Stand-in for the EGL development tools (outside code, not on any registry): DataTableBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class DataTableBinding extends PartBinding {
	public DataTableBinding(String[] packageName, String name) {
		super(packageName, name);
	}
}
