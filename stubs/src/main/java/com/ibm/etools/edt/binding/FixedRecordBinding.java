// Stand-in for the EGL development tools (outside code, not on any registry): FixedRecordBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

public class FixedRecordBinding extends PartBinding {
	private final IAnnotationBinding subType;

	public FixedRecordBinding(String[] packageName, String name, IAnnotationBinding subType) {
		super(packageName, name);
		this.subType = subType;
	}

	public IAnnotationBinding getSubTypeAnnotationBinding() {
		return subType;
	}
}
