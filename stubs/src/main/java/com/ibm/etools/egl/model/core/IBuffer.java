// Stand-in for the EGL model (outside code, not on any registry): IBuffer, only the members this program calls.
package com.ibm.etools.egl.model.core;

/** The text contents of an openable element. */
public interface IBuffer {
	String getContents();
	void setContents(String contents);
}
