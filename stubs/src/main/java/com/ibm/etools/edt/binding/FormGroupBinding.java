// Stand-in for the EGL development tools (outside code, not on any registry): FormGroupBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class FormGroupBinding extends PartBinding {
	public FormGroupBinding(String[] packageName, String name) {
		super(packageName, name);
	}
}
