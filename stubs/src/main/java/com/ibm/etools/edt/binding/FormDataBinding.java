// Stand-in for the EGL development tools (outside code, not on any registry): FormDataBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class FormDataBinding extends DataBinding {
	public FormDataBinding(String name, int kind, ITypeBinding type, IPartBinding declaringPart) {
		super(name, kind, type, declaringPart);
	}
}
