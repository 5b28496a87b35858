// Stand-in for the EGL development tools (outside code, not on any registry): Binding, only the members this program calls.
package com.ibm.etools.edt.binding;

import java.util.ArrayList;
import java.util.List;

import com.ibm.etools.edt.internal.core.utils.InternUtil;

/** Base of the bindings: an interned name and its annotations. */
public abstract class Binding implements IBinding {
	private final String name;
	private final List<IAnnotationBinding> annotations = new ArrayList<IAnnotationBinding>();

	protected Binding(String name) {
		this.name = InternUtil.intern(name);
	}

	public String getName() {
		return name;
	}

	public boolean isDataBinding() {
		return false;
	}

	public void addAnnotation(IAnnotationBinding annotation) {
		annotations.add(annotation);
	}

	public List<IAnnotationBinding> getAnnotations() {
		return annotations;
	}

	public IAnnotationBinding getAnnotation(IBinding annotationType) {
		for (IAnnotationBinding a : annotations)
			if (a.getAnnotationType() == annotationType)
				return a;
		return null;
	}

	public static boolean isValidBinding(IBinding binding) {
		return binding != null;
	}
}
