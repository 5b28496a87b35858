// Stand-in for the EGL development tools (outside code, not on any registry): DynamicDataBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class DynamicDataBinding extends DataBinding {
	public DynamicDataBinding(String name, int kind, ITypeBinding type, IPartBinding declaringPart) {
		super(name, kind, type, declaringPart);
	}
}
