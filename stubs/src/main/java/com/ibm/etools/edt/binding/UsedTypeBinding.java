// Stand-in for the EGL development tools (outside code, not on any registry): UsedTypeBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

/** The part named in a use statement. */
public class UsedTypeBinding {
	private final ITypeBinding type;

	public UsedTypeBinding(ITypeBinding type) {
		this.type = type;
	}

	public ITypeBinding getType() {
		return type;
	}
}
