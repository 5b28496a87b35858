// Stand-in for the EGL development tools (outside code, not on any registry): the IR Part, only the members this program calls.
package com.ibm.etools.edt.core.ir.api;

public interface Part extends Element {
	String getFullyQualifiedName();

	boolean hasCompileErrors();
}
