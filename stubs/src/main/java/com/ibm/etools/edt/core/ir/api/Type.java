// Stand-in for the EGL development tools (outside code, not on any registry): the IR Type, only the members this program calls.
package com.ibm.etools.edt.core.ir.api;

public interface Type extends Element {
	/** The type itself, or for an array or nullable type the type it is made of. */
	Type getRootType();
}
