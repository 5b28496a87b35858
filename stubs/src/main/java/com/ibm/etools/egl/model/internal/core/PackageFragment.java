// Stand-in for the EGL model (outside code, not on any registry): PackageFragment, only the members this program calls.
package com.ibm.etools.egl.model.internal.core;

/** A package (element type 4) or, with type 3, the source folder holding packages. */
public class PackageFragment extends Openable {
	private final int type;

	public PackageFragment(EGLElement parent, String name, int type) {
		super(parent, name);
		this.type = type;
	}

	public int getElementType() {
		return type;
	}
}
