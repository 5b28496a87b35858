// Stand-in for the EGL development tools (outside code, not on any registry): DataTableDataBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class DataTableDataBinding extends DataBinding {
	public DataTableDataBinding(String name, int kind, ITypeBinding type, IPartBinding declaringPart) {
		super(name, kind, type, declaringPart);
	}
}
