// Stand-in for the EGL model (outside code, not on any registry): IPart, only the members this program calls.
package com.ibm.etools.egl.model.core;

/** A part declared in an EGL file (program, library, record, ...). */
public interface IPart extends IMember, IParent {
	String getFullyQualifiedName();
}
