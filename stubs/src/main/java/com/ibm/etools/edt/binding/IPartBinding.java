// Stand-in for the EGL development tools (outside code, not on any registry): IPartBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public interface IPartBinding extends ITypeBinding {
	String[] getPackageName();
}
