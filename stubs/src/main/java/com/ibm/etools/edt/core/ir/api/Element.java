// Stand-in for the EGL development tools (outside code, not on any registry): the IR Element, only the members this program calls.
package com.ibm.etools.edt.core.ir.api;

public interface Element {
	/** The annotation with the given name, or null. */
	Annotation getAnnotation(String name);

	void accept(IRVisitor visitor);
}
