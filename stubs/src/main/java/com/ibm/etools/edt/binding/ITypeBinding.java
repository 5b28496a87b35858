// Stand-in for the EGL development tools (outside code, not on any registry): ITypeBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public interface ITypeBinding extends IBinding {
}
