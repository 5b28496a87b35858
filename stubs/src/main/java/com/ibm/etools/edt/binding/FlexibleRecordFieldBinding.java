// Stand-in for the EGL development tools (outside code, not on any registry): FlexibleRecordFieldBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class FlexibleRecordFieldBinding extends DataBinding {
	public FlexibleRecordFieldBinding(String name, int kind, ITypeBinding type, IPartBinding declaringPart) {
		super(name, kind, type, declaringPart);
	}
}
