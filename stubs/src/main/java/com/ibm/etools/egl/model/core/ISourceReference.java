// Stand-in for the EGL model (outside code, not on any registry): ISourceReference, only the members this program calls.
package com.ibm.etools.egl.model.core;

/** An element with source text. */
public interface ISourceReference {
}
