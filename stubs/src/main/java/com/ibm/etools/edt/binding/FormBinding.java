// Stand-in for the EGL development tools (outside code, not on any registry): FormBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class FormBinding extends PartBinding {
	private final FormGroupBinding enclosingFormGroup;

	public FormBinding(String[] packageName, String name, FormGroupBinding enclosingFormGroup) {
		super(packageName, name);
		this.enclosingFormGroup = enclosingFormGroup;
	}

	public FormGroupBinding getEnclosingFormGroup() {
		return enclosingFormGroup;
	}
}
