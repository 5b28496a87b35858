// Stand-in for the EGL model (outside code, not on any registry): SourcePart, only the members this program calls.
package com.ibm.etools.egl.model.internal.core;

import com.ibm.etools.egl.model.core.IPart;

/** A part declared in the source of an EGL file, with its kind keyword. */
public class SourcePart extends Member implements IPart {
	private final String kind;
	private final String qualifiedName;

	public SourcePart(EGLFile file, String name, String kind, String qualifiedName) {
		super(file, name);
		this.kind = kind;
		this.qualifiedName = qualifiedName;
	}

	public int getElementType() {
		return PART;
	}

	public boolean isProgram() {
		return "program".equals(kind); //$NON-NLS-1$
	}

	public String getKind() {
		return kind;
	}

	public String getFullyQualifiedName() {
		return qualifiedName;
	}
}
