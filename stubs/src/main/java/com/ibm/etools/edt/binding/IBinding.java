// Stand-in for the EGL development tools (outside code, not on any registry): IBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

/** What a name was bound to by the compiler. */
public interface IBinding {
	String getName();
	boolean isDataBinding();
	/** The annotation of the given annotation type on this binding, or null. */
	IAnnotationBinding getAnnotation(IBinding annotationType);
}
