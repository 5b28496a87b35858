// Stand-in for the EGL development tools (outside code, not on any registry): DataBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

/** A bound variable or field. */
public abstract class DataBinding extends Binding implements IDataBinding {
	private final int kind;
	private final ITypeBinding type;
	private final IPartBinding declaringPart;

	protected DataBinding(String name, int kind, ITypeBinding type, IPartBinding declaringPart) {
		super(name);
		this.kind = kind;
		this.type = type;
		this.declaringPart = declaringPart;
	}

	public boolean isDataBinding() {
		return true;
	}

	public int getKind() {
		return kind;
	}

	public ITypeBinding getType() {
		return type;
	}

	public IPartBinding getDeclaringPart() {
		return declaringPart;
	}

	public IAnnotationBinding getAnnotation(String[] packageName, String name) {
		for (IAnnotationBinding a : getAnnotations()) {
			if (a.getName() == com.ibm.etools.edt.internal.core.utils.InternUtil.intern(name)
				&& (!(a instanceof AnnotationBinding) || java.util.Arrays.equals(((AnnotationBinding) a).getPackageName(), packageName)))
				return a;
		}
		return null;
	}

	public static boolean isValidBinding(IDataBinding binding) {
		return binding != null;
	}
}
