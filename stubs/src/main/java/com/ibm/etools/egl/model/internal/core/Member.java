// Stand-in for the EGL model (outside code, not on any registry): Member, only the members this program calls.
package com.ibm.etools.egl.model.internal.core;

import com.ibm.etools.egl.model.core.IMember;

/** A member declared in an EGL file. */
public abstract class Member extends EGLElement implements IMember {
	protected Member(EGLElement parent, String name) {
		super(parent, name);
	}
}
