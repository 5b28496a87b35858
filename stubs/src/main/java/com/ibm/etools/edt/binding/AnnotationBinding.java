// Stand-in for the EGL development tools (outside code, not on any registry): AnnotationBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

/** An annotation on a binding, with its type, package and value. */
public class AnnotationBinding extends Binding implements IAnnotationBinding {
	private final IBinding annotationType;
	private final String[] packageName;
	private final Object value;

	public AnnotationBinding(String name, String[] packageName, IBinding annotationType, Object value) {
		super(name);
		this.packageName = packageName;
		this.annotationType = annotationType;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public IBinding getAnnotationType() {
		return annotationType;
	}

	public String[] getPackageName() {
		return packageName;
	}
}
