// Stand-in for the EGL model (outside code, not on any registry): IParent, only the members this program calls.
package com.ibm.etools.egl.model.core;

/** An element with children. */
public interface IParent {
}
