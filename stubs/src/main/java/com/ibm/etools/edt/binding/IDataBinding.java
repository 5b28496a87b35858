// Stand-in for the EGL development tools (outside code, not on any registry): IDataBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

/** A bound variable, field or function: its kind, its type and the part declaring it. */
public interface IDataBinding extends IBinding {
	int getKind();
	ITypeBinding getType();
	IPartBinding getDeclaringPart();
	IAnnotationBinding getAnnotation(String[] packageName, String name);
}
