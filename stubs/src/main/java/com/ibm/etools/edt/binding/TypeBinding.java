// Stand-in for the EGL development tools (outside code, not on any registry): TypeBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public abstract class TypeBinding extends Binding implements ITypeBinding {
	protected TypeBinding(String name) {
		super(name);
	}
}
