// Stand-in for the EGL development tools (outside code, not on any registry): the IR Annotation, only the members this program calls.
package com.ibm.etools.edt.core.ir.api;

public interface Annotation extends Element {
	Object getValue(String fieldName);
}
