// Stand-in for the EGL development tools (outside code, not on any registry): IAnnotationBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public interface IAnnotationBinding extends IBinding {
	Object getValue();
	IBinding getAnnotationType();
}
