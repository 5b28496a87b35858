// Stand-in for the EGL development tools (outside code, not on any registry): LibraryDataBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class LibraryDataBinding extends DataBinding {
	public LibraryDataBinding(String name, int kind, ITypeBinding type, IPartBinding declaringPart) {
		super(name, kind, type, declaringPart);
	}
}
